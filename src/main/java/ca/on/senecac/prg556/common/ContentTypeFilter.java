package ca.on.senecac.prg556.common;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Servlet Filter implementation class ContentTypeFilter
 * 
 */
public class ContentTypeFilter implements Filter
{
	private int bufferSize = 32 * 1024;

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
		// Determine the request.
    	HttpServletRequest request = (HttpServletRequest) req;
    	HttpServletResponse response = (HttpServletResponse) resp;
    	String contentType = null;
    	String charSet = null;

    	// Determine the content type; with HTML4 as default.
    	contentType = acceptsType("application/xhtml+xml", request.getHeaders("Accept"));
    	
    	if (contentType == null)
    		contentType = acceptsType("application/xml", request.getHeaders("Accept"));
    	
    	if (contentType == null)
    		contentType = acceptsType("text/xml", request.getHeaders("Accept"));
    	
    	if (contentType == null)
    		contentType = acceptsType("text/html", request.getHeaders("Accept"));

		// Determine the character set.
    	if (contentType != null && !"text/html".equals(contentType))
    		charSet = "UTF-8";
    	else {
    		contentType = "text/html";
    		charSet = "ISO-8859-1";
    	}
    	
    	// If the Accept-Charset request header does not list the chosen character set,
    	// use UTF-8 when it is listed and ISO-8859-1 otherwise.
    	String acceptCharset = request.getHeader("Accept-Charset");
    	
    	// This is a case-insensitive substring test, e.g. "iso-8859-1;q=0.7" with UTF-8 chosen
    	// switches to ISO-8859-1.
    	if (acceptCharset != null && (acceptCharset.toUpperCase().indexOf(charSet) == -1)) {
    		if (acceptCharset.toUpperCase().indexOf("UTF-8") == -1)
    			charSet = "ISO-8859-1";
    		else
    			charSet = "UTF-8";
    	}

    	// The buffer size can be tuned with the initialization parameter.
    	response.setCharacterEncoding(charSet);
    	response.setBufferSize(getBufferSize());
    	// The content type and headers are set before anything is written, so that they hold
    	// when the page fills the buffer and commits the response.
    	response.setContentType(contentType);
    	// disable caching of the response.
    	response.setHeader("Cache-Control", "must-revalidate, no-store, no-cache");

    	// The encoding and buffer size are set before the writer is obtained and before anything
    	// is written, because the servlet API ignores them afterwards.
    	PrintWriter out = response.getWriter();
    	
    	// XML content gets an XML declaration and the XHTML doctype.
    	if (!"text/html".equals(contentType)) {
	    	// The prolog is written before the chain runs so that it precedes all page output.
	    	out.println(String.format("<?xml version=\"1.0\" encoding=\"%s\" ?>", charSet));
	    	out.println("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">");
    	}
    	
		// pass the request along the filter chain; the page may not change the content type.
		chain.doFilter(req, new HttpServletResponseWrapper(response) {
			public void setContentType(String type) {}
		});
	}

	/**
	 * @see Filter#init(FilterConfig)
	 */
	public void init(FilterConfig fConfig) throws ServletException
	{
		// A missing or non-numeric value keeps the 32 KiB (32768 byte) default.
		String sBufferSize = fConfig.getInitParameter("buffer-size");

		// Allow parse exception to produce the default value.
		try {
			if (sBufferSize != null)
				bufferSize = Integer.parseInt(sBufferSize);
		} catch (Exception e) {}
	}

    private synchronized int getBufferSize() {
    	return bufferSize;
    }

	/**
	 * This consumes the enumeration, so each call needs a fresh getHeaders. Parameters after ';'
	 * are dropped and the comparison ignores case.
	 */
	private static String acceptsType(String acceptType, Enumeration<String> eAccept)
	{
		while (eAccept.hasMoreElements()) {
			// e.g. application/xhtml+xml, application/xml;q=0.9, */*;q=0.8
			String[] acceptTypes = eAccept.nextElement().split("\\,");
			
			for (int index = 0; index < acceptTypes.length; index++)
				if (acceptType.toLowerCase().equals(acceptTypes[index].split(";")[0].trim().toLowerCase()))
					return acceptType;
		}
		
		return null;
	}
}
