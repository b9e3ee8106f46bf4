package com.eldanex.web.metadatatableeditor.metadataTables.action;

import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.metadataTables.MetadataTableComparator;
import com.eldanex.web.metadatatableeditor.metadataTables.MetadataTableConstants;
import com.eldanex.web.metadatatableeditor.metadataTables.form.DisplayMetadataTablesForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Lists the editable non-tabular tables, sorted by the user's choice, which is remembered in the
 * session.
 */
public class DisplayMetadataTablesAction extends BaseAbstractAction 
{
	private static final Log log = LogFactory.getLog(DisplayMetadataTablesAction.class);
	
	private DisplayMetadataTablesForm displayMetadataTablesForm = new DisplayMetadataTablesForm();
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse httpServletResponse)
			throws Exception 
	{
		log.trace(">>DisplayMetadataTablesAction");
		String action = "success";

		// Check for Authorization to access the tile/action
		// Validate the user has custom table configure permissions.						
		if (Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
    	
		request.setAttribute("template_icon", "/teams/images/common/icons/title_metadata48.svg");
		
		// Get sort by and sort order
		String metadataTablesSortBy = request.getParameter(MetadataTableConstants.METADATA_TABLES_SORT_BY);
		// A non-empty parameter is stored in the session and used. An absent or empty one falls
		// back to the session value. On the first visit that value is null, and the comparator
		// then falls back to "name" and "asc".
		String metadataTablesSortOrder = request.getParameter(MetadataTableConstants.METADATA_TABLES_SORT_ORDER);

		// Validate the sort by is not null or empty 
		if (metadataTablesSortBy != null && !metadataTablesSortBy.equals(""))
		{
			// Set the sort by as session attribute
			request.getSession().setAttribute(MetadataTableConstants.METADATA_TABLES_SORT_BY, metadataTablesSortBy);
		}
		else
		{
			// Get the sort by from session attribute
			metadataTablesSortBy = (String) request.getSession().getAttribute(MetadataTableConstants.METADATA_TABLES_SORT_BY);
		}

		
		// Validate sort order is not null or empty
		if (metadataTablesSortOrder != null && !metadataTablesSortOrder.equals(""))
		{
			// Set the new sort order as session attribute
			request.getSession().setAttribute(MetadataTableConstants.METADATA_TABLES_SORT_ORDER, metadataTablesSortOrder);
		}
		else
		{
			// Get the current sort order from session attribute
			metadataTablesSortOrder = (String) request.getSession().getAttribute(MetadataTableConstants.METADATA_TABLES_SORT_ORDER);
		}
		
		// Fetch all editable metadata tables from database
		List<DatabaseTable> allMetadataTables = MetadataAdminServices.getInstance().retrieveEditableMetadataTables(securitySession);
		
		// Removing the tabular tables as we need to show only custom tables for editing
		List<DatabaseTable> tabularMetadataTables = new ArrayList<DatabaseTable>();
		
		// Remove all metadata tables which are  tabular
		for (int i = 0; i < allMetadataTables.size(); i++)
		{
			// Tabular tables are collected first and removed after the loop, so the list is never
			// modified while it is being indexed.
			if (allMetadataTables.get(i).isTabular())
			{
				tabularMetadataTables.add(allMetadataTables.get(i));
			}
		}
		// Tabular tables are removed before sorting, so only custom tables reach the form.
		allMetadataTables.removeAll(tabularMetadataTables);
		// Sort the metadata tables
		Collections.sort(allMetadataTables, new MetadataTableComparator(metadataTablesSortBy, metadataTablesSortOrder));
		
		// convert the list to a table array
		DatabaseTable[] allMetadataTablesArray = new DatabaseTable[allMetadataTables.size()];
		// toArray with an exact-size array fills and returns that same array.
		displayMetadataTablesForm.setMetadataTables(allMetadataTables.toArray(allMetadataTablesArray));

		// Clear the non-persistent data the user has added to the session attribute
		Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
		// The request must carry the TEAMS_SESSION attribute, otherwise this call throws
		// NullPointerException. Cleanup runs on every display of the list.
		teamsSession.performCleanup(request.getSession());
		
		// This logs at info level and includes every table in the list.
		log.info("<<DisplayMetadataTablesAction.......... " + allMetadataTables);
		
		return action;
	}
	
	@Override
	public DisplayMetadataTablesForm getModel()
	{
		return displayMetadataTablesForm;
	}
	
	/**
	 * Public property method for the form
	 * 
	 * @return DisplayMetadataTablesForm
	 */
	public DisplayMetadataTablesForm getDisplayMetadataTablesForm()
	{
		return displayMetadataTablesForm;
	}

}
