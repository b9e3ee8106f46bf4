/*
 * Creates a cascading mapping table from the submitted form. It builds a table definition whose
 * first column is a non-null CODE primary key, followed by one nullable column per cascading
 * element, each a CHARACTER column of size 2000. The table is named after the form name,
 * upper-cased and passed through the XSS cleaner, and that name is also stamped on each element.
 * The service then creates the table and its element records in that order, and the outcome goes
 * into request attributes while the result stays success.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.CascadingMappingTableConstants;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.MessageCatalog;
import com.eldanex.web.metadatatableeditor.cascadingMappingTables.form.CascadingMappingTableForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveCascadingMappingTableAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(SaveCascadingMappingTableAction.class);

	/**
	 * Supplies the table name and elements read in execute; both getters return this same
	 * instance.
	 */
	private CascadingMappingTableForm cascadingForm = new CascadingMappingTableForm();

	/**
	 * Action method to Save Cascading Mapping Table.
	 */
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.trace(">>SaveCascadingMappingTableAction");
		String action = "success";
		
		if(Common.isTokenRestricted(securitySession, "CUSTOM_TABLES:CONFIGURE") ){
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
    		return "access_denied";
    	}
		
		DatabaseTable table = new DatabaseTable();
		List<DatabaseColumn> databaseColumns = new ArrayList<DatabaseColumn>();
		
		// CODE is added first, so in the array passed to the service the element columns always
		// follow it.
		DatabaseColumn code = new DatabaseColumn();
		code.setColumnName("CODE");
		code.setSize(2000);
		code.setPrecision(0);
		code.setPrimaryKey(true);
		code.setDatabaseDatatype("CHARACTER");
		code.setNullable(false);
		code.setMetadataDatatype("CHARACTER");
		code.setMultilingualEnabled(false);
		
		databaseColumns.add(code);
		// The form name must be non-null, since toUpperCase is called on it once per element and
		// again for the table name.
		Map<Integer, CascadingElement> cascadingElements = cascadingForm.getCascadingElements();
	
		for(Map.Entry<Integer, CascadingElement> entry: cascadingElements.entrySet())
		{
			// Each element's id is changed in place, and these same objects are later passed to
			// createCascadingTableElements, so they carry the table name; a form name my_map
			// becomes MY_MAP and then passes through the XSS cleaner.
			entry.getValue().getId().setTableName(TeamsServlet.getXssCleanerInstance().clean(cascadingForm.getName().toUpperCase()));
			DatabaseColumn column = new DatabaseColumn();
			column.setColumnName(entry.getValue().getId().getColumnName());
			column.setSize(2000);
			column.setPrecision(0);
			column.setPrimaryKey(false);
			column.setDatabaseDatatype("CHARACTER");
			column.setNullable(true);
			column.setMetadataDatatype("CHARACTER");
			column.setMultilingualEnabled(false);
			
			databaseColumns.add(column);
			
		}
		
		// Elements are passed on in ascending key order
		List<Map.Entry<Integer, CascadingElement>> cascadingEntries = new ArrayList<>(cascadingElements.entrySet());
		// The columns above follow the map's own iteration order, while this sort on copied
		// entries makes the element list independent of it; keys 2, 0, 1 yield elements for 0, 1,
		// 2.
		Collections.sort(cascadingEntries, new Comparator<Map.Entry<Integer, CascadingElement>>() {
			@Override
			public int compare(Map.Entry<Integer, CascadingElement> a, Map.Entry<Integer, CascadingElement> b) {
				return Integer.compare(a.getKey(), b.getKey());
			}
		});

		List<CascadingElement> cascadingElementList = new ArrayList<>();
		for (Map.Entry<Integer, CascadingElement> entry : cascadingEntries) {
			cascadingElementList.add(entry.getValue());
		}
		
		// The array is sized to the list, so toArray copies into it in place and its return value
		// can be ignored.
		DatabaseColumn[] databaseColumnArray = new DatabaseColumn[databaseColumns.size()];
		databaseColumns.toArray(databaseColumnArray);
 
		
		table.setColumns(databaseColumnArray);
		String tableName = TeamsServlet.getXssCleanerInstance().clean(cascadingForm.getName().toUpperCase());
		table.setTableName(tableName);
		table.setTabular(false);
		
		try
		{
			// The table is created before its elements; if the first call throws, the second is
			// skipped and the catch reports the failure.
			MetadataAdminServices.getInstance().createCascadingDatabaseTable(table, securitySession);
			MetadataAdminServices.getInstance().createCascadingTableElements(table, cascadingElementList, securitySession);
			request.setAttribute(CascadingMappingTableConstants.CREATE_TABLE_SUCCESS, "true");
			request.setAttribute("infoMsgs", MessageCatalog.CREATED_SUCCESSFULLY);
			
		}
		catch(BaseTeamsException bte)
		{
			// CREATE_TABLE_SUCCESS is set as the string false, matching the string true on
			// success, so readers compare text rather than a Boolean.
			request.setAttribute("errMsgs", bte.getMessage() + ":" + bte.getDebugMessage());
			request.setAttribute(CascadingMappingTableConstants.CREATE_TABLE_SUCCESS, "false");
		}

		log.trace("<<SaveCascadingMappingTableAction");

		return action;
	}

	/*
	 * Method to get the form model for validations
	 */
	@Override
	public CascadingMappingTableForm getModel()
	{
		return cascadingForm;
	}

	public CascadingMappingTableForm getCascadingMappingTableForm()
	{
		return cascadingForm;
	}

}
