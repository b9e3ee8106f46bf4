/*
 * Handles the request that opens the Metadata Editor page. After the same permission check and
 * session cleanup as the other metadata actions, it sets the page icon and resets the stored sort
 * choices. Each metadata section gets a sort attribute and the order "asc" in the HTTP session.
 * Section actions read these values back when a request carries no sort parameter, so opening the
 * editor always starts every list in its default order.
 */
package com.eldanex.web.metadataconfigurations.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.form.DisplayMetadataConfigurationsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action object supporting the Metadata Configurations page.
 *
 */
public class DisplayMetadataConfigurationsAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DisplayMetadataConfigurationsAction.class);
	/**
	 * One form instance belongs to each action object and is returned by both getters. Execute
	 * never writes to it here, so it reaches the view with the values it was constructed with.
	 */
	private DisplayMetadataConfigurationsForm displayMetadataConfigurationsForm = new DisplayMetadataConfigurationsForm();

	@Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
            throws Exception
	{
		log.trace(">>DisplayMetadataConfigurationsAction");
		String action = "success";
		
		//checking the user's tokens
		if(Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
		teamsSession.performCleanup(request.getSession());
		
		request.setAttribute("template_icon", "/teams/images/common/icons/title_metadata48.svg");
		
		//resetting the sort variables for the various metadata sections
		request.getSession().setAttribute("modelsSortBy", "name");
		request.getSession().setAttribute("modelsSortOrder", "asc");
		request.getSession().setAttribute("fieldGroupsSortBy","name");
		request.getSession().setAttribute("fieldGroupsSortOrder","asc");
		request.getSession().setAttribute("fieldsSortBy","name");
		request.getSession().setAttribute("fieldsSortOrder","asc");
		request.getSession().setAttribute("tabularFieldsSortBy", "name");
		request.getSession().setAttribute("tabularFieldsSortOrder", "asc");
		// Lookup domains default to sorting by "id", while every other section uses "name".
		request.getSession().setAttribute("lookupDomainsSortBy","id");
		request.getSession().setAttribute("lookupDomainsSortOrder","asc");		
		// These two keys hold the same strings as CascadingGroupConstants.
		// DisplayCascadingGroupsAction falls back to them when its request has no sort parameters.
		request.getSession().setAttribute("cascadingGroupsSortBy","name");
		request.getSession().setAttribute("cascadingGroupsSortOrder","asc");		
		
		log.info("<<DisplayMetadataConfigurationsAction.......... ");
		return action;
	}
	
	@Override
	public DisplayMetadataConfigurationsForm getModel() 
	{
		return displayMetadataConfigurationsForm;
	}

	public DisplayMetadataConfigurationsForm getDisplayMetadataConfigurationsForm()
	{
		return displayMetadataConfigurationsForm;
	}
}
