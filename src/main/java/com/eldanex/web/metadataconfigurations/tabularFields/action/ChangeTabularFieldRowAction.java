/*
 * Rebuilds the tabular field editor after a row changes. It checks the configure permission, reads
 * the option lists cached in the session, looks up the columns of the table named in the form and
 * sorts them, then turns the form's parallel per-row arrays into MetadataTableField objects. All
 * of this goes back onto the same form object for redisplay. The result is "success" or
 * "access_denied".
 */
package com.eldanex.web.metadataconfigurations.tabularFields.action;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.ExtMetaDatasource;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.MetadataDatatype;
import com.eldanex.metadata.admin.MetadataEdittype;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.web.metadataconfigurations.tabularFields.TabularFieldConstants;
import com.eldanex.web.metadataconfigurations.tabularFields.form.TabularFieldForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChangeTabularFieldRowAction extends BaseAbstractAction
{
	/**
	 * Log
	 */
	private static final Log log = LogFactory.getLog(ChangeTabularFieldRowAction.class);

	//FormData
	private TabularFieldForm tabularFieldForm = new TabularFieldForm();
	
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>ChangeTabularFieldRowAction");
        String action = "success";
    	// Checking user permission to configure
    	if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
    	{
    		request.setAttribute("errMsgs", "You do not have permission to perform this action.");
    		return "access_denied";
    	}
    	// Get session attributes
    	HttpSession hs = request.getSession();
    	// A missing session attribute yields null, and that null is passed straight on to the form
    	// below.
    	List <DatabaseTable> availableTables = (List <DatabaseTable>)hs.getAttribute(TabularFieldConstants.SESSION_TABULAR_FIELD_TABLES);
		// Stays null unless a cached table's name matches the form's table name.
		List <DatabaseColumn> tableColumns = null;
    	List <MetadataDatatype> availableDataTypes = (List <MetadataDatatype>)hs.getAttribute(TabularFieldConstants.SESSION_TABULAR_FIELD_DATATYPE);
    	List <MetadataEdittype> availableEditTypes = (List <MetadataEdittype>)hs.getAttribute(TabularFieldConstants.SESSION_TABULAR_FIELD_EDITTYPE);
    	List <LookupDomain> availableLookupDomains = (List <LookupDomain>)hs.getAttribute(TabularFieldConstants.SESSION_TABULAR_FIELD_LOOKUP_DOMAIN);
    	List <ExtMetaDatasource> availableDatasources = (List <ExtMetaDatasource>)hs.getAttribute(TabularFieldConstants.SESSION_TABULAR_FIELD_EXTERNAL_DATASOURCE);
    	List <FieldRestriction> availableRestrictions = (List <FieldRestriction>)hs.getAttribute(TabularFieldConstants.SESSION_TABULAR_FIELD_RESTRICTIONS);
    	List <CascadingGroup> availableCascadingGroups = (List <CascadingGroup>)hs.getAttribute(TabularFieldConstants.SESSION_TABULAR_FIELD_CASCADING_GROUP); 
    	List <String> allTabularFieldIds = (List <String>)hs.getAttribute(TabularFieldConstants.SESSION_TABULAR_FIELD_ALL_TABULAR_FIELD_IDS);

		if (availableTables != null) {
			for(DatabaseTable table : availableTables) {
				// Exact, case-sensitive name match; the first matching table wins.
				if (table.getTableName().equals(tabularFieldForm.getTableName())) {
					// Arrays.asList gives a fixed-size view backed by the table's own array, so
					// the sort below reorders that array too.
					tableColumns = Arrays.asList(table.getColumns());
					break;
				}
			}
		}
		if (tableColumns != null){	
		    // Case-insensitive by column name: "zip", "Amount", "city" become Amount, city, zip.
		    Collections.sort(tableColumns, new Comparator <DatabaseColumn>()
		    {
			    @Override
			    public int compare(DatabaseColumn column1, DatabaseColumn column2) 
			    {
			    	if (column1 == null || column2 == null) {
			    		return 0;
			    	}
			        return column1.getColumnName().toLowerCase().compareTo(column2.getColumnName().toLowerCase());
			    }
		    });
		}
		ArrayList<MetadataTableField> tableFields = new ArrayList<MetadataTableField>();
		
		// With no field names the list stays empty rather than null.
		if (tabularFieldForm.getFieldName() != null){		

		// The lookup domain and cascading group id arrays hold one entry per matching row only, so
		// each gets its own counter. For edit types COMBO, TEXT, TYPE_AHEAD, row 0 takes lookup id
		// [0] and row 2 takes [1].
		int lookupCounter = 0;
		int cascadingCounter = 0;				
		
		// Every other per-row array is indexed by count, so each must be at least as long as the
		// field name array, or this throws ArrayIndexOutOfBoundsException.
		for(int count = 0; count < tabularFieldForm.getFieldName().length; count++){
			MetadataTableField field = new MetadataTableField();
			field.setId(new TeamsIdentifier(tabularFieldForm.getFieldId()[count]));
			field.setName(tabularFieldForm.getFieldName()[count]);
			field.setColumnName(tabularFieldForm.getColumnName()[count]);
			field.setDataType(tabularFieldForm.getDataType()[count]);
			field.setDataLength(tabularFieldForm.getDataLength()[count]);				
			field.setEditType(tabularFieldForm.getEditType()[count]);
			if (tabularFieldForm.getEditType()[count].equals("COMBO")||
					tabularFieldForm.getEditType()[count].equals("COMBO_NOTNULL")||
					tabularFieldForm.getEditType()[count].equals("TYPE_AHEAD"))
			{
				field.setDomainId(new TeamsIdentifier(tabularFieldForm.getLookupDomainId()[lookupCounter]));
				lookupCounter++;
			}
			else if (tabularFieldForm.getEditType()[count].equals("CASCADING")||
					tabularFieldForm.getEditType()[count].equals("CASCADING_TYPE_AHEAD")){
				
				field.setCascadingGroupId(new TeamsIdentifier(tabularFieldForm.getCascadingGroupId()[cascadingCounter]));
				cascadingCounter++;
			}
			
			// Null or empty means no restriction; any other value must parse as a long, or
			// NumberFormatException escapes execute.
			if (tabularFieldForm.getFieldRestrictionId()[count] != null && !tabularFieldForm.getFieldRestrictionId()[count].equals("")){
				field.setRestrictionId(new TeamsNumberIdentifier(Long.parseLong(tabularFieldForm.getFieldRestrictionId()[count])));
			} else {
				field.setRestrictionId(null);
			}
			
			field.setEnabled(tabularFieldForm.getIsEnabled()[count]);
			field.setDisplayable(tabularFieldForm.getIsDisplayable()[count]);
			field.setEditable(tabularFieldForm.getIsEditable()[count]);
			field.setRequired(tabularFieldForm.getIsRequired()[count]);
			field.setSearchable(tabularFieldForm.getIsSearchable()[count]);	
			field.setSearchableScopeId(tabularFieldForm.getSearchableScopeId()[count]);			
			field.setFacetable(tabularFieldForm.getIsFacetable()[count]);
			
			tableFields.add(field);
			
		}
		}
		
		// Every list is set even when null, replacing whatever the form held before.
		tabularFieldForm.setTableFields(tableFields);
		tabularFieldForm.setAvailableTables(availableTables);
		tabularFieldForm.setTableColumns(tableColumns);
		tabularFieldForm.setAvailableDataTypes(availableDataTypes);
		tabularFieldForm.setAvailableEditTypes(availableEditTypes);
		tabularFieldForm.setAvailableLookupDomains(availableLookupDomains);
		tabularFieldForm.setAvailableExternalDatasources(availableDatasources);
		tabularFieldForm.setAvailableRestrictions(availableRestrictions);
		tabularFieldForm.setAvailableCascadingGroups(availableCascadingGroups);
		tabularFieldForm.setAllTabularFieldIds(allTabularFieldIds);

		log.trace("<<ChangeTabularFieldRowAction");
		// Reached only past the permission check, so this is always "success".
		return action;
	}
	
	/**
	 * Returns the shared form field that execute reads and fills.
	 */
	@Override
	public TabularFieldForm getModel()
	{
		return tabularFieldForm;
	}
	
	public TabularFieldForm getTabularFieldForm()
	{
		return tabularFieldForm;
	}

}
