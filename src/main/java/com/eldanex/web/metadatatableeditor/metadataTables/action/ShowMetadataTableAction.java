package com.eldanex.web.metadatatableeditor.metadataTables.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.metadataTables.MetadataTableConstants;
import com.eldanex.web.metadatatableeditor.metadataTables.form.MetadataTableForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads an existing table into the form for viewing or editing. An empty name prepares a create
 * form instead.
 */
public class ShowMetadataTableAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(ShowMetadataTableAction.class);
	
	/**
	 * Private form property
	 */
	private MetadataTableForm metadataTableForm = new MetadataTableForm();
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse httpServletResponse)
			throws Exception 
	{
		log.trace(">>ShowMetadataTableAction");
		String action = "success";
		boolean isSortAction = false;
		String viewMode = null;
		
		// Check for Authorization to access the tile/action
		// Validate the user has custom table configure permissions.						
		if (Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
    	
		// Fetch tableName from request parameter
		String tableName = request.getParameter(MetadataTableConstants.METADATA_TABLE_NAME_SELECTED);
		viewMode = request.getParameter(MetadataTableConstants.VIEW_MODE);
		String isSort = request.getParameter(MetadataTableConstants.IS_SORT_ACTION);
		if(isSort != null)
		{
			// Only the exact lowercase "true" counts as a sort action.
			isSortAction = isSort.equals("true");
		}
		// The name and the view mode are cleaned before they are logged, placed in the request, or
		// used for lookup.
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		tableName = cleaner.clean(tableName);
		viewMode = cleaner.clean(viewMode);
		
		log.debug(" MetadataTable Name -- " + tableName + " ViewMode --- " + viewMode);
		// Set the viewMode as attribute in the request context
		request.setAttribute(MetadataTableConstants.VIEW_MODE, viewMode);
		
		// A null or empty name means a create. The form then keeps its default columns.
		DatabaseTable table = null;
		
		// Table name should not be null or empty
		// If it is null or empty, it is a create case.
		if(tableName != null && !tableName.equals(""))
		{
			// Fetch all table details of given table name from database view 
			table = MetadataAdminServices.getInstance().retrieveMetadataTableByName(tableName, securitySession);
			// Convert the table columns into list
			List<DatabaseColumn> columns = Arrays.asList(table.getColumns());
	
			// Arrays.asList gives a fixed-size list backed by the table's array. Adding or
			// removing columns on it throws UnsupportedOperationException.
			metadataTableForm.setTableColumns(columns);
		}
		// The name is set in both branches, so a create form receives null or "" as its name.
		metadataTableForm.setName(tableName);
		
		log.trace("<<ShowMetadataTableAction");
		
		return action;
	}
	
	/**
	 * Implementation of the model driven interface
	 * 
	 * @return MetadataTableForm
	 */
	@Override
	public MetadataTableForm getModel()
	{
		return metadataTableForm;
	}
	
	/**
	 * Public property method for the form
	 * 
	 * @return MetadataTableForm
	 */
	public MetadataTableForm getMetadataTableForm()
	{
		return metadataTableForm;
	}
}
