/*
 * Lists every role for the roles overview page once the caller passes the ROLE:MANAGE check.
 * System administrators always pass; others pass unless the token is restricted for their session.
 * The array from RoleServices goes straight into the "listOfRoles" attribute along with the page
 * title. A BaseTeamsException only logs and sets errMsgs, so the result is "success" unless access
 * is denied.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Role;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ViewRolesAction extends BaseAbstractAction {

	private static final long serialVersionUID = 5699921194268144733L;
	
	private static final Log log = LogFactory.getLog(ViewRolesAction.class);

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String action = "success";
		log.trace(">>ViewRolesAction");
		try{
                    if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE")) { 
                        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                        log.error("Invalid action! You do not have permission to perform this action...");                           
                        return "access_denied";
                    }
		
                    Role[] roles = RoleServices.getInstance().retrieveRoles(securitySession);
        	    // The array is published as returned by the service, without sorting or filtering.
        	    request.setAttribute("listOfRoles", roles);
                    request.setAttribute("template_title", "Roles");
		}
		catch (BaseTeamsException bte) {
			log.error("Error while retrieving list of roles");
			request.setAttribute("errMsgs", "Error while retrieving list of roles");
		}
		log.trace("<<ViewRolesAction");
		return action;
	}

    @Override
    public Object getModel() {
        return null;
    }

}
