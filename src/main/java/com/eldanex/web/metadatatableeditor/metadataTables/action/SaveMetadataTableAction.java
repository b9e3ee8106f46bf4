package com.eldanex.web.metadatatableeditor.metadataTables.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.metadataTables.MessageCatalog;
import com.eldanex.web.metadatatableeditor.metadataTables.MetadataTableConstants;
import com.eldanex.web.metadatatableeditor.metadataTables.form.MetadataTableForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates or updates a table depending on the form's isNew flag. The form's columns replace the
 * table's columns in both cases.
 */
public class SaveMetadataTableAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(SaveMetadataTableAction.class);
	
	/**
	 * Private form property
	 */
	private MetadataTableForm metadataTableForm = new MetadataTableForm();
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse httpServletResponse)
			throws Exception 
	{
		log.trace(">>SaveMetadataTableAction");
		String action = "success";

		// Check for Authorization to access the tile/action
		// Validate the user has custom table configure permissions.						
		if (Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
    	
		// Fetch the table name from form if it is new, otherwise fetch it from request
		String tableName = null;
		
		// A new table takes its name from the form, and an existing one takes it from the request.
		// Both are upper-cased before cleaning, so "my_table" is created or looked up as
		// "MY_TABLE". A missing name throws NullPointerException here.
		if(metadataTableForm.getIsNew()){
			tableName = metadataTableForm.getName().toUpperCase();
		} else{
			tableName = request.getParameter(MetadataTableConstants.METADATA_TABLE_NAME_SELECTED).toUpperCase();
		}
		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		tableName = cleaner.clean(tableName);
		
		DatabaseTable table = null;
		// Create a new database table if it is a new table being created
		if(metadataTableForm.getIsNew()){
			table = new DatabaseTable();
			table.setTableName(tableName);
		}
		// Otherwise, fetch the table from database
		else
		{
			// The stored table is fetched only to be updated. Its columns are replaced wholesale
			// just below.
			table = MetadataAdminServices.getInstance().retrieveMetadataTableByName(tableName, securitySession);
		}
		
		// Get the list of columns from form and convert it to a database column array
		int numColumns = metadataTableForm.getTableColumns().size();
		// toArray with an exact-size array fills and returns that array in form order.
		table.setColumns(metadataTableForm.getTableColumns().toArray(new DatabaseColumn[numColumns]));
		
		// Set the property - tabular to false for all custom tables
		table.setTabular(false);
		
		// Every saved table has just been marked non-tabular, which keeps it in the list the
		// display action shows.
		try 
		{
			// Create the new table
			if(metadataTableForm.getIsNew()){
				MetadataAdminServices.getInstance().createMetadataDatabaseTable(table, securitySession);
				request.setAttribute("infoMsgs", MessageCatalog.CREATED_SUCCESSFULLY);
			}
			// Update the existing table
			else
			{
				MetadataAdminServices.getInstance().updateDatabaseTable(table, securitySession);
				request.setAttribute("infoMsgs", MessageCatalog.UPDATED_SUCCESSFULLY);
			}
		} 
		catch (BaseTeamsException bte) 
		{
			// Only a failed create or update returns "error". The message and debug message are
			// joined with ':'.
			action = "error";
			request.setAttribute("errMsgs", bte.getMessage() + ":" + bte.getDebugMessage());
			return action;
		}
		
		log.trace("<<SaveMetadataTableAction");
		
		return action;
	}
	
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
