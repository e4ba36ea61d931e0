/*
 * Checks how the filter chooses the response type and charset from the Accept and Accept-Charset
 * headers. An XML prolog and XHTML doctype are added only to XHTML answers, and the Cache-Control
 * no-cache header is set on every page.
 */
package ca.on.senecac.prg556.common;

import static org.junit.Assert.assertEquals;

import org.eclipse.jetty.http.HttpTester;
import org.junit.Test;

public class ContentTypeFilterTest
{
	/**
	 * The %s takes the charset name as the prolog shows it, in upper case, e.g. UTF-8 or
	 * ISO-8859-1.
	 */
	private static final String PROLOG = "<?xml version=\"1.0\" encoding=\"%s\" ?>\n"
		+ "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">\n";

	@Test
	public void xhtmlBrowserGetsXhtmlWithPrologAndHtmlBrowserGetsHtml() throws Exception
	{
		try (Container container = new Container(new ContentTypeFilter()).start()) {
			// A browser that lists XHTML gets application/xhtml+xml with UTF-8, even though XHTML
			// has a lower q (0.9) than text/html.
			HttpTester.Response xhtml = container.get("/app/page.jspx", "Accept: text/html, application/xhtml+xml;q=0.9");
			assertEquals("application/xhtml+xml;charset=utf-8", xhtml.get("Content-Type").toLowerCase());
			assertEquals(String.format(PROLOG, "UTF-8") + "REQUEST /app/page.jspx", xhtml.getContent());
			assertEquals("must-revalidate, no-store, no-cache", xhtml.get("Cache-Control"));

			HttpTester.Response html = container.get("/app/page.jspx", "Accept: text/html");
			// A browser that accepts only text/html gets ISO-8859-1 and a body with no prolog.
			assertEquals("text/html;charset=iso-8859-1", html.get("Content-Type").toLowerCase());
			assertEquals("REQUEST /app/page.jspx", html.getContent());
		}
	}

	@Test
	public void pageLargerThanTheBufferKeepsTypeAndNoCache() throws Exception
	{
		// The echoed body "REQUEST /app/page.jspx" is 22 characters and overflows a buffer-size of
		// 8, yet the type and Cache-Control still reach the client.
		try (Container container = new Container(new ContentTypeFilter(), "buffer-size", "8").start()) {
			HttpTester.Response html = container.get("/app/page.jspx", "Accept: text/html");
			assertEquals("text/html;charset=iso-8859-1", html.get("Content-Type").toLowerCase());
			assertEquals("must-revalidate, no-store, no-cache", html.get("Cache-Control"));
		}
	}

	@Test
	public void acceptCharsetSwitchesToTheListedCharset() throws Exception
	{
		try (Container container = new Container(new ContentTypeFilter()).start()) {
			// An Accept-Charset that names only ISO-8859-1 replaces the UTF-8 that XHTML would
			// otherwise get, and the prolog names it too.
			HttpTester.Response xhtml = container.get("/app/page.jspx", "Accept: application/xhtml+xml", "Accept-Charset: iso-8859-1;q=0.7");
			assertEquals("application/xhtml+xml;charset=iso-8859-1", xhtml.get("Content-Type").toLowerCase());
			assertEquals(String.format(PROLOG, "ISO-8859-1") + "REQUEST /app/page.jspx", xhtml.getContent());

			// For HTML, Accept-Charset utf-8 likewise replaces ISO-8859-1.
			HttpTester.Response html = container.get("/app/page.jspx", "Accept: text/html", "Accept-Charset: utf-8");
			assertEquals("text/html;charset=utf-8", html.get("Content-Type").toLowerCase());
		}
	}
}
