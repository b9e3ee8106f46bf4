/*
 * Forwards to the action that the request's forward parameter names, so a page can reach any
 * dispatcher action through this one key; the action key passed in is not used.
 */
package com.privoza.servlet.admin.common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Runs the action named by the forward_param parameter. */
public class ForwardAction extends DispatcherAction {

	public void executeAction(HttpServletRequest req, HttpServletResponse resp, String action)
			throws ServletException, IOException {
		// The parameter is passed through without checks, so a missing parameter hands null to
		// forwardAction.
		forwardAction(req.getParameter(DispatcherServlet.FORWARD_PARAMETER), req, resp);
	}
}
