/*
 * Checks the redirect filter's two methods and the cases where it lets requests pass.
 */
package ca.on.senecac.prg556.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.jetty.http.HttpTester;
import org.junit.Test;

public class RedirectFilterTest
{
	@Test
	public void redirectsOrDispatchesToTheUrl() throws Exception
	{
		// The method name matches regardless of case, and a url without a leading slash still
		// resolves within the context, so home.jsp becomes /app/home.jsp.
		try (Container container = new Container(new RedirectFilter(), "method", "Redirect", "url", "home.jsp").start()) {
			HttpTester.Response redirect = container.get("/app/old/page.jsp");
			assertEquals(302, redirect.getStatus());
			assertTrue(redirect.get("Location").endsWith("/app/home.jsp"));
		}
		// The dispatch method forwards inside the app instead of answering with 302.
		try (Container container = new Container(new RedirectFilter(), "method", "dispatch", "url", "/home.jsp").start()) {
			assertEquals("FORWARD /app/home.jsp", container.get("/app/old/page.jsp").getContent());
		}
	}

	@Test
	public void requestsPassWithoutUrlOrKnownMethod() throws Exception
	{
		// Without a url parameter, requests pass unchanged.
		try (Container container = new Container(new RedirectFilter(), "method", "redirect").start()) {
			assertEquals("REQUEST /app/page.jsp", container.get("/app/page.jsp").getContent());
		}
		// An unknown method such as include also lets requests pass.
		try (Container container = new Container(new RedirectFilter(), "method", "include", "url", "/home.jsp").start()) {
			assertEquals("REQUEST /app/page.jsp", container.get("/app/page.jsp").getContent());
		}
	}
}
