/*
 * Shows one tabular metadata field for viewing or editing. The single execute method first checks
 * the METADATA:CONFIGURE restriction, then loads the tabular field by its cleaned request id, then
 * gathers the option lists the page needs. Field restrictions are always loaded. Tables, columns,
 * data types, edit types, lookup domains, external datasources and cascading groups are loaded
 * only outside "view" mode. Each list is sorted case-insensitively and set on the TabularFieldForm
 * that getModel returns, and most lists are also stored in the HTTP session for later requests.
 */
package com.eldanex.web.metadataconfigurations.tabularFields.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.ExtMetaDatasource;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.MetadataDatatype;
import com.eldanex.metadata.admin.MetadataEdittype;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.web.metadataconfigurations.tabularFields.form.TabularFieldForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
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

public class ShowTabularFieldAction extends BaseAbstractAction {
	private final static Log log = LogFactory.getLog(ShowTabularFieldAction.class);

	/**
	 * Created once in the constructor and filled in place by execute, so each call overwrites the
	 * values set by an earlier call on the same action instance.
	 */
	private TabularFieldForm tabularFieldForm;

	public ShowTabularFieldAction() {
		tabularFieldForm = new TabularFieldForm();
	}
	
	/**
	 * Returns "access_denied" when the token is restricted and "error" when no tabular field
	 * matches the id. It returns "success" in every other case, because strForward keeps its
	 * initial SUCCESS value.
	 */
	@Override
	public String execute(SecuritySession ss, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		log.trace(">>ShowTabularFieldAction");

		final String SUCCESS = "success";
		final String ACCESS_DENIED = "access_denied";
		String strForward = SUCCESS;

		/*
		 * Common.isTokenRestricted() returns true when restriction bit is SET.
		 * And when restricted, you need to simply stop the action and return
		 * with an appropriate message.
		 */
		if (Common.isTokenRestricted(ss,
				"METADATA:CONFIGURE")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return ACCESS_DENIED;
		}

		String tabularFieldId = request.getParameter("tabularFieldId");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		String viewMode = request.getParameter("viewMode");
		String isTabularFieldEditableStr=request.getParameter("isTabularFieldEditable");
		boolean isTabularFieldEditable=false;
		// Only the exact lowercase string "true" enables editing, so a missing parameter or "TRUE"
		// leaves the flag false.
		if(isTabularFieldEditableStr!=null)
			isTabularFieldEditable= isTabularFieldEditableStr.equals("true") ;
		// The id and view mode are cleaned before use. The editable flag is not cleaned, because
		// it is only compared with a literal.
		tabularFieldId=cleaner.clean(tabularFieldId);
		viewMode=cleaner.clean(viewMode);
		
		request.setAttribute("viewMode", viewMode);
		
		com.eldanex.metadata.MetadataTable tabularField = MetadataConfigurationServices
				.getInstance().retrieveMetadataTableById(ss,
						new TeamsIdentifier(tabularFieldId), false);
		// A null lookup result ends the request here, with a message that names the requested id.
		if (tabularField == null) {
			request.setAttribute("errMsgs", "No tabular field found with id " + tabularFieldId);
			return "error";
		}

		MetadataTableField[] tableFieldsArray = null;
		String tableName = null;
		List<MetadataTableField> tableFields = null;
		List<DatabaseTable> availableTables = null;
		List<DatabaseColumn> tableColumns =null;
		List<MetadataDatatype> availableDataTypes=null;
		List<MetadataEdittype> availableEditTypes=null;
		List<LookupDomain> availableLookupDomains=null;
		List<ExtMetaDatasource> availableDatasources=null;
		List<FieldRestriction> availableRestrictions=null;
		List<CascadingGroup> availableCascadingGroups=null;
		List<String> restrictionNames =new ArrayList<String>();
		
		if (tabularField != null) {
			tableFieldsArray = tabularField.getTableFields();
		}
		// tableFields stays null when the tabular field has no fields; tableName comes
		// from the first field only.
		if(tableFieldsArray!=null)
		{
		// Arrays.asList gives a fixed-size list view backed by tableFieldsArray.
		tableFields= Arrays.asList(tableFieldsArray);

		if(tableFieldsArray.length>0) {
			tableName=tableFieldsArray[0].getTableName();
		}
		}

		//Fetch available restrictions all the times
		FieldRestriction[] availableRestrictionsArray = MetadataConfigurationServices
		.getInstance().retrieveMRDFieldRestrictions(ss);
		
		// A null viewMode also counts as not view. In "view" mode every list except the
		// restrictions stays null and is stored as null in both the form and the session.
		if(!"view".equals(viewMode)) {
			//fetch all other meta data only when not is view mode
			DatabaseTable[] availableTablesArray = MetadataConfigurationServices
					.getInstance().retrieveMRDTabularMetadataTables(ss,true);
	
			MetadataDatatype[] availableDataTypesArray =MetadataConfigurationServices.getInstance().retrieveMRDMetadataDataTypes(ss);
	
			MetadataEdittype[] availableEditTypesArray = MetadataConfigurationServices.getInstance().retrieveMRDMetadataEditTypes(ss);
	
			LookupDomain[] availableLookupDomainsArray = MetadataConfigurationServices.getInstance().retrieveAllLookupDomains(ss, false, false);
			
			ExtMetaDatasource[] availableDatasourcesArray = MetadataConfigurationServices.getInstance().retrieveMRDExternalMetadataSources(ss);
				
			CascadingGroup[] availableCascadingGroupsArray = MetadataConfigurationServices.getInstance().retrieveAllCascadingGroups(ss, false);
			
			// First pass: takes the columns of the first table in the unsorted array whose name
			// equals tableName.
			if (tableFieldsArray != null && tableFieldsArray.length > 0 && availableTablesArray != null) {
				for (DatabaseTable table : availableTablesArray) {
					if (table!= null && table.getTableName().equals(tableName)) {
						tableColumns = Arrays.asList(table.getColumns());
						break;
					}
				}
			}
	
	
	
	
			//Tables
			if(availableTablesArray!=null) {
				
				// The list is backed by availableTablesArray, so sorting it reorders that array in
				// place.
				availableTables = Arrays.asList(availableTablesArray);
				
				if(availableTables!=null)
				{
					//sort
					Collections.sort(availableTables, new Comparator<DatabaseTable>() {
						public int compare(DatabaseTable table1, DatabaseTable table2) {
		                    if(table1!=null && table2!=null)
		                    return table1.getTableName().toLowerCase().compareTo((table2.getTableName().toLowerCase()));
		                    return 0;
		                }
					});
				}
				
			}
			
			// Second pass over the sorted tables, skipping tables with null columns. It overwrites
			// tableColumns with the columns of the last table named tableName, so any match here
			// replaces the first pass's result.
			if(tableName!=null && availableTables!=null )
			{
				//Available table column
			for(int i=0;i<availableTables.size();i++)
			{
				if(availableTables.get(i).getTableName().equals(tableName) && availableTables.get(i).getColumns()!=null)
					tableColumns = Arrays.asList(availableTables.get(i).getColumns());
			}
			}
			
			if(tableColumns!=null)
			{
				//Sorting
				Collections.sort(tableColumns, new Comparator<DatabaseColumn>() {
					public int compare(DatabaseColumn column1, DatabaseColumn column2) {
	                    if(column1!=null && column2!=null)
	                    return column1.getColumnName().toLowerCase().compareTo((column2.getColumnName().toLowerCase()));
	                    return 0;
	                }
				});
				
			}
			
			
			if(availableDataTypesArray!=null)
			{
				availableDataTypes = Arrays.asList(availableDataTypesArray);
				//sort
				Collections.sort(availableDataTypes, new Comparator<MetadataDatatype>() {
					public int compare(MetadataDatatype datatype1, MetadataDatatype datatype2) {
	                    if(datatype1!=null && datatype2!=null)
	                    return datatype1.getName().toLowerCase().compareTo((datatype2.getName().toLowerCase()));
	                    return 0;
	                }
				});
				
			}

			//Edit types
			if(availableEditTypesArray!=null) {
				availableEditTypes= Arrays.asList(availableEditTypesArray);
				//Sort
				Collections.sort(availableEditTypes, new Comparator<MetadataEdittype>() {
					public int compare(MetadataEdittype editType1, MetadataEdittype editType2) {
						if(editType1!=null && editType2!=null)
						return editType1.getName().toLowerCase().compareTo((editType2.getName().toLowerCase()));
						return 0;
					}
				});
				
			}

			//Lookup domains
			if(availableLookupDomainsArray!=null) {
				availableLookupDomains = Arrays.asList(availableLookupDomainsArray);
				//Sort
				Collections.sort(availableLookupDomains, new Comparator<LookupDomain>() {
					public int compare(LookupDomain domain1, LookupDomain domain2) {
						if(domain1!=null && domain2!=null)
						return domain1.getDomainId().asString().toLowerCase().compareTo((domain2.getDomainId().asString().toLowerCase()));
						return 0;
					}
				});
				
			}

			//External datasources
			if(availableDatasourcesArray!=null) {
				availableDatasources=Arrays.asList(availableDatasourcesArray);
				//Sort
				Collections.sort(availableDatasources, new Comparator<ExtMetaDatasource>() {
					public int compare(ExtMetaDatasource datasource1, ExtMetaDatasource datasource2) {
						if(datasource1!=null && datasource2!=null)
						return datasource1.getName().toLowerCase().compareTo((datasource2.getName().toLowerCase()));
						return 0;
					}
				});
				
			}
			//Cascading groups
			if(availableCascadingGroupsArray!=null) {
				availableCascadingGroups = Arrays.asList(availableCascadingGroupsArray);
				//Sort
				Collections.sort(availableCascadingGroups, new Comparator<CascadingGroup>() {
					public int compare(CascadingGroup cascadingGroup1, CascadingGroup cascadingGroup2) {
	                    if(cascadingGroup1!=null && cascadingGroup2!=null)
	                    return cascadingGroup1.getId().asString().toLowerCase().compareTo((cascadingGroup2.getId().asString().toLowerCase()));
	                    return 0;
	                }
				});
				
			}
			
		}
		// **********************Get Sorted array list**********************//
		if(availableRestrictionsArray!=null) {
			availableRestrictions=Arrays.asList(availableRestrictionsArray);
			//Sort
			Collections.sort(availableRestrictions, new Comparator<FieldRestriction>() {
				public int compare(FieldRestriction restriction1, FieldRestriction restriction2) {
					if(restriction1!=null&&restriction2!=null)
					return restriction1.getName().toLowerCase().compareTo((restriction2.getName().toLowerCase()));
					return 0;
				}
				
			});
			
			//Collect the restriction name of each table field
			TeamsNumberIdentifier fieldRestrictionId;
			// restrictionNames is filled by position, so entry i holds the restriction name of
			// table field i; a field whose restriction id matches no restriction gets null.
			for(int i=0;tableFields!=null && i<tableFields.size();i++)
			{
				// Adds a null slot first, so that index i already exists for the set(i, ...) call
				// below.
				restrictionNames.add(null);
				fieldRestrictionId=tableFields.get(i).getRestrictionId();
				for(FieldRestriction fieldRestriction : availableRestrictions)
				{
					// Matches on the restriction id using equals, and the first match wins. For
					// example, a field whose restriction id is 7 gets the name of the restriction
					// whose id is 7.
					if(fieldRestriction.getId().equals(fieldRestrictionId))
						{
							restrictionNames.set(i, fieldRestriction.getName());
							break;
						}
					
				}
				
			}
		}
		



		// Populate TabularFieldForm object
		tabularFieldForm.setId(tabularField.getId().toString());
		tabularFieldForm.setName(tabularField.getName());
		tabularFieldForm.setTableName(tableName);
		tabularFieldForm.setTableFields(tableFields);
		tabularFieldForm.setAvailableTables(availableTables);
		tabularFieldForm.setTableColumns(tableColumns);
		tabularFieldForm.setAvailableDataTypes(availableDataTypes);
		tabularFieldForm.setAvailableEditTypes(availableEditTypes);
		tabularFieldForm.setAvailableLookupDomains(availableLookupDomains);
		tabularFieldForm.setAvailableExternalDatasources(availableDatasources);
		tabularFieldForm.setAvailableRestrictions(availableRestrictions);
		tabularFieldForm.setAvailableCascadingGroups(availableCascadingGroups);
		tabularFieldForm.setFieldRestrictionNames(restrictionNames);
		tabularFieldForm.setIsTabularFieldEditable(isTabularFieldEditable);

		//save in current session for later usage
		HttpSession hs=request.getSession();
		hs.setAttribute("tabularTableName", tableName);
		hs.setAttribute("tableColumns", tableColumns);
		hs.setAttribute("tabularDatabaseTable", availableTables);
		hs.setAttribute("tabularDataType", availableDataTypes);
		hs.setAttribute("tabularEditType", availableEditTypes);
		hs.setAttribute("tabularLookupDomain", availableLookupDomains);
		hs.setAttribute("tabularExternalDatasource", availableDatasources);
		hs.setAttribute("tabularRestrictions", availableRestrictions);
		hs.setAttribute("tabularCascadingGroup", availableCascadingGroups);
		


		log.trace("<<ShowTabularFieldAction");
		return strForward;
	}

	/**
	 * Returns the same form instance that execute fills.
	 */
	@Override
	public TabularFieldForm getModel() {
		return this.tabularFieldForm;
	}

	public TabularFieldForm getTabularFieldForm() {
		return tabularFieldForm;
	}

}
