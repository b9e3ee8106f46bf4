/*
 * Shows the list of metadata profiles. After a permission check, execute fills the held form with
 * every profile from MetadataProfileHelper, and getModel hands that form to the view. Before
 * returning, it runs the session wrapper's pending cleanup, then clears import-template state and
 * registers a new ImportTemplateCleanup job on that wrapper.
 */
package com.eldanex.web.metadata.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadata.form.MetadataProfilesForm;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayMetadataProfilesAction extends BaseAbstractAction
{
	private static final long serialVersionUID = -7663416857807081602L;
	private static final Log log =  LogFactory.getLog(DisplayMetadataProfilesAction.class);
	private static final String ImportTemplateCleanupID = "ImportTemplateCleanup";
	/**
	 * Created once per action instance and filled on each execute; the setter can replace it.
	 */
	private MetadataProfilesForm metadataProfilesForm = new MetadataProfilesForm();
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DisplayMetadataProfilesAction");
		
		String action = "success";
		// Administrators always pass; others are refused only when all three of the VIEW, CREATE
		// and EDIT tokens are restricted, so any one of them is enough.
		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:VIEW") &&
				Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:CREATE") && Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:EDIT"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		//Retrieve the information for all the metadata profiles
		metadataProfilesForm.setMetadataProfiles(MetadataProfileHelper.retrieveMetadataProfiles(securitySession));
		
		// The session wrapper comes from a request attribute, and its pending cleanup runs before
		// the new job is added below.
		Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
		teamsSession.performCleanup(request.getSession());
		// Clears the import-template selections left in the HTTP session, and registers the job so
		// the user group tree of the import template attaches its hierarchy to be reset later.
		ImportTemplateCleanup importTemplateCleanup = new ImportTemplateCleanup(ImportTemplateCleanupID);
		// The new job has no hierarchy set yet, so this call only removes the
		// importTemplateSelectedUserGroups and viewOnly session attributes when present.
		importTemplateCleanup.cleanup(teamsSession,request.getSession());
		teamsSession.addCleanupJob(importTemplateCleanup);
		
		log.trace("<<DisplayMetadataProfilesAction");
		return action;
	}

	@Override
	public MetadataProfilesForm getModel() {
		return metadataProfilesForm;
	}

	public MetadataProfilesForm getMetadataProfilesForm() {
		return metadataProfilesForm;
	}
	public void setMetadataProfilesForm(MetadataProfilesForm metadataProfilesForm) {
		this.metadataProfilesForm = metadataProfilesForm;
	}
}
