/*
 * Prepares the form for creating a new metadata field. After a permission check, it loads tables,
 * data types, edit types, lookup domains, external datasources, field restrictions and cascading
 * groups from MetadataConfigurationServices. Each non-null array becomes a list sorted
 * case-insensitively, and the alphabetically first table is preselected along with its sorted
 * columns. It then fills the form with these lists, all scalar field ids and the defaults for a
 * new field. Every list except data types and columns goes into the HTTP session, where
 * ChangeFieldTableAction reads it when the user switches table.
 */
package com.eldanex.web.metadataconfigurations.fields.action;

import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.ExtMetaDatasource;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.MetadataDatatype;
import com.eldanex.metadata.admin.MetadataEdittype;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.web.metadataconfigurations.fields.FieldConstants;
import com.eldanex.web.metadataconfigurations.fields.form.FieldForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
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
 * Action for adding a new Field
 */
public class CreateFieldAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(CreateFieldAction.class);	
	/**
	 * One form per action instance, returned by both getModel and getFieldForm.
	 */
	private FieldForm fieldForm = new FieldForm();
	
	public CreateFieldAction() {
		
	}

	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>CreateFieldAction");
		String action = "success";
		
		//Check permissions
		if (Common.isTokenRestricted( securitySession, "METADATA:CONFIGURE") ) {
			// A restricted METADATA:CONFIGURE token ends the action here, before any service call,
			// and the page receives this message.
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		TeamsServlet.getXssCleanerInstance();
		List<DatabaseTable> availableTables = null;
		List<DatabaseColumn> tableColumns = null;
		List<MetadataDatatype> availableDataTypes = null;
		List<MetadataEdittype> availableEditTypes = null;
		List<LookupDomain> availableLookupDomains = null;
		List<ExtMetaDatasource> availableDatasources = null;
		List<FieldRestriction> availableRestrictions = null;
		List<CascadingGroup> availableCascadingGroups = null;
		
		//** Begin Retrieves All Data Required to be shown on the Page**
		DatabaseTable[] availableTablesArray =
				MetadataConfigurationServices.getInstance().retrieveMRDNonTabularMetadataTables(securitySession, true);
		// Each service call may return null. In that case the matching list below stays null, and
		// the form and session receive null for it.
		MetadataDatatype[] availableDataTypesArray =
				MetadataConfigurationServices.getInstance().retrieveMRDMetadataDataTypes(securitySession);
		MetadataEdittype[] availableEditTypesArray =
				MetadataConfigurationServices.getInstance().retrieveMRDMetadataEditTypes(securitySession);
		LookupDomain[] availableLookupDomainsArray =
				MetadataConfigurationServices.getInstance().retrieveAllLookupDomains(securitySession, false, false);
		ExtMetaDatasource[] availableDatasourcesArray =
				MetadataConfigurationServices.getInstance().retrieveMRDExternalMetadataSources(securitySession);
		FieldRestriction[] availableRestrictionsArray =
				MetadataConfigurationServices.getInstance().retrieveMRDFieldRestrictions(securitySession);
		CascadingGroup[] availableCascadingGroupsArray =
				MetadataConfigurationServices.getInstance().retrieveAllCascadingGroups(securitySession, false);
		//** End Retrieves All Data Required to be shown on the Page **
		
		//Available Tables
		if (availableTablesArray != null) {
			// Arrays.asList is backed by the array, so sorting this list also sorts
			// availableTablesArray in place.
			availableTables = Arrays.asList(availableTablesArray);
			//Alphabetical Sort
			Collections.sort(availableTables, new Comparator<DatabaseTable>() {
				// Sorts by table name ignoring case, so "orders" comes before "Products". A null
				// entry compares equal to any table.
				public int compare(DatabaseTable table1, DatabaseTable table2) {
					if (table1 != null && table2 != null) {
						return table1.getTableName().toLowerCase().compareTo(table2.getTableName().toLowerCase());
					}
					return 0;
				}
			});
			// Guards against an empty result. Because the array was sorted through the list, index
			// 0 is the alphabetically first table; from {"Zones", "assets"} it picks "assets".
			if (availableTablesArray.length > 0) {
				fieldForm.setTableName(availableTablesArray[0].getTableName());
			}
		}
		
		//Table Columns
		if (availableTables != null && !availableTables.isEmpty() && availableTables.get(0).getColumns() != null) {
			// Uses the same first table whose name was just set, so the preselected table and its
			// columns match. The null-columns check above keeps a null array from being wrapped.
			tableColumns = Arrays.asList(availableTables.get(0).getColumns());
			//Alphabetical Sort
			if (tableColumns != null) {
				// Uses the same lowercase comparison as ChangeFieldTableAction, so a table's
				// columns come out in one order whichever action built the list.
				Collections.sort(tableColumns, new Comparator<DatabaseColumn>() {
					public int compare(DatabaseColumn column1, DatabaseColumn column2) {
						if (column1 != null && column2 != null) {
							return column1.getColumnName().toLowerCase().compareTo(column2.getColumnName().toLowerCase());
						}
						return 0;
					}
				});
			}
			if (!tableColumns.isEmpty()) {
			}
		}
		
		// No column is preselected, even though the first table's columns are loaded.
		fieldForm.setColumnName(null);
		
		//Available Data Types
		if (availableDataTypesArray != null) {
			// Data types are sorted by name. They reach the form but are not stored in the
			// session.
			availableDataTypes = Arrays.asList(availableDataTypesArray);
			//Alphabetical Sort
			Collections.sort(availableDataTypes, new Comparator<MetadataDatatype>() {
				public int compare(MetadataDatatype datatype1, MetadataDatatype datatype2) {
					if (datatype1 != null && datatype2 != null) {
						return datatype1.getName().toLowerCase().compareTo(datatype2.getName().toLowerCase());
					}
					return 0;
				}
			});
		}
		
		// A new field starts with no data type chosen. The same holds for the edit type, lookup
		// domain and external datasource below.
		fieldForm.setDataType(null);
		
		//Available Edit Types
		if (availableEditTypesArray != null) {
			availableEditTypes = Arrays.asList(availableEditTypesArray);
			//Alphabetical Sort
			Collections.sort(availableEditTypes, new Comparator<MetadataEdittype>() {
				public int compare(MetadataEdittype edittype1, MetadataEdittype edittype2) {
					if (edittype1 != null && edittype2 != null) {
						return edittype1.getName().toLowerCase().compareTo(edittype2.getName().toLowerCase());
					}
					return 0;
				}
			});
		}
		
		fieldForm.setEditType(null);
		
		//Available Lookup Domains
		if (availableLookupDomainsArray != null) {
			availableLookupDomains = Arrays.asList(availableLookupDomainsArray);
			//Alphabetical Sort
			Collections.sort(availableLookupDomains, new Comparator<LookupDomain>() {
				public int compare(LookupDomain domain1, LookupDomain domain2) {
					if (domain1 != null && domain2 != null) {
						// Lookup domains are ordered by their id string rather than by a name.
						return domain1.getDomainId().asString().toLowerCase().compareTo(domain2.getDomainId().asString().toLowerCase());
					}
					return 0;
				}
			});
		}
		
		fieldForm.setLookupDomainId(null);
		
		//Available Datasources
		if (availableDatasourcesArray != null) {
			availableDatasources = Arrays.asList(availableDatasourcesArray);
			//Alphabetical Sort
			Collections.sort(availableDatasources, new Comparator<ExtMetaDatasource>() {
				public int compare(ExtMetaDatasource source1, ExtMetaDatasource source2) {
					if (source1 != null && source2 != null) {
						return source1.getName().toLowerCase().compareTo(source2.getName().toLowerCase());
					}
					return 0;
				}
			});
		}
		
		fieldForm.setExternalDatasourceId(null);

		//Available Restrictions
		if (availableRestrictionsArray != null) {
			// Restrictions are ordered by name, ignoring case.
			availableRestrictions = Arrays.asList(availableRestrictionsArray);
			//Alphabetical Sort
			Collections.sort(availableRestrictions, new Comparator<FieldRestriction>() {
				public int compare(FieldRestriction restriction1, FieldRestriction restriction2) {
					if (restriction1 != null && restriction2 != null) {
						return restriction1.getName().toLowerCase().compareTo(restriction2.getName().toLowerCase());
					}
					return 0;
				}
			});
		}
		
		//Available Cascading Groups
		if (availableCascadingGroupsArray != null) {
			availableCascadingGroups = Arrays.asList(availableCascadingGroupsArray);
			//Alphabetical Sort
			Collections.sort(availableCascadingGroups, new Comparator<CascadingGroup>() {
				public int compare(CascadingGroup group1, CascadingGroup group2) {
					if (group1 != null && group2 != null) {
						// Cascading groups are ordered by id string, as lookup domains are.
						return group1.getId().asString().toLowerCase().compareTo(group2.getId().asString().toLowerCase());
					}
					return 0;
				}
			});
		}
		
		//Retrieves list of ALL Field IDs
		List<String> allFieldIds =
			MetadataConfigurationServices.getInstance().retrieveAllScalarFieldIds(securitySession, false);
		
		//Puts previously stored data into FieldForm
		fieldForm.setAvailableTables(availableTables);
		// Each setter receives either the sorted list or null when the service returned nothing.
		// The table columns belong to the preselected first table.
		fieldForm.setTableColumns(tableColumns);
		fieldForm.setAvailableDataTypes(availableDataTypes);
		fieldForm.setAvailableEditTypes(availableEditTypes);
		fieldForm.setAvailableLookupDomains(availableLookupDomains);
		fieldForm.setAvailableExternalDatasources(availableDatasources);
		fieldForm.setAvailableRestrictions(availableRestrictions);
		fieldForm.setAvailableCascadingGroups(availableCascadingGroups);
		fieldForm.setAllFieldIds(allFieldIds);
		
		//Sets attributes that are unique to the act of creating a field and not editing one
		fieldForm.setIsFieldEditable(true);
		// Sets a blank id and name. The flags below make a new field displayable, enabled,
		// editable, keyword searchable, searchable and sortable, but not facetable, multilingual
		// or required.
		fieldForm.setId("");
		fieldForm.setName("");
		fieldForm.setIsDisplayable(true);
		fieldForm.setIsEnabled(true);
		fieldForm.setIsEditable(true);
		fieldForm.setIsFacetable(false);
		fieldForm.setIsKeywordSearchable(true);
		fieldForm.setIsMultilingual(false);
		fieldForm.setIsRequired(false);
		fieldForm.setIsSearchable(true);
		fieldForm.setIsSortable(true);
		// Marks the form as a field being created, not one being edited.
		fieldForm.setIsNew(true);
		
		//Puts Data into Session
		HttpSession hs = request.getSession();
		// Stores the sorted lists for ChangeFieldTableAction, replacing any stored on an earlier
		// visit. The tables stored here are the same objects whose column arrays that action later
		// re-sorts.
		hs.setAttribute(FieldConstants.SESSION_FIELD_AVAILABLE_TABLES, availableTables);
		hs.setAttribute(FieldConstants.SESSION_FIELD_AVAILABLE_EDIT_TYPES, availableEditTypes);
		hs.setAttribute(FieldConstants.SESSION_FIELD_AVAILABLE_LOOKUP_DOMAINS, availableLookupDomains);
		hs.setAttribute(FieldConstants.SESSION_FIELD_AVAILABLE_EXTERN_DATA, availableDatasources);
		hs.setAttribute(FieldConstants.SESSION_FIELD_AVAILABLE_RESTRICTIONS, availableRestrictions);
		hs.setAttribute(FieldConstants.SESSION_FIELD_AVAILABLE_CAS_GROUPS, availableCascadingGroups);
		hs.setAttribute(FieldConstants.SESSION_FIELD_ALL_FIELD_IDS, allFieldIds);
		
		log.trace("<<CreateFieldAction");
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
