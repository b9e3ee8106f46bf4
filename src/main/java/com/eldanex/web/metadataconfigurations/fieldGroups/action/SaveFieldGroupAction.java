/*
 * Saves a metadata field group (a MetadataCategory) from the submitted form and returns the view
 * outcome. After the METADATA:CONFIGURE permission check, it either loads the existing group by
 * the form id or builds a new one with that id. It then resolves the submitted element ids against
 * all scalar fields first and all tables second, and hands the group to saveCategoryWIP. A
 * BaseTeamsException becomes an "error" outcome with its message in the errMsgs request attribute;
 * other exceptions propagate from execute.
 */
package com.eldanex.web.metadataconfigurations.fieldGroups.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.MetadataElement;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.fieldGroups.form.FieldGroupForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveFieldGroupAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(SaveFieldGroupAction.class);

	/**
	 * The same instance is returned by getModel and getFieldGroupForm; execute reads the new flag,
	 * id, name and element ids from it.
	 */
	private FieldGroupForm fieldGroupForm = new FieldGroupForm();

	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>SaveFieldGroupAction");

		String action = "success";
        boolean isNewId = false;
        // The flag is captured once on entry, so the branches below still see the original value
        // after setIsNew(false) runs.
        boolean isNew = fieldGroupForm.getIsNew();
        MetadataCategory fieldGroup = null;
        TeamsServlet.getXssCleanerInstance();
        
		try
		{
			// Restricted sessions stop here with "access_denied" before any lookup, bypassing the
			// catch block.
			if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE")) {
				request.setAttribute("errMsgs", "You do not have permission to perform this action.");
				return "access_denied";
			}
			
			// for existing metadata field group
            if(!isNew && fieldGroupForm.getId() != null && !fieldGroupForm.getId().equals("")) {
            
                if(!isNew) {
                    try {
                    	// A failed lookup is logged and rethrown, and the outer catch turns it
                    	// into the "error" outcome.
                    	fieldGroup = MetadataConfigurationServices.getInstance().retrieveCategoryById(
                        														securitySession, new TeamsIdentifier(fieldGroupForm.getId()), false);
                    } catch (BaseTeamsException bte) {
                    	log.debug("No metadata field group found with id " + fieldGroupForm.getId());
                    	throw bte;
                    }
                }
            }

            // A new group takes its identifier directly from the form id, so the caller chooses
            // it.
            if(isNew) {
            	fieldGroup = new MetadataCategory();
            	fieldGroup.setId(new TeamsIdentifier(fieldGroupForm.getId()));
            	fieldGroup.setName(fieldGroupForm.getName());
            } else {
	            // An existing group with a null or empty form id never gets loaded, so that case
	            // is reported as an error here.
	            if (fieldGroup == null) {
	            	request.setAttribute("errMsgs", "No metadata field group found with id " + fieldGroupForm.getId());
	            	return "error";
	            }
	            // A null stored id, or any difference from the submitted one (stored "G1", form
	            // "G2"), sets isNewId.
	            String oldId = fieldGroup.getId().asString();
	            if (oldId != null) {
	                if (!oldId.equals(fieldGroupForm.getId())) 
	                    isNewId = true;
	            } else {
	                isNewId = true;
	            }
            }
            
            // The name is applied on both paths, so saving an existing group renames it to the
            // form value.
            fieldGroup.setName(fieldGroupForm.getName());
            
            String[] associatedElementIds = fieldGroupForm.getAssociatedElementsId();
            MetadataField[] avaliableFields = MetadataConfigurationServices.getInstance().
            											retrieveAllScalarFields(securitySession, false);
            MetadataTable[] avaliableTables = MetadataConfigurationServices.getInstance().
													retrieveAllMetadataTables(securitySession, false);
            
            List<MetadataElement> associatedElements = new ArrayList();
            boolean isFound = false;
         	// Each id is trimmed and matched against scalar fields, then tables. For ["F1 ", "T7",
         	// "X"], F1 resolves to a field and T7 to a table, while X matches nothing and is
         	// dropped. A repeated id is added again.
         	if(associatedElementIds != null) {
	            for(int i = 0; i < associatedElementIds.length; i++) {
	            		isFound = false;
	             	for(int j = 0; j < avaliableFields.length; j++) {
	        		if(associatedElementIds[i].trim().equals(avaliableFields[j].getId().asString())) {
	        			associatedElements.add(avaliableFields[j]);
	        			isFound = true;
	        			break;
	        		}
	            	}
	             	if(!isFound) {
	             		for(int k = 0; k < avaliableTables.length; k++) {
	             			if(associatedElementIds[i].trim().equals(avaliableTables[k].getId().asString())) {
	             				associatedElements.add(avaliableTables[k]);
	             				break;
	             			}
	             		}
	             	}
	            }
           }
            
            if(associatedElements != null)
            {
            	// When no ids were submitted, an empty list is passed here.
            	fieldGroup.setMetadataElementList(associatedElements);
            }
           
            // The isNew value captured on entry is passed along with the group.
            MetadataConfigurationServices.getInstance().saveCategoryWIP(securitySession, fieldGroup, isNew);

    		// This runs only if the save did not throw, so later requests on this form treat the
    		// group as existing.
    		fieldGroupForm.setIsNew(false);
		}
		catch (BaseTeamsException be)
		{
			// A wrapped exception shows its cause's message, otherwise its own.
			if (be.getCause() != null)
			{
				request.setAttribute("errMsgs", be.getCause().getMessage());
				action = "error";			
			}
			else			
			{	
				request.setAttribute("errMsgs", be.getMessage());
				action = "error";
			}
		}			
		finally
		{
			if (!isNew && fieldGroupForm.getId() != null) {
			}
		}
		log.trace("<<SaveFieldGroupAction");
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
