/*
 * Shows all interval profiles on the management page. After the permission check, it fetches every
 * profile type from IntervalFacetProfileServices and puts the list into the display form. It then
 * runs the cleanup jobs of the session object stored in the request and registers an
 * IntervalProfileConfigurationCleanup job. The new job is added only after performCleanup has run.
 */
package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalProfileConstants;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.form.DisplayIntervalProfileConfigurationsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayIntervalProfileConfiguratonsAction extends BaseAbstractAction{
	
	private static final long serialVersionUID = -2473966510715328968L;
	
	private static final Log log = LogFactory.getLog(DisplayIntervalProfileConfiguratonsAction.class);
	
	/**
	 * Holds the profile list that is shown, set fresh on each execute.
	 */
	private DisplayIntervalProfileConfigurationsForm intervalProfileConfigurationForm = new DisplayIntervalProfileConfigurationsForm();

   public String execute(SecuritySession securitySession,
    		HttpServletRequest request, HttpServletResponse response
    		) throws Exception {
	   log.trace(">>DisplayIntervalProfileConfiguratonsAction");
   	String action = "success";

   	// Check for Interval profiles:Manage explicitly
	if (Common.isTokenRestricted(securitySession,
			"INTERVAL_PROFILES:MANAGE")) {
		request.setAttribute("errMsgs","You do not have permission to perform this action.");
		return "access_denied";
	}

   	// The list covers PROFILE_TYPES.ALL, so date and numeric profiles come back together.
   	List<IntervalFacetProfile> allProfiles = (List<IntervalFacetProfile>)IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileList(false, IntervalProfileConstants.PROFILE_TYPES.ALL, securitySession);
	intervalProfileConfigurationForm.setIntervalProfileConfigurations(allProfiles);
	// The session object comes from the request attribute named by Common.TEAMS_SESSION, not from
	// the HTTP session.
	Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
	  teamsSession.performCleanup(request.getSession());
	  // Registered after the cleanup call above, so this call to performCleanup does not run the
	  // job added here.
	  teamsSession.addCleanupJob(
	  new IntervalProfileConfigurationCleanup("IntervalProfileConfigurationCleanup")
	 );
	   // Logs the whole profile list at info level on every display.
	   log.info("<<DisplayFacetConfiguratonsAction.......... " + allProfiles); 
   	return action;
   }
   
	/**
	 * The display form is both the model and the named getter's result.
	 */
	public DisplayIntervalProfileConfigurationsForm getModel() {
		return intervalProfileConfigurationForm;
	}
	public DisplayIntervalProfileConfigurationsForm getDisplayIntervalProfileConfigurationsForm() {
		return intervalProfileConfigurationForm;
	}
}
