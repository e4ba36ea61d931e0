/*
 * Sends every request it handles to one fixed context-relative URL, either by forwarding inside
 * the server or by an HTTP redirect. init reads the url and method parameters. Only when both are
 * non-empty does url get a leading "/" and method get matched, case-insensitively, against
 * DISPATCH or REDIRECT. Any other method leaves both flags false, so doFilter just continues the
 * chain.
 */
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

/**
 * <p>Servlet Filter implementation class RedirectFilter</p>
 * <p>Description: Redirect or dispatch the request to the configured context relative URL.</p>
 */
public class RedirectFilter implements Filter
{
	private String url;
	private boolean redirect = false;
	private boolean dispatch = false;
	
	/**
     * @see Filter#destroy()
     */
    public void destroy()
    {

    }

	/**
	 * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		// init sets at most one flag. A forward path starting with "/" is already
		// context-relative, but a redirect needs the context path prepended. With url
		// "/login.jspx" and context "/shop", the redirect goes to "/shop/login.jspx".
		if (isDispatch())
			((HttpServletRequest) request).getRequestDispatcher(getUrl()).forward(request, response);
		else if (isRedirect())
			((HttpServletResponse) response).sendRedirect(((HttpServletRequest) request).getContextPath() + getUrl());
		else
			chain.doFilter(request, response);
	}

	/**
	 * @see Filter#init(FilterConfig)
	 */
	public void init(FilterConfig fConfig) throws ServletException
	{
		String sURL = fConfig.getInitParameter("url");
		String sMethod = fConfig.getInitParameter("method");
		
		if (StringHelper.isNotNullOrEmpty(sURL) && StringHelper.isNotNullOrEmpty(sMethod)) {
			setUrl(StringHelper.stringPrefix(sURL, "/"));
			
			if ("DISPATCH".equals(sMethod.toUpperCase()))
				setDispatch(true);
			else if ("REDIRECT".equals(sMethod.toUpperCase()))
				setRedirect(true);
		}
	}

    /**
     * The url and flags are read through synchronized accessors, so request threads see the values
     * that init wrote.
     */
    private synchronized String getUrl() {
    	return url;
    }

    private synchronized void setUrl(String url) {
    	this.url = url;
    }

    private synchronized boolean isRedirect() {
    	return redirect;
    }

    private synchronized void setRedirect(boolean redirect) {
    	this.redirect = redirect;
    }

    private synchronized boolean isDispatch() {
    	return dispatch;
    }

    private synchronized void setDispatch(boolean dispatch) {
    	this.dispatch = dispatch;
    }

}
