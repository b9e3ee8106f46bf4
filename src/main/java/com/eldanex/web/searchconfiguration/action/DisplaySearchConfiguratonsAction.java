/*
 * Lists the stored search configurations for a system administrator. After the admin check, the
 * form is filled with the list that AssetSearchServices.retrieveSearchConfigurationList returns
 * when called with true. The request's session wrapper then runs any pending cleanups and
 * registers a SearchConfigurationCleanup job.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.form.DisplaySearchConfigurationsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 
 * 
 * Defines action to be invoked by Struts controller to retrieve
 * all available search configurations defined in the repository
 *  
 *
 */
public class DisplaySearchConfiguratonsAction extends BaseAbstractAction {
	private static final long serialVersionUID = -808084492847640221L;
	private static final Log log = LogFactory.getLog(DisplaySearchConfiguratonsAction.class);
	/**
	 * The form is created once per action object, and each execute replaces its configuration
	 * list. It is exposed through both getModel and getDisplaySearchConfigurationsForm.
	 */
	private DisplaySearchConfigurationsForm searchConfigurationForm = new DisplaySearchConfigurationsForm();
	
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>DisplaySearchConfiguratonsAction");
		String action="success";
		
		if(!securitySession.isSystemAdministrator()) {
			 request.setAttribute("errMsgs", 
	            	"You do not have permission to perform this action.");
	            return "access_denied";
		}
		
		searchConfigurationForm.setSearchConfigurations(AssetSearchServices.getInstance().retrieveSearchConfigurationList(true,securitySession));
		log.trace("<<DisplayMetadataProfilesAction");
        
        // Run pending session cleanups, then register one for search configuration data
        Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
        // The wrapper comes from the request attribute Common.TEAMS_SESSION and is given the
        // servlet HTTP session. Cleanup runs before the new job is added, so this call does not
        // run the job registered here.
        teamsSession.performCleanup(request.getSession());
        teamsSession.addCleanupJob(new SearchConfigurationCleanup("SearchConfigurationCleanup"));
		log.trace("<<DisplaySearchConfiguratonsAction");
		return action;
	}

	public DisplaySearchConfigurationsForm getModel() {
		return searchConfigurationForm;
	}
	public DisplaySearchConfigurationsForm getDisplaySearchConfigurationsForm() {
		return searchConfigurationForm;
	}
}
