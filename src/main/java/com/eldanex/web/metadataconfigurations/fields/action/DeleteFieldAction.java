package com.eldanex.web.metadataconfigurations.fields.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The DeleteFieldAction allows an admin user to remove a field defintion from
 * metadata schema.
 * 
 * 
 */
public class DeleteFieldAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(DeleteFieldAction.class);

	/**
	 * The execute method extracts out the field id, and issues the call to the
	 * metadata services backend to request field deletion.
	 * 
	 */
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		log.trace(">>DeleteFieldAction");
		String action = "success";
		
		// If cannot delete or/and configure metadata security token, then return
		if (Common.isTokenRestricted(securitySession, 
				"METADATA:CONFIGURE")
		) {
			request.setAttribute(
					"errMsgs",
					"You do not have permission to perform this action."
			);
			// The permission check runs before the field id is read, so no deletion is requested
			// without the METADATA:CONFIGURE token.
			return "access_denied";
		}

		String fieldId = request.getParameter("fieldId");
		
		// Cross Site Scripting cleanup starts.			
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// The cleaned value, not the raw parameter, becomes the identifier passed to the service
		// and the value written to the log.
		fieldId  = cleaner.clean(fieldId);	
		// Cross Site Scripting cleanup ends.

		try {
			
			// Ask the services to go ahead for deletion
			MetadataConfigurationServices
					.getInstance()
					.deleteScalarFieldByIdWIP(
							securitySession,
							new TeamsIdentifier(fieldId)
					);

			log.debug("Deleted Field Id -- " + fieldId);
			request.setAttribute(
					"infoMsgs",
					"Deleted Field successfully"
			);

		} catch (BaseTeamsException bte) {

			// Set any error message to the request scope.
			if (bte.getCause() != null) {
				// When the exception wraps a cause, the cause's message is shown instead of the
				// wrapper's own.
				request.setAttribute(
						"errMsgs",
						bte.getCause().getMessage());
			} else {
				request.setAttribute(
						"errMsgs",
						bte.getMessage());
			}
		}
		log.trace("<<DeleteFieldAction");
		// The result is "success" whether or not the deletion worked; the page tells the outcome
		// apart by errMsgs or infoMsgs.
		return action;
	}

	@Override
	public Object getModel() {
		// This action has no form model.
		return null;
	}

}
