/*
 * Deletes one stored search configuration for a system administrator. Other users get an errMsgs
 * attribute and the access_denied result. Otherwise the searchConfigId request parameter is parsed
 * to a long. The configuration is then locked and deleted through the AssetSearchServices
 * singleton, using the caller's security session, and an infoMsgs attribute and the success result
 * are returned.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Defines action to be invoked by Struts controller to delete a specified
 * Search configuration
 * 
 */
public class DeleteSearchConfiguratonAction extends BaseAbstractAction {
	private static final long serialVersionUID = 3773368696573661263L;
	private static final Log log = LogFactory
			.getLog(DeleteSearchConfiguratonAction.class);

	public String execute(SecuritySession securitySession, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>DeleteSearchConfiguratonAction");
		String action = "success";

		if(!securitySession.isSystemAdministrator()) {
			 request.setAttribute("errMsgs", 
	            	"You do not have permission to perform this action.");
	            return "access_denied";
		}
		
		String searchConfigId = request.getParameter("searchConfigId");

		log.debug("Deleted Search configuration Id -- " + searchConfigId);
		// Without a searchConfigId the service is not called, but the success message below is
		// still set. A non-numeric id makes Long.parseLong throw NumberFormatException out of
		// execute.
		if (searchConfigId != null) {
			AssetSearchServices.getInstance().lockSearchConfiguration(
					new TeamsNumberIdentifier(Long.parseLong(searchConfigId)),securitySession);
			AssetSearchServices.getInstance().deleteSearchConfiguration(
					new TeamsNumberIdentifier(Long.parseLong(searchConfigId)),securitySession);
		}
		request.setAttribute("infoMsgs",
		"Search Configuration is deleted Successfully");
		log.trace("<<DeleteSearchConfiguratonAction");
		return action;
	}

	@Override
	public Object getModel() {
		return null;
	}

}
