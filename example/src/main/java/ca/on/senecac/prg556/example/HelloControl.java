package ca.on.senecac.prg556.example;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ca.on.senecac.prg556.common.Control;
import ca.on.senecac.prg556.common.StringHelper;

/**
 * The Control of hello.jspx, mapped in WEB-INF/controls.xml: sends the user back to the form
 * when the name field is empty, and otherwise hands the escaped name to the page.
 */
public class HelloControl implements Control {

	public void init() throws ServletException {
	}

	/**
	 * @see Control#doLogic(HttpServletRequest, HttpServletResponse)
	 */
	public String doLogic(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String name = req.getParameter("name");

		if (StringHelper.isNullOrEmpty(name))
			return "R:" + req.getContextPath() + "/index.jspx";

		req.setAttribute("name", StringHelper.xmlEscape(name));
		return null;
	}

	public void destroy() {
	}
}
