package com.eldanex.web.metadataconfigurations.models.action;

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
 * DeleteModelAction - Action class to delete metadata model
 */
public class DeleteModelAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DeleteModelAction.class);

	/**
	 * Executes this action
	 * @param securitySession
	 *          The security session from the request.
	 * @param request
	 *          The Http servlet request coming from application server.
	 * @param response
	 *          The Http servlet response coming from application server which is sent back to the client.
	 * @return The string action, 'success' moves user to success JSP, anything else means an error has occurred.
	 */
	@Override
    public String execute(
		SecuritySession securitySession, 
		HttpServletRequest request, 
		HttpServletResponse response) throws Exception
	{
		log.trace(">>DeleteModelAction");
		String action = "success";

		//Authorize
		if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		String modelId = request.getParameter("modelId");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// The id is cleaned before use. If it is null after cleaning, no delete is attempted and
		// the action still returns success, with no message set.
		modelId = cleaner.clean(modelId);
	  
		//Delete Model if required parameters are passed
		if(modelId != null)
		{
 			// Only BaseTeamsException is caught, and the action still returns success, so the page
 			// shows errMsgs instead of an error view. Any other exception propagates out of
 			// execute.
 			try {
				MetadataConfigurationServices.getInstance().deleteMetadataModelByIdWIP(securitySession, new TeamsIdentifier(modelId));
				log.debug("Deleted Metadata Model Id -- "+modelId );	  
				request.setAttribute("infoMsgs", "Metadata model is deleted successfully");
 			}catch (BaseTeamsException bte) {
 				// The cause's message is shown when a cause exists; otherwise the exception's own
 				// message is used.
 				if(bte.getCause() != null){
 					request.setAttribute("errMsgs", bte.getCause().getMessage());
 				}else{
 					request.setAttribute("errMsgs", bte.getMessage());
 				}
 			}
		}
		
		log.trace("<<DeleteModelAction");
		return action;
	}

	@Override
	public Object getModel() {
		// No form backs this action, so the model is null.
		return null;
	}

}
