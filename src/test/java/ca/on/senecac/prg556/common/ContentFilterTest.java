/*
 * Checks that a request whose extension matches the configured one, even in another letter case,
 * is forwarded to its folder. Other extensions, and names without one, pass unchanged.
 */
package ca.on.senecac.prg556.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContentFilterTest
{
	@Test
	public void forwardsConfiguredExtensionToItsFolder() throws Exception
	{
		// The init parameters pair the extension png with the folder /images/.
		try (Container container = new Container(new ContentFilter(), "png", "/images/").start()) {
			assertEquals("FORWARD /app/images/Logo.PNG", container.get("/app/shop/Logo.PNG").getContent());
			assertEquals("REQUEST /app/shop/notes.txt", container.get("/app/shop/notes.txt").getContent());
			assertEquals("REQUEST /app/shop/logo", container.get("/app/shop/logo").getContent());
		}
	}
}
