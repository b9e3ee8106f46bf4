package com.eldanex.web.metadataconfigurations.models.action;

import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.admin.ModelObjectType;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.fieldGroups.FieldGroupComparator;
import com.eldanex.web.metadataconfigurations.models.form.ModelForm;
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
 * CreateModelAction - Action class to create a new metadata model
 */
public class CreateModelAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(CreateModelAction.class);
	private ModelForm modelForm = new ModelForm();

	/**
	 * Executes this action
	 * @param securitySession
	 *          The security session from the request.
	 * @param request
	 *          The Http servlet request coming from application server.
	 * @param response
	 *          The Http servlet response coming from application server which is sent back to the client.
	 * @return The string action, 'success' moves user to success JSP, anything else means an error has occurred.
	 */
	@Override
    public String execute(
		SecuritySession securitySession, 
		HttpServletRequest request, 
		HttpServletResponse response) throws Exception
	{
		log.trace(">>CreateModelAction");
		String action = "success"; // default action

		//Authorize
		if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		// Sort settings come only from the session, where ShowModelAction stores them under the
		// same attribute names. A null value is passed to the comparator as is.
		String fieldGroupsSortBy = (String) request.getSession().getAttribute("fieldGroupsSortBy");
		String fieldGroupsSortOrder = (String) request.getSession().getAttribute("fieldGroupsSortOrder");		
	 	
		TeamsServlet.getXssCleanerInstance();
		List<MetadataCategory> availableFieldGroups = null;
		  
		//Retreive all categories 
		MetadataCategory[] allFieldGroups = MetadataConfigurationServices.getInstance().retrieveAllCategories(securitySession, false);
		// Arrays.asList wraps the array without copying, so the sort below reorders allFieldGroups
		// in place. A null result leaves the list null and skips the sort.
		if(allFieldGroups != null)
		   	availableFieldGroups = Arrays.asList(allFieldGroups);
		 	    	
		//Sort the field groups using the sort settings stored in the session
		if (availableFieldGroups != null)
			Collections.sort(availableFieldGroups, new FieldGroupComparator(fieldGroupsSortBy, fieldGroupsSortOrder ));
		
		//Retreive all Model Object Types
		ModelObjectType[] objectTypes = MetadataConfigurationServices.getInstance().retrieveMRDModelObjectTypes(securitySession);
		
		//Retreive All model Ids
		List<String> allModelIds = MetadataConfigurationServices.getInstance().retrieveAllMetadataModelIds(securitySession, false);
			
		//populate modeForm, first-time entry
		this.modelForm.setIsNew(true);
		// Along with isNew set to true above, this prepares first-time entry. When the form it
		// reads has isNew true, ShowModelAction skips loading a stored model and SaveModelAction
		// builds a new MetadataModel. The field group list may be null when no categories were
		// returned.
		this.modelForm.setAvailableFieldGroups(availableFieldGroups);
		this.modelForm.setModelObjectTypes(objectTypes);	
		this.modelForm.setAllModelIds(allModelIds);
					
		log.trace("<<CreateModelAction");
		return action;
	}

	@Override
	public ModelForm getModel() {
		return this.modelForm;
	}

	/**
	 * Returns the same instance as getModel.
	 */
	public ModelForm getModelForm() {
		return modelForm;
	}

}
