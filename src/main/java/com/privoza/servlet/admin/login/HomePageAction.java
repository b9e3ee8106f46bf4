/*
 * Shows the admin welcome page without reading the request or the session.
 */
package com.privoza.servlet.admin.login;

import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.DispatcherServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The admin's home page: the welcome menu. */
public class HomePageAction extends DispatcherAction {

	public void executeAction(HttpServletRequest req, HttpServletResponse resp, String action)
			throws ServletException, IOException {
		// Forwards straight to the welcome JSP, so the menu needs no data from this action.
		forwardToJsp(DispatcherServlet.WELCOME_JSP, req, resp);
	}
}
