/*
 * Opens the domain editor by loading the displayable domains into the web admin session. It stores
 * a new helper only after that load succeeds, so ManageDomainAction finds the helper and the
 * domain list set together. When the load fails, it shows the error page and leaves the session's
 * earlier helper and domains as they were.
 */
package com.privoza.servlet.admin.domaineditor;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.DispatcherServlet;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.common.TeamsException;

/** Opens the domain editor: keeps a helper and the displayable domains in the web admin session. */
public class StartDomainEditorAction extends DispatcherAction {

	protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
			throws ServletException, IOException {
		WebAdminSession webAdminSession = getWebAdminSession(request);
		// A fresh helper on each start, replacing any helper the session held once the domains
		// load.
		DomainEditorHelper helper = new DomainEditorHelper();
		try {
			webAdminSession.setDisplayableDomains(helper.retrieveDisplayableDomains(new SecuritySession(webAdminSession.getSecurityCtx())));
		} catch (TeamsException e) {
			// The server's message is appended so the error page tells why the load failed.
			setErrorMessage(request, "An error occured while retrieving the domains: " + e.getMessage());
			forwardToJsp(DispatcherServlet.ERROR_JSP, request, response);
			return;
		}
		// Stored only on success; the failure path above returns before this line.
		webAdminSession.setDomainEditorHelper(helper);
		forwardToJsp(DispatcherServlet.SHOW_DOMAIN_EDITOR_JSP, request, response);
	}
}
