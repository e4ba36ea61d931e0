package ca.on.senecac.prg556.common;

import java.io.IOException;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.http.HttpTester;
import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * An embedded Jetty with the web app "/app", where the filter under test is joined as web.xml
 * would join it, in front of a servlet that answers with its dispatcher type and request URI.
 */
class Container implements AutoCloseable
{
	final Server server = new Server();
	final LocalConnector connector = new LocalConnector(server);
	final ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);

	/**
	 * @param initParams names and values in turn
	 */
	Container(Filter filter, String... initParams)
	{
		FilterHolder holder = new FilterHolder(filter);
		for (int index = 0; index < initParams.length; index += 2)
			holder.setInitParameter(initParams[index], initParams[index + 1]);

		context.setContextPath("/app");
		context.addFilter(holder, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(new ServletHolder(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException
			{
				// as a JSP document sets its type
				resp.setContentType("text/xml;charset=UTF-8");
				resp.getWriter().print(req.getDispatcherType() + " " + req.getRequestURI());
			}
		}), "/");
		server.addConnector(connector);
		server.setHandler(context);
	}

	Container start() throws Exception
	{
		server.start();
		return this;
	}

	public void close() throws Exception
	{
		server.stop();
	}

	/**
	 * @param headers whole header lines, e.g. "Accept: text/html"
	 */
	HttpTester.Response get(String uri, String... headers) throws Exception
	{
		StringBuilder request = new StringBuilder("GET " + uri + " HTTP/1.1\r\nHost: localhost\r\n");
		for (String header : headers)
			request.append(header).append("\r\n");
		return HttpTester.parseResponse(connector.getResponse(request.append("Connection: close\r\n\r\n").toString()));
	}
}
