/*
 * Prepares the create view for a new field group. It resolves sort settings for the field and
 * tabular field lists, loads all metadata tables and scalar fields, sorts each list, and stores
 * them in the form together with the ids of existing field groups. The form is marked as new
 * before the page is rendered. Access requires the METADATA:CONFIGURE token.
 */
package com.eldanex.web.metadataconfigurations.fieldGroups.action;

import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.fieldGroups.form.FieldGroupForm;
import com.eldanex.web.metadataconfigurations.fields.FieldComparator;
import com.eldanex.web.metadataconfigurations.tabularFields.TabularFieldComparator;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is used to populate values into Field Groups create view.
 */
public class CreateFieldGroupAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(CreateFieldGroupAction.class);
	/**
	 * Populated by execute and exposed through both getModel and getFieldGroupForm.
	 */
	private FieldGroupForm fieldGroupForm = new FieldGroupForm();

	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.trace(">>CreateFieldGroupAction");
		String action = "success";
		
		if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return "access_denied";
		}
		
		TeamsServlet.getXssCleanerInstance();
		// Each of the four sort settings below follows one rule: a non-empty request parameter is
		// stored in the HTTP session under the same name and used; a missing or empty one is
		// replaced by the session value, which is null if nothing was stored yet.
		String fieldsSortBy = request.getParameter("fieldsSortBy");
		String fieldsSortOrder = request.getParameter("fieldsSortOrder");
		String tabularFieldsSortBy = request.getParameter("tabularFieldsSortBy");
		String tabularFieldsSortOrder = request.getParameter("tabularFieldsSortOrder");
		
		// sort settings for fields
		if (fieldsSortBy == null || fieldsSortBy.equals("")) {
			fieldsSortBy = (String)request.getSession().getAttribute("fieldsSortBy");
	    } else {
	    	request.getSession().setAttribute("fieldsSortBy",fieldsSortBy);
	    }
		if (fieldsSortOrder == null || fieldsSortOrder.equals("")) {
			fieldsSortOrder = (String)request.getSession().getAttribute("fieldsSortOrder");
	    } else {
	    	request.getSession().setAttribute("fieldsSortOrder",fieldsSortOrder);
	    }

		// sort settings for tabular fields
		if (tabularFieldsSortBy == null || tabularFieldsSortBy.equals("")) {
			// Tabular field sort keys are kept apart from the field sort keys, so each list
			// remembers its own ordering.
			tabularFieldsSortBy = (String)request.getSession().getAttribute("tabularFieldsSortBy");
	    } else {
	    	request.getSession().setAttribute("tabularFieldsSortBy",tabularFieldsSortBy);
	    }
		if (tabularFieldsSortOrder == null || tabularFieldsSortOrder.equals("")) {
			tabularFieldsSortOrder = (String)request.getSession().getAttribute("tabularFieldsSortOrder");
	    } else {
	    	request.getSession().setAttribute("tabularFieldsSortOrder",tabularFieldsSortOrder);
	    }
		
		List<MetadataTable> availableFieldTables = null;
        List<MetadataField> availableFields = null;
        MetadataTable[] allTables = MetadataConfigurationServices.getInstance().retrieveAllMetadataTables(securitySession, false);
        MetadataField[] allFields = MetadataConfigurationServices.getInstance().retrieveAllScalarFields(securitySession, false);
        // A null result from either lookup leaves the matching list null, which skips its sort and
        // reaches the form as null.
        if(allTables != null)
        {
        	// The sort below rearranges allTables itself, since this list is a view over the
        	// array.
        	availableFieldTables = Arrays.asList(allTables);
        }
        if(allFields != null)
        {
        	availableFields = Arrays.asList(allFields);
        }
        
    	// sort available list of fields
    	if (availableFields != null)
    	{
    		Collections.sort(availableFields, new FieldComparator(fieldsSortBy, fieldsSortOrder));
        }
    	// sort available list of tabular fields
    	if (availableFieldTables != null)
    	{
    		// Tabular fields are represented here by MetadataTable objects, so the table list is
    		// sorted with TabularFieldComparator.
    		Collections.sort(availableFieldTables, new TabularFieldComparator(tabularFieldsSortBy, tabularFieldsSortOrder));
        }
        // The ids of all existing field groups are stored in the form next to the new-record flag.
        List<String> allFieldGroupIds = MetadataConfigurationServices.getInstance().retrieveAllCategoryIds(securitySession, false);
        fieldGroupForm.setIsNew(true);
        fieldGroupForm.setAvailableFields(availableFields);
        fieldGroupForm.setAvailableTables(availableFieldTables);
        fieldGroupForm.setAllFieldGroupIds(allFieldGroupIds);
        
        log.trace("<<CreateFieldGroupAction");
		return action;	
	}

	public FieldGroupForm getModel()
	{
		return fieldGroupForm;
	}

	public FieldGroupForm getFieldGroupForm()
	{
		return fieldGroupForm;
	}
}
