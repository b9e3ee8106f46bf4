/*
 * Handles the request that makes the edited metadata configuration the active one. It runs in this
 * order: a permission check, session cleanup, a call to the metadata configuration service to
 * apply the work-in-progress model, and then a success message. A user without the
 * METADATA:CONFIGURE token gets "access_denied" and nothing is applied. Any exception from the
 * service leaves execute without a result, so the success message is never set for a failed apply.
 */
package com.eldanex.web.metadataconfigurations.action;

import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.MessageCatalog;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action that persists the modified metadata configuration as the active configuration.
 */
public class ApplyMetadataConfigurationsAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(ApplyMetadataConfigurationsAction.class);

	@Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
	        throws Exception
	{
		log.trace(">>ApplyMetadataConfigurationsAction");
		String action = "success";

		//checking the user's tokens
		if(Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
		// Cleanup runs only after the permission check passes, so a denied request leaves the HTTP
		// session as it was.
		teamsSession.performCleanup(request.getSession());
		
		//applying the modified metadata model
		MetadataConfigurationServices.getInstance().applyMetadataConfigurationsWIP(securitySession);

		// Reached only when the apply call returned normally. The view reads the text from the
		// request, so it shows for this response only.
		request.setAttribute("infoMsgs",MessageCatalog.APPLY_SUCCESS);
		
		log.info("<<ApplyMetadataConfigurationsAction.......... ");
		return action;
	}
	
	@Override
	public Object getModel() 
	{
		return null;
	}

}
