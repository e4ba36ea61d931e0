/*
 * Runs a Control, chosen by the last path segment of the request URI, before the page is reached,
 * and then continues, redirects or forwards according to the string it returns. init loads an XML
 * properties file, named by the control-filter-properties parameter and read as a web-app
 * resource, that maps segments to Control class names. getControl creates each Control on first
 * use, initialises it and caches it by class name. destroy calls destroy on every cached Control
 * and empties both tables.
 */
package ca.on.senecac.prg556.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet Filter implementation class ControlFilter
 * 
 */
public class ControlFilter implements Filter
{
	/**
	 * Keys keep their leading "/", for example "/cart.jspx", to match the segment cut in doFilter.
	 */
	Properties controlFilterMappings = new Properties() ;
	/**
	 * Keyed by class name, so two URLs mapped to the same class share one instance.
	 */
	Hashtable<String, Control> loadedControls = new Hashtable<String, Control>();
	
	/**
     * @see Filter#destroy()
     */
    public void destroy()
    {
    	Enumeration<Control> e = loadedControls.elements() ;
    	while (e.hasMoreElements())
    		e.nextElement().destroy() ;
    	
    	loadedControls.clear() ;
    	controlFilterMappings.clear() ;
    }

	/**
	 * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException
	{
    	HttpServletRequest request = (HttpServletRequest) req ;
    	String uri = request.getRequestURI() ;
    	// Keeps the slash. "/app/shop/cart.jspx" gives "/cart.jspx", and the query string is never
    	// part of getRequestURI.
    	String jspx = uri.substring(uri.lastIndexOf("/")) ;
    	Control control = getControl(jspx) ;
    	if (control != null) {
    		String controlResponse = control.doLogic(request, (HttpServletResponse) resp) ;
    		
    		// "R:" targets go to sendRedirect unchanged, so they must carry any context path
    		// themselves. A result with neither prefix does nothing further, so whatever the
    		// control wrote is the response.
    		if (controlResponse == null)
    			chain.doFilter(req, resp) ;
    		else if (controlResponse.startsWith("R:"))
    			((HttpServletResponse) resp).sendRedirect(controlResponse.substring(2)) ;
    		else if (controlResponse.startsWith("D:")) {
    			RequestDispatcher disp = request.getRequestDispatcher(controlResponse.substring(2)) ;
        		disp.forward(req, resp) ;
    		}
    	} else
			chain.doFilter(req, resp) ;
	}

	/**
	 * @see Filter#init(FilterConfig)
	 */
	public void init(FilterConfig fConfig) throws ServletException
	{
		ServletContext servletContext = fConfig.getServletContext() ;
			
		// Load the configuration properties.
		String controlFilterPropertiesFile = fConfig.getInitParameter("control-filter-properties") ;
		// A missing parameter, an unreadable resource or a malformed file each fail filter
		// initialisation.
		if (controlFilterPropertiesFile == null)
			throw new ServletException("Missing Control Filter Properties File initialization parameter") ;
		
		try {
			InputStream propsFile = servletContext.getResourceAsStream(controlFilterPropertiesFile) ;
			if (propsFile != null)
				controlFilterMappings.loadFromXML(propsFile) ;
			else
				throw new ServletException("Control Filter Properties File could not be read") ;
		} catch (InvalidPropertiesFormatException ipfe) {
			throw new ServletException("Control Filter Properties File format is invalid", ipfe) ;
		} catch (IOException ioe) {
			throw new ServletException(ioe) ;
		}
	}
	
    private synchronized Control startControl(String controlClassName) throws ServletException {
		Control control ;
    	ClassLoader loader = this.getClass().getClassLoader() ;
		try {
			// The class is loaded with this filter's class loader and must implement Control and
			// have a public no-argument constructor.
			control = loader.loadClass(controlClassName).asSubclass(Control.class).newInstance() ;
			control.init() ;
			// Cached only after init returns. If init throws, nothing is stored and the next
			// request tries again.
			loadedControls.put(controlClassName, control) ;
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
			throw new ServletException(e) ;
		}
		
		return control ;
    }
    
    /**
     * Both this method and startControl lock the filter, so the lookup and the creation happen as
     * one step. Two first requests at once therefore create one instance.
     */
    private synchronized Control getControl(String forURL) throws ServletException {
    	String controlClassName = controlFilterMappings.getProperty(forURL) ;
    	
    	if (controlClassName == null)
    		return null ;
    	
    	Control control = loadedControls.get(controlClassName) ;
    	
    	if (control == null)
    		control = startControl(controlClassName) ;
    	
    	return control ;
    }
    
}
