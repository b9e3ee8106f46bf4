/*
 * Loads one metadata field by id and copies its properties onto a FieldForm for the field detail
 * page, together with sorted option lists for the page's dropdowns. After the permission check it
 * cleans the request parameters and fetches the field and the restriction list. Unless viewMode is
 * "view", it also fetches and sorts tables, data types, edit types, lookup domains, external
 * datasources and cascading groups, and picks out the columns of the field's table. The sorted
 * restriction list resolves the restriction name in every mode. Six of the lists go both to the
 * form and to session attributes, the same keys FieldCleanup removes.
 */
package com.eldanex.web.metadataconfigurations.fields.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.ExtMetaDatasource;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.MetadataDatatype;
import com.eldanex.metadata.admin.MetadataEdittype;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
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
 * The ShowFieldAction allows viewing/creating new and/or existing metadata
 * fields.
 * 
 * 
 */
public class ShowFieldAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(ShowFieldAction.class);
	/**
	 * Model returned by both getModel and getFieldForm; execute writes into it in place, and
	 * fieldRestrictionName is only set by the restriction lookup below, so otherwise it keeps
	 * whatever value the form already held.
	 */
	private FieldForm fieldForm = new FieldForm();

	/**
	 * The execute method fetches the metadata field and leaves the metadata
	 * field model on the form for rendering by presentation layer. It also
	 * fetches out additional data for rendering drop down values to front end.
	 * 
	 */
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>ShowFieldAction");
		// The result stays "success" past the permission check; exceptions from the service calls
		// are not caught here and propagate out of execute.
		String action = "success";

		// If cannot access or/and configure metadata security token, then return
		
		if (Common.isTokenRestricted(securitySession,
				"METADATA:CONFIGURE"))
		{
			// Returns before any parameter is read or any service is called, leaving the message
			// in request scope for the view.
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
		     return "access_denied";
		}		

		// Cross Site Scripting cleanup.			
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

		// Get the field id, viewmode requested for processing.
		String fieldId = request.getParameter("fieldId");
		String viewMode = request.getParameter("viewMode");
		String isEditable = request.getParameter("isFieldEditable");
		// Only the exact string "true" enables editing; a missing value or any other text, such as
		// "TRUE", leaves false.
		boolean isFieldEditable = false;
		if(isEditable!= null){
			isFieldEditable =isEditable.equals("true");
		}
		
		// fieldId and viewMode pass through the XSS cleaner before use; isFieldEditable is only
		// compared with a literal, so its raw value never reaches the form.
		fieldId = cleaner.clean(fieldId);		
		viewMode = cleaner.clean(viewMode);
		
		log.debug(" Field Id -- " + fieldId + " ViewMode --- " + viewMode);

		// Hmm, based on these constraints, some extra params need to be set
		// When user comes back to create new field after clicking existing
		// field link, viewOnly is null in session.
		if (viewMode != null && !"view".equals(viewMode)) {
			// Any explicit mode other than "view", for example "edit", drops viewOnly from the
			// session; a missing viewMode or "view" leaves it in place.
			request.getSession().removeAttribute("viewOnly");
		}

		// Set the viewmode in request scope.
		request.setAttribute("viewMode", viewMode);
		
		/* Now, get all field related data and set it to Form object in rqScope */
		MetadataField field = MetadataConfigurationServices.getInstance()
				.retrieveScalarFieldById(securitySession,
						new TeamsIdentifier(fieldId),false);
		
		/* Based on certain constraints, set the following dep objects */
        List<DatabaseTable> availableTables = null;
        // Stays null unless the loop below finds the field's table among availableTables with a
        // non-null column array.
        List<DatabaseColumn> tableColumns = null;
        List<MetadataDatatype> availableDataTypes = null;
        List<MetadataEdittype> availableEditTypes = null;
        List<LookupDomain> availableLookupDomains = null;
        List<ExtMetaDatasource> availableDatasources = null;
        List<FieldRestriction> availableRestrictions = null;
        List<CascadingGroup> availableCascadingGroups = null;
		
		// Restrictions are fetched in every mode because the restriction name on the form is
		// resolved from this list after the mode-dependent block.
		FieldRestriction[] availableRestrictionsArray = MetadataConfigurationServices.getInstance()
				.retrieveMRDFieldRestrictions(securitySession);

				
		// A missing viewMode loads the lists too. In view
		// mode every dropdown list and tableColumns stay null, and null is what goes to the form
		// and the session.
		if (!"view".equals(viewMode)) {
		
			// For the first time field creation, supply data for the following
			// collections to rq to render the dropdowns. Do not do this under
			// view mode coz there is no dropdown.
			
			
			DatabaseTable[] availableTablesArray = MetadataConfigurationServices
					.getInstance().retrieveMRDNonTabularMetadataTables(
							securitySession, true);

			
			// Each fetch is sorted only if it returns non-null; a null array leaves its list null,
			// never empty.
			MetadataDatatype[] availableDataTypesArray = MetadataConfigurationServices
					.getInstance().retrieveMRDMetadataDataTypes(securitySession);

			MetadataEdittype[] availableEditTypesArray = MetadataConfigurationServices
					.getInstance().retrieveMRDMetadataEditTypes(securitySession);

			LookupDomain[] availableLookupDomainsArray = MetadataConfigurationServices
					.getInstance().retrieveAllLookupDomains(securitySession,false,false);

			ExtMetaDatasource[] availableDatasourcesArray = MetadataConfigurationServices
					.getInstance().retrieveMRDExternalMetadataSources(securitySession);
			CascadingGroup[] availableCascadingGroupsArray = MetadataConfigurationServices.getInstance()
			.retrieveAllCascadingGroups(securitySession, false);

			// sort the values before using them
			if (availableTablesArray != null) {
				// Arrays.asList wraps the array without copying, so sorting the list reorders
				// availableTablesArray as well.
				availableTables = Arrays.asList(availableTablesArray);
				if (availableTables != null) {
					Collections.sort( availableTables,
							new Comparator<DatabaseTable>() {
						
								public int compare(DatabaseTable databaseTable1,
										DatabaseTable databaseTable2) {
						
									// Tables compare by lower-cased name, so "apple" sorts before
									// "Banana", which a case-sensitive compare would reverse; a
									// null element compares equal to any other.
									if (databaseTable1 != null
											&& databaseTable2 != null)
										return databaseTable1.getTableName().toLowerCase()
												.compareTo(databaseTable2.getTableName().toLowerCase());
									else
										return 0;
								}
							});
				}
			}

			if (availableTables != null) {
				//find the columns of the field's table
				for (int i=0; i<availableTables.size();i++) {
					// The name match with the field's table is exact and case-sensitive; every
					// table is checked, so if two match, the later one in sorted order supplies
					// the columns, and a match with null columns is skipped.
					if (availableTables != null && availableTables.get(i).getTableName().equals(field.getTableName())  && !(availableTables.get(i).getColumns() == null)) {
						tableColumns = Arrays.asList(availableTables.get(i).getColumns());
					}
				}
			}
			if (tableColumns != null) {
				// Columns sort by lower-cased column name, with the same null rule as the tables.
				Collections.sort(tableColumns,
						new Comparator<DatabaseColumn>() {
					
							public int compare(DatabaseColumn databaseColumn1,
									DatabaseColumn databaseColumn2) {
					
								if (databaseColumn1 != null
										&& databaseColumn2 != null)
									return databaseColumn1.getColumnName().toLowerCase()
											.compareTo(databaseColumn2.getColumnName().toLowerCase());
								else
									return 0;
							}
						});

			}

			if (availableDataTypesArray != null) {
				// Data types and, below, edit types and external datasources sort by lower-cased
				// name.
				availableDataTypes = Arrays.asList(availableDataTypesArray);
				Collections.sort(availableDataTypes,
						new Comparator<MetadataDatatype>() {

							public int compare(
									MetadataDatatype metadataDataType1,
									MetadataDatatype metadataDataType2) {
								if (metadataDataType1 != null
										&& metadataDataType2 != null)
									return metadataDataType1.getName().toLowerCase()
											.compareTo(metadataDataType2.getName().toLowerCase());
								else
									return 0;
							}
						});
			}

			// sort the values before using them
			if (availableEditTypesArray != null) {
				availableEditTypes = Arrays.asList(availableEditTypesArray);
				Collections.sort(availableEditTypes,
						new Comparator<MetadataEdittype>() {

							public int compare(
									MetadataEdittype metadataEditType1,
									MetadataEdittype metadataEditType2) {
								if (metadataEditType1 != null
										&& metadataEditType2 != null)
									return metadataEditType1.getName().toLowerCase()
											.compareTo(metadataEditType2.getName().toLowerCase());
								else
									return 0;
							}
						});
			}

			if (availableLookupDomainsArray != null) {
				// Lookup domains sort by the lower-cased text of their domain id, not by a name.
				availableLookupDomains = Arrays.asList(availableLookupDomainsArray);
				Collections.sort(availableLookupDomains,
						new Comparator<LookupDomain>() {

							public int compare(
									LookupDomain metadataLookupDomain1,
									LookupDomain metadataLookupDomain2) {
								if (metadataLookupDomain1 != null
										&& metadataLookupDomain2 != null)
									return metadataLookupDomain1.getDomainId().asString().toLowerCase().compareTo(
											metadataLookupDomain2.getDomainId().asString().toLowerCase());
								else
									return 0;
							}
						});
			}
			
			if (availableDatasourcesArray != null) {
				availableDatasources = Arrays.asList(availableDatasourcesArray);
				Collections.sort(availableDatasources,
						new Comparator<ExtMetaDatasource>() {

							public int compare(
									ExtMetaDatasource metadataExternalDatasource1,
									ExtMetaDatasource metadataExternalDatasource2) {
								if (metadataExternalDatasource1 != null
										&& metadataExternalDatasource2 != null)
									return metadataExternalDatasource1.getName().toLowerCase().compareTo(
											metadataExternalDatasource2.getName().toLowerCase());
								else
									return 0;
							}
						});
			}
			
			if (availableCascadingGroupsArray != null) {
				// Cascading groups also sort by lower-cased id text; for ids "B2" and "a1", "a1"
				// comes first.
				availableCascadingGroups = Arrays.asList(availableCascadingGroupsArray);
				Collections.sort(
						availableCascadingGroups,
						new Comparator<CascadingGroup>() {

							public int compare(
									CascadingGroup metadataCascadingGroup1,
									CascadingGroup metadataCascadingGroup2) {
								if (metadataCascadingGroup1 != null
										&& metadataCascadingGroup2 != null)
									return metadataCascadingGroup1.getId().asString().toLowerCase().compareTo(
											metadataCascadingGroup2.getId().asString().toLowerCase());
								else
									return 0;
							}
						});
			}
			
		}// if not view mode ends.
		
		/*
		 * Now set the individual fields of this metadata field to Form bean's
		 * methods.
		 */
		fieldForm.setId(field.getId().asString());
		fieldForm.setName(field.getName());
		fieldForm.setTableName(field.getTableName());
		fieldForm.setColumnName(field.getColumnName());
		fieldForm.setDataType(field.getDataType());
		fieldForm.setDataLength(field.getDataLength());
		fieldForm.setEditType(field.getEditType());

		fieldForm.setIsDisplayable(field.getDisplayable());
		fieldForm.setIsEnabled(field.getEnabled());
		fieldForm.setIsEditable(field.getEditable());
		fieldForm.setIsFacetable(field.isFacetable());
		// Keyword search shows as ticked only when the scope id is exactly "1", the value
		// SaveFieldAction writes for a ticked box; null or any other id shows unticked.
		fieldForm.setIsKeywordSearchable(field.getSearchableScopeId() != null && field.getSearchableScopeId().equals("1"));
		fieldForm.setIsMultilingual(field.isMultilingual());
		fieldForm.setIsRequired(field.getRequired());
		fieldForm.setIsSearchable(field.getSearchable());
		fieldForm.setIsSortable(field.getSortable());

		// SaveFieldAction stores the chosen lookup domain in the domain id, or null when none is
		// chosen, so null here maps back to no selection.
		if (field.getDomainId() == null) {
			fieldForm.setLookupDomainId(null);
		} else {
			fieldForm.setLookupDomainId(field.getDomainId().getId());
		}
		
		if(field.getExternalDatasourceId() == null){
			fieldForm.setExternalDatasourceId(null);			
		}else {
			fieldForm.setExternalDatasourceId(field.getExternalDatasourceId().asString());
		}
		
		if(field.getRestrictionId() == null){
			fieldForm.setFieldRestrictionId(null);			
		}else{
			// The restriction id goes to the form as text; the loop below parses it back to a long
			// to match it against the restriction list.
			fieldForm.setFieldRestrictionId(field.getRestrictionId().asString());
		}
		
		if(field.getCascadingGroupId() == null){
			fieldForm.setCascadingGroupId(null);			
		} else{
			fieldForm.setCascadingGroupId(field.getCascadingGroupId().asString());
		}		
		
		// Resolve the name of the field's restriction from its numeric id
		if(availableRestrictionsArray != null){
			// Sorted by lower-cased name; this same list is what the form and the session receive
			// as availableRestrictions.
			availableRestrictions = Arrays.asList(availableRestrictionsArray);
			Collections.sort(availableRestrictions,new Comparator<FieldRestriction>(){
				public int compare(FieldRestriction fieldRestriction1,
						FieldRestriction fieldRestriction2) {
					if (fieldRestriction1 != null && fieldRestriction2 != null)
					{
					 return fieldRestriction1.getName().toLowerCase().compareTo(fieldRestriction2.getName().toLowerCase());
					}
					else
						return 0;
				}
			});
			for(int i=0; i<availableRestrictions.size();i++){
				try{
					// The form's restriction id is reparsed on each pass; for id "7" the
					// restriction whose number id is 7 supplies the name. A null or non-numeric id
					// throws here on every pass, so the name becomes the raw id, or null when
					// there is none; an empty list sets no name.
					long fieldRestrictionId = Long.parseLong(fieldForm.getFieldRestrictionId());
					FieldRestriction  restriction=availableRestrictions.get(i);
					if(restriction.getId().getTeamsNumberId().longValue() == fieldRestrictionId){
						fieldForm.setFieldRestrictionName(availableRestrictions.get(i).getName());
					}
				}catch(NumberFormatException ex){
						fieldForm.setFieldRestrictionName(fieldForm.getFieldRestrictionId());
				}					
			}	
		}		

		// In view mode every list here except availableRestrictions is null.
		fieldForm.setAvailableTables(availableTables);
		fieldForm.setTableColumns(tableColumns);
		fieldForm.setAvailableDataTypes(availableDataTypes);
		fieldForm.setAvailableEditTypes(availableEditTypes);
		fieldForm.setAvailableLookupDomains(availableLookupDomains);
		fieldForm.setAvailableExternalDatasources(availableDatasources);
		fieldForm.setAvailableRestrictions(availableRestrictions);		
		fieldForm.setAvailableCascadingGroups(availableCascadingGroups);
		fieldForm.setIsFieldEditable(isFieldEditable);
		
		//Set these values in session.
		HttpSession hs = request.getSession();
		// These six keys are the ones FieldCleanup removes; data types and table columns reach the
		// form but are not kept in the session.
		hs.setAttribute("availableFieldTables", availableTables);
		hs.setAttribute("availableFieldEditTypes", availableEditTypes);
		hs.setAttribute("availableFieldLookupDomains", availableLookupDomains);
		hs.setAttribute("availableFieldExternalDatasources", availableDatasources);
		hs.setAttribute("availableFieldRestrictions", availableRestrictions);
		hs.setAttribute("availableFieldCascadingGroups", availableCascadingGroups);
		log.trace("<<ShowFieldAction");

		// Always "success" at this point; only the permission check returns anything else.
		return action;
	}

	@Override
	public FieldForm getModel() {
		return fieldForm;
	}

	/**
	 * gets the field form
	 * 
	 * @return fieldForm
	 */
	public FieldForm getFieldForm() {
		// Returns the same instance as getModel.
		return fieldForm;
	}
}
