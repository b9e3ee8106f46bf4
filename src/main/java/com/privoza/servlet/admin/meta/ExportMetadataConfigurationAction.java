/*
 * Starts a metadata configuration download for a permitted admin user. It first runs the same
 * session and METADATA:CONFIGURE checks as the editor actions. It then marks the response as an
 * attachment and forwards to the MetadataEditor path that calls
 * retrieveMetadataConfigurationForExport, leaving the body to that forwarded request.
 */
package com.privoza.servlet.admin.meta;

import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExportMetadataConfigurationAction extends DispatcherAction {

	/**
	 * the log
	 */
	private static final Log log = LogFactory.getLog(ExportMetadataConfigurationAction.class);

	/**
	 * File name offered to the browser in the Content-Disposition header.
	 */
	private static String DEFAULT_CONFIG_FILE_NAME = "EldanexMetadataConfiguration.xml";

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
		if (was == null)
		{
			log.error("No session found");
			setErrorMessage(req, "No session found.");
			forwardAction("Logout", req, resp);
			return;
		}

		was.getSecurityCtx();
		
		if (Common.isTokenRestricted(was.getSession().getSecuritySession(), "METADATA:CONFIGURE")) {
			log.error("Invalid request for metadata export from user without permission");
			setErrorMessage(req, "You do not have Metadata administration access. See your Eldanex Administrator.");
			forwardAction("Logout", req, resp);
			return;
		}

		// The header is set before the forward so that the download name applies to whatever the
		// forwarded request writes.
		resp.setHeader("Content-Disposition", "attachment;filename=" + DEFAULT_CONFIG_FILE_NAME);

		// The service and method to run travel as query parameters of the forwarded path.
		RequestDispatcher rd = req.getRequestDispatcher("/MetadataEditor.do?serviceName=MetadataAdminServices&serviceMethod=retrieveMetadataConfigurationForExport");
		rd.forward(req,resp);
		
		log.trace("<<executeAction()");
	}
}
