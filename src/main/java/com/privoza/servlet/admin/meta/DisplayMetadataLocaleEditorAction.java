/*
 * Gates the metadata locale editor page with its own token, METADATA_LOCALE:CONFIGURE, which is
 * separate from the token on the main metadata editor. A missing web admin session or a restricted
 * token sends the request to Logout with an error message. Otherwise metaLocaleEditorJsp is shown.
 */
package com.privoza.servlet.admin.meta;

import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayMetadataLocaleEditorAction extends DispatcherAction {

	/**
	 * the log
	 */
	private static final Log log = LogFactory.getLog(DisplayMetadataLocaleEditorAction.class);

	/**
	 * Executes any logic required by the action and forwards to the proper
	 * JSP.
	 *
	 * @param req
	 * @param resp
	 * @param action
	 * @throws javax.servlet.ServletException
	 * @throws java.io.IOException
	 */
	protected void executeAction(HttpServletRequest req, HttpServletResponse resp, String action)
				 throws ServletException, IOException {
		log.trace(">>executeAction()");
		
		WebAdminSession was = super.getWebAdminSession(req);
		// With no session there is nothing to check permissions against, so the request ends at
		// the Logout forward.
		if (was == null)
		{
			log.error("No session found");
			setErrorMessage(req, "No session found.");
			forwardAction("Logout", req, resp);
			return;
		}

		was.getSecurityCtx();
		
		// A true result blocks the page, and the return keeps the JSP forward below from also
		// running.
		if (Common.isTokenRestricted(was.getSession().getSecuritySession(), "METADATA_LOCALE:CONFIGURE")) {
			log.error("Invalid request for metadata edit from user without permission");
			setErrorMessage(req, "You do not have Metadata administration access. See your Eldanex Administrator.");
			forwardAction("Logout", req, resp);
			return;
		}
		
		forwardToJsp("metaLocaleEditorJsp",req,resp);
		
		log.trace("<<executeAction()");
	}
}
