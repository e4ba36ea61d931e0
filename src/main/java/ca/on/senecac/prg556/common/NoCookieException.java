/*
 * ServletException subtype that CookieTestFilter throws when the cookie-test request arrives with
 * a new session, meaning no session cookie came back.
 */
package ca.on.senecac.prg556.common;

import javax.servlet.ServletException;

public class NoCookieException extends ServletException {
	private static final long serialVersionUID = 1L;
	
	public NoCookieException() {
	}

	public NoCookieException(String message) {
		super(message) ;
	}

	public NoCookieException(Throwable rootCause) {
		super(rootCause) ;
	}

	public NoCookieException(String message, Throwable rootCause) {
		super(message, rootCause) ;
	}

}
