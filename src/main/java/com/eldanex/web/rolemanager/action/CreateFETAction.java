/*
 * Prepares the page for creating a function enablement token. It checks permission, sets the page
 * title and loads no data.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.RoleManagerConstants;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is for creating FET
 */
public class CreateFETAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = 2214319791220044769L;
	private static final Log log = LogFactory.getLog(CreateFETAction.class);
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String action = "success";
		log.trace(">>CreateFETAction");
		
		// System administrators always pass; any other user is refused only when the ROLE:MANAGE
		// token is restricted for them.
		if(!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			log.error("Invalid action! You do not have permission to perform this action...");
			return "access_denied";
		}
		
		// The title is the only thing this action places on the request before it returns success.
		request.setAttribute("template_title", RoleManagerConstants.CREATE_FET_TITLE);
		
		log.trace("<<CreateFETAction");
		return action;
	}
	
	@Override
	public Object getModel() {
		return null;
	}

}
