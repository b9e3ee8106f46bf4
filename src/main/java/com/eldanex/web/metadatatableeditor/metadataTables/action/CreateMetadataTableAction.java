/*
 * Prepares the form for creating a new metadata table. After a permission check, it marks the form
 * as new and seeds its column list with one non-nullable UOI_ID character column. getModel and
 * getMetadataTableForm both return that same form instance, so the view sees what execute filled
 * in.
 */
package com.eldanex.web.metadatatableeditor.metadataTables.action;

import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.metadataTables.MetadataTableConstants;
import com.eldanex.web.metadatatableeditor.metadataTables.form.MetadataTableForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreateMetadataTableAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(CreateMetadataTableAction.class);
	
	/**
	 * Private form property
	 */
	private MetadataTableForm metadataTableForm = new MetadataTableForm();
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse httpServletResponse)
			throws Exception 
	{
		log.trace(">>CreateMetadataTableAction");
		String action = "success";

		// Check for Authorization to access the tile/action
		// Validate the user has custom table configure permissions.						
		if (Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE"))
		{
			// Denied users get an error message and the "access_denied" result, and the form is
			// left untouched.
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
    	
		TeamsServlet.getXssCleanerInstance();
		
		// Set New to true 
		metadataTableForm.setIsNew(true);
		
		// Database view table contains UOI_ID column by default
		DatabaseColumn uoiColumn = new DatabaseColumn();
		// The fixed values are a 40-character column with precision 0, which is neither nullable
		// nor a primary key.
		uoiColumn.setColumnName("UOI_ID");
		uoiColumn.setMetadataDatatype(MetadataTableConstants.DATATYPE_CHARACTER);
		uoiColumn.setSize(40);
		uoiColumn.setNullable(false);
		uoiColumn.setPrimaryKey(false);
		uoiColumn.setPrecision(0);
		
		// A fresh list holding only this column replaces any earlier column list, so every
		// new-table form starts with exactly one column.
		ArrayList<DatabaseColumn> columns = new ArrayList<DatabaseColumn>();
		columns.add(uoiColumn);
		
		metadataTableForm.setTableColumns(columns);
		
		log.trace("<<CreateMetadataTableAction");
		
		return action;
	}
	
	@Override
	public MetadataTableForm getModel()
	{
		// Returns the field set up in execute, so the model and the public form property are one
		// object.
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
