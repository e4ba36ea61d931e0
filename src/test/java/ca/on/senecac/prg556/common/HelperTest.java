/*
 * Pins down the edge cases of the CookieHelper and StringHelper static methods.
 */
package ca.on.senecac.prg556.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.servlet.http.Cookie;

import org.junit.Test;

public class HelperTest
{
	@Test
	public void cookieHelperFindsByNameAndAgesFromString()
	{
		Cookie a = new Cookie("a", "1");
		Cookie b = new Cookie("b", "2");
		assertSame(b, CookieHelper.findCookie("b", new Cookie[] { a, b }));
		// Names match case-sensitively, and a null array gives null.
		assertNull(CookieHelper.findCookie("B", new Cookie[] { a, b }));
		assertNull(CookieHelper.findCookie("a", null));

		CookieHelper.ageCookie(a, "60");
		assertEquals(60, a.getMaxAge());
		// A non-numeric age is ignored, so the earlier 60 remains.
		CookieHelper.ageCookie(a, "soon");
		assertEquals(60, a.getMaxAge());
	}

	@Test
	public void stringHelperAffixesTrimsEscapesAndJoins()
	{
		assertEquals("/a.jsp", StringHelper.stringPrefix("a.jsp", "/"));
		// An affix is added only when it is missing, and null stays null.
		assertEquals("/a.jsp", StringHelper.stringPrefix("/a.jsp", "/"));
		assertEquals("a.jsp", StringHelper.stringSuffix("a", ".jsp"));
		assertEquals("a.jsp", StringHelper.stringSuffix("a.jsp", ".jsp"));
		assertNull(StringHelper.stringPrefix(null, "/"));

		// Trimming removes every repeat of the affix from one end; an empty affix leaves the
		// string as it is.
		assertEquals("a/", StringHelper.leftTrim("///a/", "/"));
		assertEquals("/a", StringHelper.rightTrim("/a//", "/"));
		assertEquals("a/", StringHelper.rightTrim("a/", ""));

		// All five XML special characters are escaped, the apostrophe as a numeric reference.
		assertEquals("&lt;b title=&quot;x&quot;&gt;Tom &amp; Jerry&#39;s&lt;/b&gt;", StringHelper.xmlEscape("<b title=\"x\">Tom & Jerry's</b>"));

		// Null elements are skipped without extra separators, a null separator joins the elements
		// directly, and a null array gives an empty string.
		assertEquals("a,b", StringHelper.join(new String[] { null, "a", null, "b" }, ","));
		assertEquals("ab", StringHelper.join(new String[] { "a", "b" }, null));
		assertEquals("", StringHelper.join(null, ","));
	}
}
