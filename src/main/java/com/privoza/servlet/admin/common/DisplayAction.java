package com.privoza.servlet.admin.common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Shows the view that the dispatcher's display map names for the action key. */
public class DisplayAction extends DispatcherAction {

	public void executeAction(HttpServletRequest req, HttpServletResponse resp, String action)
			throws ServletException, IOException {
		forwardToJsp(action, req, resp);
	}
}
