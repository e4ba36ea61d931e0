package ca.on.senecac.prg556.common;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CookieTestFilter implements Filter
{
	private String uriCookieTest;

	/**
     * @see Filter#destroy()
     */
    public void destroy()
    {

    }

	/**
	 * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException
	{
		// A missing or empty "cookie-test" parameter disables the check.
		String uriCookieTest = getUriCookieTest();
		
		// This filter will protect nothing; pass request on.
		if (StringHelper.isNullOrEmpty(uriCookieTest)) {
			chain.doFilter(req, resp);
			return;
		}
			
    	HttpServletRequest request = (HttpServletRequest) req;
    	// This creates a session if none exists. isNew stays true until the browser returns the
    	// session cookie.
    	HttpSession session = request.getSession();
    	String uri = request.getRequestURI();
    	String contextPath = request.getContextPath();
    	
    	if (uri.equals(contextPath + uriCookieTest)) { // request for the cookie test
    		// A new session here means the session cookie was not returned.
    		if (session.isNew())
    			throw new NoCookieException("Browser cookie support required");

    		// The session survived; redirect back to the original page, or to the web app's root
    		// when there is none.
    		String uriPush = (String) session.getAttribute("uri-push");
    		// Removed so that a later test visit cannot reuse a stale address.
    		session.removeAttribute("uri-push");
			((HttpServletResponse) resp).sendRedirect(uriPush != null ? uriPush : contextPath + "/");
			return;
    	} else if (session.isNew()) {
    		// The query string is kept so that the redirect back restores the original request.
    		String queryString = request.getQueryString();
    		String uriPush;
    		
    		if (StringHelper.isNullOrEmpty(queryString))
    			uriPush = request.getRequestURI();
    		else
    			uriPush = request.getRequestURI() + "?" + queryString;
    		
    		session.setAttribute("uri-push", uriPush);
    		
    		// A redirect in place of a dispatch is used for the comparison of 
    		// sessions; the sessions must match.
    		((HttpServletResponse) resp).sendRedirect(contextPath + uriCookieTest);
    		return;
    	}

		// Cleared; pass request down chain.
    	chain.doFilter(req, resp);
	}

	/**
	 * @see Filter#init(FilterConfig)
	 */
	public void init(FilterConfig fConfig) throws ServletException
	{
		// A leading slash is added; a missing parameter stays null.
		uriCookieTest = StringHelper.stringPrefix(fConfig.getInitParameter("cookie-test"), "/");
	}

    private synchronized String getUriCookieTest() {
    	return uriCookieTest;
    }
}
