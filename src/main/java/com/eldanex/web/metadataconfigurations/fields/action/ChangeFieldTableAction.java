/*
 * Refreshes the create-field form after the user picks a different table. After a permission
 * check, it reads the option lists that CreateFieldAction left in the HTTP session. It finds the
 * table whose name matches the form's table name and sorts that table's columns alphabetically. It
 * then puts every list back on the form, with the column, data type and data length cleared. Each
 * action instance has one form, which getModel exposes.
 */
package com.eldanex.web.metadataconfigurations.fields.action;

import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.ExtMetaDatasource;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.MetadataEdittype;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.web.metadataconfigurations.fields.FieldConstants;
import com.eldanex.web.metadataconfigurations.fields.form.FieldForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handles logic for a table change on the Create Field page
 */
public class ChangeFieldTableAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(ChangeFieldTableAction.class);	
	/**
	 * One form per action instance. execute reads the selected table name from this form and fills
	 * in the rest.
	 */
	private FieldForm fieldForm = new FieldForm();
	
	public ChangeFieldTableAction() {
		
	}
	
	public String execute(SecuritySession securitySession, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>ChangeFieldTableAction");
		
		String action = "success";
		
		//Check permissions
		if (Common.isTokenRestricted( securitySession, "METADATA:CONFIGURE") ) {
			// A restricted METADATA:CONFIGURE token stops the action before the session is read.
			// It returns access_denied and leaves this message on the request.
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		HttpSession hs = request.getSession();
		
		// Each list is null if the session does not hold it. A null table list leaves tableColumns
		// null, so the form gets no columns.
		List<DatabaseTable> availableTables =
			(List<DatabaseTable>)hs.getAttribute(FieldConstants.SESSION_FIELD_AVAILABLE_TABLES);
		List<DatabaseColumn> tableColumns = null;
		List<MetadataEdittype> availableEditTypes =
			(List<MetadataEdittype>)hs.getAttribute(FieldConstants.SESSION_FIELD_AVAILABLE_EDIT_TYPES);
		List<LookupDomain> availableLookupDomains =
			(List<LookupDomain>)hs.getAttribute(FieldConstants.SESSION_FIELD_AVAILABLE_LOOKUP_DOMAINS);
		List<ExtMetaDatasource> availableDatasources =
			(List<ExtMetaDatasource>)hs.getAttribute(FieldConstants.SESSION_FIELD_AVAILABLE_EXTERN_DATA);
		List<FieldRestriction> availableRestrictions =
			(List<FieldRestriction>)hs.getAttribute(FieldConstants.SESSION_FIELD_AVAILABLE_RESTRICTIONS);
		List<CascadingGroup> availableCascadingGroups =
			(List<CascadingGroup>)hs.getAttribute(FieldConstants.SESSION_FIELD_AVAILABLE_CAS_GROUPS);
		List<String> allFieldIds =
			(List<String>)hs.getAttribute(FieldConstants.SESSION_FIELD_ALL_FIELD_IDS);

		//Matches selected table with all List of all Available Tables
		//Also checks for Table Columns
		if (availableTables != null) {
			// The name match is case-sensitive, and the loop does not stop at the first match. If
			// several tables match, the last one's columns are used.
			for (DatabaseTable table : availableTables) {
				if (table.getTableName().equals(fieldForm.getTableName())) {
					// Arrays.asList wraps the table's own column array. The sort below therefore
					// also reorders that array inside the table object held in the session.
					tableColumns = Arrays.asList(table.getColumns());
				}
			}
		}
		
		//Sorts table columns into alphabetical order
		if (tableColumns != null) {
			Collections.sort(tableColumns, new Comparator<DatabaseColumn>() {
				// Compares lowercased names, so "amount" comes before "Zip". A null entry compares
				// equal to any column.
				public int compare(DatabaseColumn column1, DatabaseColumn column2) {
					if (column1 != null && column2 != null) {
						return column1.getColumnName().toLowerCase().compareTo(column2.getColumnName().toLowerCase());
					}
					return 0;
				}
			});
		}
		
		//Sets all the forms with data required for Populating a Field's attributes
		//Most of them from session.
		fieldForm.setAvailableTables(availableTables);
		fieldForm.setTableColumns(tableColumns);
		// Column, data type and length are reset so that no value chosen for the previously
		// selected table carries over.
		fieldForm.setColumnName(null);
		fieldForm.setAvailableEditTypes(availableEditTypes);
		fieldForm.setDataType(null);
		fieldForm.setDataLength(0);
		fieldForm.setAvailableLookupDomains(availableLookupDomains);
		fieldForm.setAvailableExternalDatasources(availableDatasources);
		fieldForm.setAvailableRestrictions(availableRestrictions);
		fieldForm.setAvailableCascadingGroups(availableCascadingGroups);
		fieldForm.setAllFieldIds(allFieldIds);
		
		log.trace("<<ChangeFieldTableAction");
		// Returns "success" on every path past the permission check.
		return action;
	}
	
	public FieldForm getModel() {
		return this.fieldForm;
	}
	
	public FieldForm getFieldForm() {
		return this.fieldForm;
	}
}
