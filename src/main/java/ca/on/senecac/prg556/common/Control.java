/*
 * Per-page logic run by ControlFilter: doLogic returns null to continue the chain, an "R:" prefix
 * to redirect, or a "D:" prefix to forward.
 */
package ca.on.senecac.prg556.common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Control {

	void init() throws ServletException ;
	
	String doLogic(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException ;
	
	void destroy() ;
}
