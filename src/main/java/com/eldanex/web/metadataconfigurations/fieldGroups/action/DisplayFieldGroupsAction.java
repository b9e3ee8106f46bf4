/*
 * Builds the field group list view. It resolves the sort column and order, loads all field groups
 * with their edit permissions, sorts the groups and passes both to the form. It then runs the
 * teams session's cleanup step and registers a FieldGroupCleanup job, which removes the
 * availableFields and availableTables attributes from the HTTP session when it runs. Access
 * requires the METADATA:CONFIGURE token.
 */
package com.eldanex.web.metadataconfigurations.fieldGroups.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.CategoryEditPermission;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.fieldGroups.FieldGroupComparator;
import com.eldanex.web.metadataconfigurations.fieldGroups.form.DisplayFieldGroupsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is used to populate values into Field Groups List view.
 */
public class DisplayFieldGroupsAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DisplayFieldGroupsAction.class);
	private DisplayFieldGroupsForm fieldGroupsForm = new DisplayFieldGroupsForm();

	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws BaseTeamsException
	{
		log.trace(">>DisplayFieldGroupsAction");
		String action = "success";
		
		if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return "access_denied";
		}
		request.setAttribute("template_icon", "/teams/images/common/icons/title_metadata48.svg");

		// A non-empty parameter is saved to the HTTP session and a missing or empty one is read
		// back from it, so the chosen sort persists across visits.
		String fieldGroupsSortBy = request.getParameter("fieldGroupsSortBy");
		String fieldGroupsSortOrder = request.getParameter("fieldGroupsSortOrder");

		// sort Field Groups
    	if (fieldGroupsSortBy == null || fieldGroupsSortBy.equals("")) {
			fieldGroupsSortBy = (String)request.getSession().getAttribute("fieldGroupsSortBy");
	    } else {
	    	request.getSession().setAttribute("fieldGroupsSortBy",fieldGroupsSortBy);
	    }
		if (fieldGroupsSortOrder == null || fieldGroupsSortOrder.equals("")) {
			fieldGroupsSortOrder = (String)request.getSession().getAttribute("fieldGroupsSortOrder");
	    } else {
	    	request.getSession().setAttribute("fieldGroupsSortOrder",fieldGroupsSortOrder);
	    }
    	
		MetadataCategory[] allFieldGroups = MetadataConfigurationServices.getInstance().retrieveAllCategories(securitySession,false);
		CategoryEditPermission[] permissions = MetadataConfigurationServices.getInstance().retrieveMRDCategoryEditPermissions(securitySession);
		// Maps each field group id string to its editable flag; a repeated id keeps the last flag
		// seen.
		Map<String, Boolean> permissionsMap = new HashMap<String, Boolean>();
		for(int i = 0; i < permissions.length; i++) {
			permissionsMap.put(permissions[i].getId().asString(), permissions[i].isEditable());
		}
        if (allFieldGroups != null) {
            // Arrays.asList wraps the array, so sorting the list sorts allFieldGroups in place and
            // the array handed to the form is already ordered. With no stored sort column, both
            // equalsIgnoreCase tests in FieldGroupComparator fail and compare returns 0 for every
            // pair, so the stable sort keeps the service order. A null sort order leaves the
            // multiplier at 1, which is ascending.
            Collections.sort(Arrays.asList(allFieldGroups),new FieldGroupComparator(fieldGroupsSortBy,fieldGroupsSortOrder));
        }// sorting done
		fieldGroupsForm.setMetadataFieldGroups(allFieldGroups);
		fieldGroupsForm.setFieldGroupPermissions(permissionsMap);
		Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
		teamsSession.performCleanup(request.getSession());
		teamsSession.addCleanupJob(new FieldGroupCleanup("FieldGroupCleanup"));
		log.info("DisplayFieldGroupsAction.......... "  + allFieldGroups);
		return action;
	}

	public DisplayFieldGroupsForm getModel()
	{
		return fieldGroupsForm;
	}

	public DisplayFieldGroupsForm getDisplayFieldGroupsForm()
	{
		return fieldGroupsForm;
	}
}
