/*
 * Opens the custom table editor. Once the caller passes the CUSTOM_TABLES:CONFIGURE restriction
 * check, it runs the session cleanup, sets the page icon, and resets the sort field and order of
 * four table lists in the HTTP session to name ascending. The cascading-list keys come from
 * CascadingMappingTableConstants, so DisplayCascadingMappingTablesAction later reads back the
 * values written here when a request carries no sort parameters. The form field is exposed to the
 * framework through getModel.
 */
package com.eldanex.web.metadatatableeditor.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.CascadingMappingTableConstants;
import com.eldanex.web.metadatatableeditor.form.DisplayMetadataTableEditorForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DisplayMetadataTableEditorAction.
 * 
 */
public class DisplayMetadataTableEditorAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DisplayMetadataTableEditorAction.class);

	private DisplayMetadataTableEditorForm displayMetadataTableEditorForm = new DisplayMetadataTableEditorForm();

 

	/**
	 * Action method to display the custom table editor and reset the table sort settings.
	 */
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.trace(">>DisplayMetadataTableEditorAction");
		String action = "success";
		 
			// On a restricted session the method returns access_denied at once with the message in
			// errMsgs, so the cleanup and sort resets never run.
			if(Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE") ){
	        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
	    		return "access_denied";
	    	}
		
			// The Session must already be a request attribute under Common.TEAMS_SESSION; a
			// missing one casts to null and the cleanup call then throws NullPointerException.
			Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
			teamsSession.performCleanup(request.getSession());
			request.setAttribute("template_icon", "/teams/images/common/icons/title_metadata48.svg");

			// Each pair overwrites any sort chosen earlier in the session, so reopening the editor
			// always starts sorted by name ascending.
			request.getSession().setAttribute("metadataTablesSortBy", "name");
			request.getSession().setAttribute("metadataTablesSortOrder", "asc");
			
			request.getSession().setAttribute("tabularMetadataTablesSortBy", "name");
			request.getSession().setAttribute("tabularMetadataTablesSortOrder", "asc");
			
			request.getSession().setAttribute("lookupDomainTablesSortBy", "name");
			request.getSession().setAttribute("lookupDomainTablesSortOrder", "asc");		
			
			request.getSession().setAttribute(CascadingMappingTableConstants.CASCADING_MAPPING_TABLES_SORT_BY, "name");
			request.getSession().setAttribute(CascadingMappingTableConstants.CASCADING_MAPPING_TABLES_SORT_ORDER, "asc");		  
			log.info("<<DisplayMetadataTableEditorAction.......... ");	
		
			return action;
	}

	/*
	 * Method to get the form model for validations
	 */

	@Override
	public DisplayMetadataTableEditorForm getModel()
	{
		return this.displayMetadataTableEditorForm;
	}

	/**
	 * @return the displayMetadataTableEditorForm
	 */
	public DisplayMetadataTableEditorForm getDisplayMetadataTableEditorForm()
	{
		return displayMetadataTableEditorForm;
	}

	
}
