/*
 * Checks the cookie test. A first visit without the cookie is redirected to the test page and
 * given a cookie. At the test page, a browser that sends the cookie back is returned to the
 * original URI with its query, and one that does not gets a NoCookieException. With no cookie-test
 * parameter, every request passes.
 */
package ca.on.senecac.prg556.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.jetty.http.HttpTester;
import org.junit.Test;

public class CookieTestFilterTest
{
	@Test
	public void firstVisitTestsTheCookieAndReturnsToTheOriginalUri() throws Exception
	{
		// Here the test path has no leading slash; the next test uses one, and both resolve under
		// /app.
		try (Container container = new Container(new CookieTestFilter(), "cookie-test", "shop/test").start()) {
			HttpTester.Response first = container.get("/app/shop/cart?item=2");
			assertTrue(first.get("Location").endsWith("/app/shop/test"));
			// Only the name=value part of Set-Cookie is kept, as a browser would send it back.
			String cookie = "Cookie: " + first.get("Set-Cookie").split(";")[0];

			HttpTester.Response back = container.get("/app/shop/test", cookie);
			assertTrue(back.get("Location").endsWith("/app/shop/cart?item=2"));
			// Once the cookie is present, the request reaches the servlet directly.
			assertEquals("REQUEST /app/shop/cart", container.get("/app/shop/cart?item=2", cookie).getContent());
		}
	}

	@Test
	public void browserWithoutCookiesGetsNoCookieException() throws Exception
	{
		try (Container container = new Container(new CookieTestFilter(), "cookie-test", "/shop/test").start()) {
			HttpTester.Response test = container.get("/app/shop/test");
			assertEquals(500, test.getStatus());
			assertTrue(test.getContent().contains(NoCookieException.class.getName()));
		}
	}

	@Test
	public void withoutCookieTestParameterEveryRequestPasses() throws Exception
	{
		try (Container container = new Container(new CookieTestFilter()).start()) {
			assertEquals("REQUEST /app/shop/cart", container.get("/app/shop/cart").getContent());
		}
	}
}
