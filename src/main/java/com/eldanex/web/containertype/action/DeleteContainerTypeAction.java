/*
 * Deletes one folder (container) type, then reloads the full list of container types into the
 * request so the list page can be redrawn. The id comes from the "id" request parameter, or from
 * the "id" request attribute when the parameter is absent. A failed delete and a failed reload are
 * each reported through request attributes rather than thrown, and in both cases the method still
 * returns "success".
 */
package com.eldanex.web.containertype.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.container.ContainerType;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteContainerTypeAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = 534800958922655672L;
	private static final Log log = LogFactory.getLog(DeleteContainerTypeAction.class);

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String action ="success";
		log.trace(">>DeleteContainerTypeAction");
		// Access is refused only when both conditions hold: the user is not a system administrator
		// and the FOLDER_TYPES:MANAGE token is restricted. Either an administrator or an
		// unrestricted token gets through.
		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		String containerTypeId = request.getParameter("id");
	    // Cleaning container id param for XSS characters
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
    	containerTypeId = cleaner.clean(containerTypeId);
		if(containerTypeId==null){
			// Fallback for callers that forward here with the id set as a request attribute
			// instead of a parameter.
			containerTypeId=(String)request.getAttribute("id");
		}
		if (containerTypeId != null) {
			//Cleaning container id param for XSS characters
			containerTypeId = cleaner.clean(containerTypeId);
			try{
				ContainerTypeAdminServices.getInstance().removeContainerType(new TeamsIdentifier(containerTypeId), securitySession);
				request.setAttribute("infoMsgs", "Successfully deleted container type of id : "+containerTypeId);
			}catch(BaseTeamsException bte){
				log.error("Error while deleting Folder type [" + containerTypeId + "]: " + bte.getMessage());
				request.setAttribute("errMsgs", "Error while deleting Folder type [" + containerTypeId + "]: " + bte.getMessage());
			}
		}else{
			request.setAttribute("errMsgs", "Invalid container type id : "+containerTypeId+" is provided for deletion.");
		}
		// The list is reloaded whether or not the delete succeeded, so the page has containerTypes
		// to show unless this lookup itself fails.
		try{
			List<ContainerType> containerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(securitySession);
			request.setAttribute("containerTypes", containerTypes);
			request.setAttribute("template_title", "Folder types");
		}catch(BaseTeamsException bte){
			log.error("Error while loading container types as " + bte.getMessage());
			// Uses the same errMsgs key as the delete failure, so when both fail, this reload
			// message replaces the earlier delete message.
			request.setAttribute("errMsgs", "Error while loading container types for after deleting container type : "+containerTypeId);
		}
		log.trace("<<DeleteContainerTypeAction");

		return action;
	}

	@Override
	public Object getModel() {
		return null;
	}
}
