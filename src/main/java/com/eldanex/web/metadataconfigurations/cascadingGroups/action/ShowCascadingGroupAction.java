/*
 * Loads one cascading group by the cleaned cascadingGroupId parameter and copies its id, prompt,
 * description, implementation class and domain table name into the form that getModel exposes.
 * Unless viewMode is "view", it also fetches the database tables offered for cascading groups and
 * sorts them by name for the edit page. Callers without the METADATA:CONFIGURE token get
 * "access_denied" before any lookup is made.
 */
package com.eldanex.web.metadataconfigurations.cascadingGroups.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.cascadingGroups.form.CascadingGroupForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is used to populate values into Cascading Group Details view and update view.
 */
public class ShowCascadingGroupAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(ShowCascadingGroupAction.class);
	/**
	 * Filled by execute and returned by both getModel and getCascadingGroupForm, so those getters
	 * reflect the last execute call on this instance.
	 */
	CascadingGroupForm cascadingGroupForm = new CascadingGroupForm();

	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.trace(">>ShowCascadingGroupAction");
		String action = "success";
		
		if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return "access_denied";
		}
		String cascadingGroupIdString = request.getParameter("cascadingGroupId");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		String viewMode = request.getParameter("viewMode");
			
		//requestSanitization
		cascadingGroupIdString = cleaner.clean(cascadingGroupIdString);
		// viewMode is cleaned before it is stored as a request attribute and before the "view"
		// test below uses it.
		viewMode = cleaner.clean(viewMode);
		// Set the view mode in request
		request.setAttribute("viewMode", viewMode);
		CascadingGroup cascadingGroup = MetadataConfigurationServices.getInstance().retrieveCascadingGroupById(securitySession, new TeamsIdentifier(cascadingGroupIdString), false);
		List<DatabaseTable> availableTables = null;
		// Any viewMode other than exactly "view", null included, takes this branch; in view mode
		// availableTables stays null.
		if (!"view".equals(viewMode))
		{
			// retrieve the MRD tables available for cascading groups
			DatabaseTable[] availableTablesArray = MetadataConfigurationServices.getInstance().retrieveMRDCascadingGroupTables(securitySession);
			if (availableTablesArray != null)
			{
				// Arrays.asList is backed by the array, so the sort below reorders
				// availableTablesArray itself.
				availableTables = Arrays.asList(availableTablesArray);
				// sort the available tables based on name
				Collections.sort(availableTables, new Comparator<DatabaseTable>() 
				{
					public int compare (DatabaseTable databaseTable1, DatabaseTable databaseTable2)
					{
						// When either entry is null the pair is treated as equal.
						if (databaseTable1 != null && databaseTable2 != null)
						{
							// Names are lowercased first, so "accounts" sorts before "Budget"; a
							// plain compareTo would put "Budget" first because uppercase letters
							// order before lowercase ones.
							return databaseTable1.getTableName().toLowerCase().compareTo(databaseTable2.getTableName().toLowerCase());
						}
						return 0;
					}
				});
			}
		}
		cascadingGroupForm.setId(cascadingGroup.getId().toString());
		cascadingGroupForm.setPrompt(cascadingGroup.getPrompt());
		cascadingGroupForm.setDescription(cascadingGroup.getDescr());
		cascadingGroupForm.setImplementationClass(cascadingGroup.getImplementationClass());
		cascadingGroupForm.setTableName(cascadingGroup.getDomainTableName());
		// This is null when viewMode is "view" or when the service returned no table array.
		cascadingGroupForm.setAvailableTables(availableTables);
		log.trace("<<ShowCascadingGroupAction");
		return action;	
	}

	public CascadingGroupForm getModel()
	{
		return cascadingGroupForm;
	}

	public CascadingGroupForm getCascadingGroupForm()
	{
		return cascadingGroupForm;
	}
}
