/*
 * Forwards requests whose URI ends in a configured file extension to a configured directory and
 * keeps the URI's last path segment, while every other request goes on down the chain. init fills
 * the extension table from all init parameters, each name being an extension and its value a
 * target directory. doFilter asks getRelocationPath for a target and forwards to it when one is
 * returned.
 */
package ca.on.senecac.prg556.common;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Servlet Filter implementation class ContentFilter
 * 
 * Forwards requests for files with a configured extension to the
 * configured relocation path.
 */
public class ContentFilter implements Filter
{
	private Properties extensions = new Properties();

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
		HttpServletRequest request = (HttpServletRequest) req;
    	String uri = request.getRequestURI();
    	uri = getRelocationPath(uri);
    	
    	if (uri != null) {
    		RequestDispatcher disp = req.getRequestDispatcher(uri);
    		disp.forward(req, resp);
    	} else
    		chain.doFilter(req, resp);
	}

	/**
	 * @see Filter#init(FilterConfig)
	 */
	public void init(FilterConfig fConfig) throws ServletException
	{
		Enumeration<String> extNames = fConfig.getInitParameterNames();
		
		while (extNames.hasMoreElements()) {
			String extName = extNames.nextElement();
			extensions.put(extName, fConfig.getInitParameter(extName));
		}
	}

    private synchronized String getRelocationPath(String uri) {
    	String relocationPath = null;
    	
    	if (uri.lastIndexOf(".") >= 0) {
    		// The extension is lowercased before lookup, so init parameter names only match when
    		// they are lowercase. Example: "/app/img/Logo.PNG" looks up "png".
    		String extName = uri.substring(uri.lastIndexOf(".") + 1).toLowerCase();
    		relocationPath = extensions.getProperty(extName);
    	    
    	    // Trailing slashes are trimmed because the appended segment starts with "/". With
    	    // png=/static/, "/app/img/Logo.PNG" becomes "/static" + "/Logo.PNG" =
    	    // "/static/Logo.PNG".
    	    if (relocationPath != null)
    	    	relocationPath = StringHelper.rightTrim(relocationPath, "/") + uri.substring(uri.lastIndexOf("/"));
    	}
    	
    	return relocationPath;
    }
}
