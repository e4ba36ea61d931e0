/*
 * Runs the control filter against a controls.xml written to a temporary web root, which maps page
 * paths to a counting Control whose doLogic returns the request's result parameter. Each kind of
 * return value is traced: R: redirects, D: forwards, and any other value ends the request with an
 * empty body. The tests also check that two paths naming one class share a single created instance
 * that is destroyed on shutdown, and that init fails with a distinct message for each faulty
 * configuration.
 */
package ca.on.senecac.prg556.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.http.HttpTester;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ControlFilterTest
{
	/**
	 * The web app's own Control: doLogic answers with the request's "result" parameter.
	 */
	public static class ResultControl implements Control
	{
		/**
		 * These counts are static so the test can read them from outside the filter's instance;
		 * they outlive each test, so the test resets them first.
		 */
		static int created;
		static int destroyed;

		public ResultControl()
		{
			created++;
		}

		public void init() {}

		public String doLogic(HttpServletRequest req, HttpServletResponse resp)
		{
			return req.getParameter("result");
		}

		public void destroy()
		{
			destroyed++;
		}
	}

	@Rule
	public TemporaryFolder webRoot = new TemporaryFolder();

	/**
	 * Points the context's resource base at the temporary folder, so the filter's path
	 * /WEB-INF/controls.xml resolves to the file written here.
	 */
	private Container container(String properties) throws IOException
	{
		Files.write(new File(webRoot.newFolder("WEB-INF"), "controls.xml").toPath(), properties.getBytes(StandardCharsets.UTF_8));
		Container container = new Container(new ControlFilter(), "control-filter-properties", "/WEB-INF/controls.xml");
		container.context.setResourceBase(webRoot.getRoot().getPath());
		return container;
	}

	@Test
	public void controlContinuesRedirectsOrForwards() throws Exception
	{
		ResultControl.created = ResultControl.destroyed = 0;
		String control = ResultControl.class.getName();
		Container container = container("<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">"
			+ "<properties><entry key=\"/page.jspx\">" + control
			+ "</entry><entry key=\"/other.jspx\">" + control + "</entry></properties>").start();
		try {
			// Without a result parameter, the request reaches the servlet unchanged.
			assertEquals("REQUEST /app/shop/page.jspx", container.get("/app/shop/page.jspx").getContent());
			HttpTester.Response redirect = container.get("/app/other.jspx?result=R:/app/done.jspx");
			assertEquals(302, redirect.getStatus());
			assertTrue(redirect.get("Location").endsWith("/app/done.jspx"));
			assertEquals("FORWARD /app/done.jspx", container.get("/app/page.jspx?result=D:/done.jspx").getContent());
			// A result without the R: or D: prefix leaves an empty body, so the servlet is not
			// reached.
			assertEquals("", container.get("/app/page.jspx?result=done").getContent());
			// An unmapped path ignores the result parameter and passes through.
			assertEquals("REQUEST /app/unmapped.jspx", container.get("/app/unmapped.jspx?result=R:/app/done.jspx").getContent());
			// Both keys name the same class, yet only one instance is created.
			assertEquals(1, ResultControl.created);
		} finally {
			container.close();
		}
		// Checked after close, because destroy runs when the server stops.
		assertEquals(1, ResultControl.destroyed);
	}

	@Test
	public void initFailsWithoutReadableValidProperties() throws Exception
	{
		assertInitFails("Missing Control Filter Properties File initialization parameter", new Container(new ControlFilter()));
		assertInitFails("Control Filter Properties File could not be read",
			new Container(new ControlFilter(), "control-filter-properties", "/WEB-INF/missing.xml"));
		// Text that is not a properties XML document fails the format check.
		assertInitFails("Control Filter Properties File format is invalid", container("no properties"));
	}

	private static void assertInitFails(String message, Container container) throws Exception
	{
		// The try-with-resources stops the server even when start throws the ServletException.
		try (Container started = container) {
			started.start();
			fail("init did not fail");
		} catch (ServletException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
