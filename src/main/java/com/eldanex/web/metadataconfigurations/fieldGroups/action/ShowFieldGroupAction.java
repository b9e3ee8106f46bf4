/*
 * Prepares the field-group form for display. After the permission check, it resolves four sort
 * settings from the request or from the values remembered in the session. It gets the group's name
 * and associated element ids from the stored group, or, on a sort action, from the form's unsaved
 * contents. It then splits all scalar fields and tables into an associated list and sorted
 * available lists. getAssociatedCategoryElements does the id-to-element matching. Its matching
 * rule depends on whether the ids came from the store (table column ids) or from the form (table
 * ids).
 */
package com.eldanex.web.metadataconfigurations.fieldGroups.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.MetadataElement;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.fieldGroups.form.FieldGroupForm;
import com.eldanex.web.metadataconfigurations.fields.FieldComparator;
import com.eldanex.web.metadataconfigurations.tabularFields.TabularFieldComparator;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShowFieldGroupAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(ShowFieldGroupAction.class);

	private FieldGroupForm fieldGroupForm = new FieldGroupForm();

	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws BaseTeamsException {
		log.trace(">>ShowFieldGroupAction");

		String action = "success";
		
		// Restricted sessions get "access_denied" and errMsgs before anything is read or stored in
		// the session.
		if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
        
		String fieldsSortBy = request.getParameter("fieldsSortBy");
		String fieldsSortOrder = request.getParameter("fieldsSortOrder");
		String tabularFieldsSortBy = request.getParameter("tabularFieldsSortBy");
		String tabularFieldsSortOrder = request.getParameter("tabularFieldsSortOrder");
		
		// Get the sorting parameters
		if(fieldsSortBy != null && !fieldsSortBy.equals("")) {
			request.getSession().setAttribute("fieldsSortBy", fieldsSortBy);
		} else {
			fieldsSortBy = (String)request.getSession().getAttribute("fieldsSortBy");
		}
		if(fieldsSortOrder != null && !fieldsSortOrder.equals("")) {
			request.getSession().setAttribute("fieldsSortOrder", fieldsSortOrder);
		} else {
			fieldsSortOrder = (String)request.getSession().getAttribute("fieldsSortOrder");
		}
		if(tabularFieldsSortBy != null && !tabularFieldsSortBy.equals("")) {
			request.getSession().setAttribute("tabularFieldsSortBy", tabularFieldsSortBy);
		} else {
			tabularFieldsSortBy = (String)request.getSession().getAttribute("tabularFieldsSortBy");
		}
		if(tabularFieldsSortOrder != null && !tabularFieldsSortOrder.equals("")) {
			request.getSession().setAttribute("tabularFieldsSortOrder", tabularFieldsSortOrder);
		} else {
			tabularFieldsSortOrder = (String)request.getSession().getAttribute("tabularFieldsSortOrder");
		}
		
		String fieldGroupId = request.getParameter("fieldGroupId");
		String viewMode = request.getParameter("viewMode");
		String isEditable = request.getParameter("isFieldGroupEditable");
		boolean isFieldGroupEditable = false;
		// Only the exact string "true" enables editing; any other value or absence leaves it
		// false.
		if(isEditable != null) 
			isFieldGroupEditable = isEditable.equals("true") ? true : false;
		
		String isSort = request.getParameter("isSortAction");
		boolean isSortAction = false;
		if(isSort != null) 
			isSortAction = isSort.equals("true") ? true : false;
		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// The id and view mode are cleaned before they are logged, used for lookup, or exposed as
		// the viewMode request attribute.
		fieldGroupId = cleaner.clean(fieldGroupId);
		viewMode = cleaner.clean(viewMode);
		log.debug("Field Group Id -- " + fieldGroupId + " ViewMode --- " + viewMode);
		request.setAttribute("viewMode", viewMode);	
		
		MetadataCategory fieldGroup = null;
		String fieldGroupName = null;
		List<String> associatedElementsIds = null;
		List<MetadataElement> associatedElements = null;

		// The group is loaded only for a non-new form with a non-empty id. A lookup failure
		// propagates out of execute as BaseTeamsException.
		if(!fieldGroupForm.getIsNew() && fieldGroupId != null && !fieldGroupId.equals("")) {
			fieldGroup = MetadataConfigurationServices.getInstance().retrieveCategoryById(securitySession, new TeamsIdentifier(fieldGroupId), false);
		}
		// A sort action redisplays the user's current form selection instead of the stored one, so
		// unsaved choices survive re-sorting. Those ids are element ids, which match tables by
		// table id.
		if(isSortAction)
		{
			fieldGroupId = fieldGroupForm.getId();
			fieldGroupName = fieldGroupForm.getName();
			if(fieldGroupForm.getAssociatedElementsId() != null)
				associatedElementsIds = Arrays.asList(fieldGroupForm.getAssociatedElementsId());
			else
				associatedElementsIds = null;
		}
		else
		{
			if(fieldGroup != null)
			{
				fieldGroupName = fieldGroup.getName();
				// Stored ids come from retrieveCategoryFieldIds; below, they are matched against
				// scalar fields or against the columns inside tables.
				associatedElementsIds = MetadataConfigurationServices.getInstance().retrieveCategoryFieldIds(
																		securitySession, new TeamsIdentifier(fieldGroupId), false);
			}
		}
			
		// The name is cleaned whichever source supplied it.
		fieldGroupName = cleaner.clean(fieldGroupName);
			
		List<MetadataField> allAvailableFields = null;
		MetadataField[] allFields = MetadataConfigurationServices.getInstance().retrieveAllScalarFields(securitySession, false);
		if(allFields != null)
			allAvailableFields = Arrays.asList(allFields);
		
		if(allAvailableFields != null)
			allAvailableFields = new ArrayList(allAvailableFields);
		
		List<MetadataTable> allAvailableTabularFields = null;
		MetadataTable[] allTables = MetadataConfigurationServices.getInstance().retrieveAllMetadataTables(securitySession, false);
		if(allTables != null)
			allAvailableTabularFields = Arrays.asList(allTables);
		
		if(allAvailableTabularFields != null)
			allAvailableTabularFields = new ArrayList(allAvailableTabularFields);
		
		associatedElements = getAssociatedCategoryElements(allAvailableFields, allAvailableTabularFields, associatedElementsIds, isSortAction);
		
		if(allAvailableFields != null)
		{
			// Remove any of the associated fields from the total list if they exist so that only available ones remain
			if(associatedElements != null && associatedElements.size() > 0)
				allAvailableFields.removeAll(associatedElements);
			// removeAll depends on the elements' equals. The remaining fields are then ordered by
			// the column and direction resolved above.
			Collections.sort(allAvailableFields, new FieldComparator(fieldsSortBy, fieldsSortOrder));
		}
		if(allAvailableTabularFields != null)
		{
			// Remove any of the associated tabular fields from the total list if they exist so that only available ones remain
			if(associatedElements != null && associatedElements.size() > 0)
				allAvailableTabularFields.removeAll(associatedElements);
			// Tables get the same removal and their own comparator, with the tabular sort
			// settings.
			Collections.sort(allAvailableTabularFields, new TabularFieldComparator(tabularFieldsSortBy, tabularFieldsSortOrder));
		}
			
		// On a sort action this writes back the form's own id. Otherwise it writes the cleaned
		// request id.
		fieldGroupForm.setId(fieldGroupId);
		fieldGroupForm.setName(fieldGroupName);
		
		fieldGroupForm.setAvailableFields(allAvailableFields);
		fieldGroupForm.setAvailableTables(allAvailableTabularFields);
		fieldGroupForm.setAssociatedElements(associatedElements);
		fieldGroupForm.setIsFieldGroupEditable(isFieldGroupEditable);

		log.trace("<<ShowFieldGroupAction");
		return action;
	}

	/**
	 * For each trimmed id, this searches scalar fields first, then tables. Outside sort mode, an
	 * id matches when it equals the id of any column in a table, and the whole table is taken. In
	 * sort mode, it must equal the table's own id. For stored ids ["F1","C3","C4"], where C3 and
	 * C4 are columns of table T1, the result is [F1, T1]. Unmatched ids are skipped, and a null id
	 * list returns null rather than an empty list.
	 */
	private List<MetadataElement> getAssociatedCategoryElements(List<MetadataField> availableFields,
																  List<MetadataTable> availableTabularFields,  List<String> associatedElementsIds, boolean isSort) {

		List<MetadataElement> elements = null;
		MetadataElement associatedElement = null;
		String associatedElementId = null;

		if(associatedElementsIds != null) {
			elements = new ArrayList();
			for (int i = 0; i < associatedElementsIds.size(); i++) {
				associatedElement = null;
				associatedElementId = associatedElementsIds.get(i).trim();
				if(availableFields != null) {
					for(int j = 0; j < availableFields.size(); j++) {
						if(availableFields.get(j).getId().asString().equals(associatedElementId)) {
							associatedElement = availableFields.get(j);
							break;
						}
					}
				}

				if(associatedElement == null) {
					if( availableTabularFields != null) {
						for(int k = 0; k < availableTabularFields.size(); k++) {
							// Stored ids name table columns, so each column of every table is
							// checked.
							if(!isSort)
							{
								// Match against the fields inside the table
								MetadataTableField[] tableFields = availableTabularFields.get(k).getTableFields();
								for(int l = 0; l < tableFields.length; l++) {
									if(tableFields[l].getId().asString().equals(associatedElementId)) {
										associatedElement = availableTabularFields.get(k);
										break;
									}
								}
							}
							else
							{
								// Ids from the form are table ids here, compared through the
								// identifier's toString rather than asString.
								if(availableTabularFields.get(k).getId().toString().equals(associatedElementId)) {
									associatedElement = availableTabularFields.get(k);
								}
							}	
							if(associatedElement != null)
								break;
						}
					}
				}
				if(associatedElement != null) {
					// The contains check keeps a table from appearing more than once when several
					// of its columns are associated.
					if(!elements.contains(associatedElement))
						elements.add(associatedElement);
				}
			}
		}

		return elements;
	}

	/**
	 * Returns the single form instance that execute fills with the id, name, lists and editable
	 * flag.
	 */
	public FieldGroupForm getModel() {
		return fieldGroupForm;
	}

	public FieldGroupForm getFieldGroupForm() {
		return fieldGroupForm;
	}

}
