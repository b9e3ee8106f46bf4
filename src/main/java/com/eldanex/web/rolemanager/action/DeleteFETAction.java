/*
 * Deletes the one function enablement token named by the id request parameter, after the same
 * administrator-or-ROLE:MANAGE check that the other token actions use. It reports the outcome
 * through infoMsgs or errMsgs. Every path past the permission check returns success.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is for deleting FET
 */
public class DeleteFETAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = -7524187896974743141L;
	private static final Log log = LogFactory.getLog(DeleteFETAction.class);

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String action = "success";
		log.trace(">>DeleteFETAction");
		
		if(!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ROLE:MANAGE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			log.error("Invalid action! You do not have permission to perform this action...");
			return "access_denied";
		}

		// The id comes from the id parameter, not from the fetId key used by the edit action. A
		// missing or blank id skips deletion and sets no message.
		String fetId = request.getParameter("id");
		if(StringUtils.isNotBlank(fetId)) {
			try {
				RoleServices services = RoleServices.getInstance();
				List<TeamsIdentifier> fetList = new ArrayList<TeamsIdentifier>();
				// removeFeatures takes a list, so the single id is wrapped in a one-element list.
				fetList.add(new TeamsIdentifier(fetId));
				services.removeFeatures(fetList, securitySession);
				request.setAttribute("infoMsgs", "Function Enablement Token removed successfully.");
			} catch (BaseTeamsException bte) {
				// The page is given the exception's debug message rather than its plain message,
				// and the action still returns success.
				request.setAttribute("errMsgs", bte.getDebugMessage());
			}
		}
		
		
		log.trace("<<DeleteFETAction");
		return action;
	}
	
	@Override
	public Object getModel() {
		return null;
	}

}
