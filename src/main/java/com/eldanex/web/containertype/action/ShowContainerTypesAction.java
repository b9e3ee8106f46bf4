package com.eldanex.web.containertype.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.ContainerType;
import com.eldanex.container.admin.ContainerTypeAdminServices;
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
 * Lists every folder type and resets the folder type state held in the session.
 */
public class ShowContainerTypesAction extends BaseAbstractAction {

    private static final long serialVersionUID = -5204435321015287418L;

	// Logger used to print log messages to console and log file.
    private static final Log log = LogFactory.getLog(ShowContainerTypesAction.class);

    /**
     * Implementation method for showing the list of all container types.
     * @param securitySession security session object.
     * @param request request object.
     * @param response response object.
     * @return the forward name for the container types page.
     * @throws Exception exception.
     */
    @Override
    public String execute(SecuritySession securitySession , HttpServletRequest request, HttpServletResponse response) throws Exception {
        String action = "success";

        /**
		 * check access permissions of the logged in user for folder type
		 */
		if(!(securitySession.isSystemAdministrator()) && Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
        log.trace(">>ShowContainerTypesAction");

        try{
            // retrieve all container types in the system.
    		List<ContainerType> containerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(securitySession);
            
    		HttpSession session= request.getSession();
    		// Drops the user group selection stored by the single folder type view, so a later
    		// view does not inherit it.
    		if(session.getAttribute("selectedAllowedUserGroups") != null) {
    			session.removeAttribute("selectedAllowedUserGroups");
    		}
			Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
			// Pending cleanup jobs run against the HTTP session before a new ContainerTypeCleanup
			// is registered.
			teamsSession.performCleanup(request.getSession());
			teamsSession.addCleanupJob(new ContainerTypeCleanup("ContainerTypeCleanup"));
			
            request.setAttribute("containerTypes", containerTypes);
       	    request.setAttribute("template_title", "Folder types");
            
    	}catch(BaseTeamsException bte){
            // The exception's message is neither logged nor shown. The method still returns
            // "success" without the "containerTypes" attribute.
            log.error("Error while retrieving Folder types");
            request.setAttribute("errMsgs", "Error while retrieving Folder types");
        }

        log.trace("<<ShowContainerTypesAction");
        return action;
    }

    @Override
    public Object getModel() {
        return null;
    }
}
