package com.privoza.servlet.admin.login;

import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.DispatcherServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Ends the HTTP session, whose listener signs the user out of the server, and goes back to the
 * login entry marked as a logout.
 */
public class LogoutAction extends DispatcherAction {

	public void executeAction(HttpServletRequest req, HttpServletResponse resp, String action)
			throws ServletException, IOException {
		HttpSession session = req.getSession(false);
		if (session != null) {
			try {
				session.invalidate();
			} catch (IllegalStateException alreadyInvalidated) {
				// nothing left to end
			}
		}
		req.setAttribute("LOGOUT", DispatcherServlet.LOGOUT);
		forwardAction(DispatcherServlet.SHOW_LOGIN, req, resp);
	}
}
