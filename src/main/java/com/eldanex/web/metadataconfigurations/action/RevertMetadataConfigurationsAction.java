/*
 * Handles the request that throws away the edits to the metadata configuration and returns to the
 * active one. Its order is the same as the apply action: a permission check, session cleanup, and
 * then the service call on the work-in-progress model. It returns "success" without setting any
 * message.
 */
package com.eldanex.web.metadataconfigurations.action;

import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action that reverts the metadata configuration to the active configuration.
 */
public class RevertMetadataConfigurationsAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(RevertMetadataConfigurationsAction.class);

	@Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
	        throws Exception
	{
		log.trace(">>RevertMetadataConfigurationsAction");
		String action = "success";
		
		//checking the user's tokens
		if(Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
		// Cleanup runs only for permitted users, before the work-in-progress model is changed.
		teamsSession.performCleanup(request.getSession());
		
		//reverting the modified metadata model
		MetadataConfigurationServices.getInstance().revertMetadataConfigurationsWIP(securitySession);
		
		log.info("<<RevertMetadataConfigurationsAction.......... ");
		// Unlike the apply action, no infoMsgs text is set here, so the view gets no confirmation
		// text from this action.
		return action;
	}
	
	@Override
	public Object getModel() 
	{
		return null;
	}

}
