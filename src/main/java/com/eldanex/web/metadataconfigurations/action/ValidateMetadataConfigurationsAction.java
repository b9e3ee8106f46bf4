/*
 * Handles the request that checks the edited metadata configuration without applying it. After the
 * permission check and session cleanup, it asks the metadata configuration service to validate the
 * work-in-progress model. It stores the returned list of validation messages in the HTTP session,
 * and the view reads them from there.
 */
package com.eldanex.web.metadataconfigurations.action;

import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.metadata.validation.MetadataValidationMessage;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action that validates the modified metadata configuration.
 */
public class ValidateMetadataConfigurationsAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(ValidateMetadataConfigurationsAction.class);

		@Override
	    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
		        throws Exception
		{
			log.trace(">>ValidateMetadataConfigurationsAction");
			String action = "success";
			
			//checking the user's tokens
			if(Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
			{
				request.setAttribute("errMsgs", "You do not have permission to perform this action.");
				return "access_denied";
			}
			
			Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
			teamsSession.performCleanup(request.getSession());
			
			HttpSession hs = request.getSession();
			//validating the modified metadata model
			List<MetadataValidationMessage> messages = MetadataConfigurationServices.getInstance().validateMetadataConfigurationsWIP(securitySession); 
			// The messages go into the session rather than the request, so they outlive this
			// request. Each later validation replaces the stored list under the same key.
			hs.setAttribute("metadataValidationMessages", messages);
			
			log.info("<<ValidateMetadataConfigurationsAction.......... ");
			return action;
		}

		@Override
		public Object getModel() {
			return null;
		}

}
