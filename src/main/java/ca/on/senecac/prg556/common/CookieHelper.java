package ca.on.senecac.prg556.common;

import javax.servlet.http.Cookie;

public class CookieHelper {

	/**
	 * This is a case-sensitive search.
	 */
	public static Cookie findCookie(String name, Cookie[] cookies) {
		
		// No cookies, or a null or empty name, gives null.
		if ((cookies == null) || (name == null) || (name.length() == 0))
			return null;

		for (Cookie cookie : cookies)
			if (name.equals(cookie.getName()))
				 return cookie;

		return null;
	}

	public static void ageCookie(Cookie cookie, String seconds) {
		
		try {
			// A null or non-numeric value leaves the max age unchanged.
			cookie.setMaxAge(Integer.parseInt(seconds));
		} catch (NumberFormatException e) {} // age not set if not valid.
	}

}
