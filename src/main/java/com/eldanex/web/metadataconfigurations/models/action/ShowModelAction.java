package com.eldanex.web.metadataconfigurations.models.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.admin.ModelObjectType;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.fieldGroups.FieldGroupComparator;
import com.eldanex.web.metadataconfigurations.models.form.ModelForm;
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

/**
 * ShowModelAction action for create a new or edit metadata model
 */
public class ShowModelAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(ShowModelAction.class);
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
		log.trace(">>ShowModelAction");
		String action = "success"; // default action

		//Authorize
		if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		String fieldGroupsSortBy = request.getParameter("fieldGroupsSortBy");
		String fieldGroupsSortOrder = request.getParameter("fieldGroupsSortOrder");		
		
		// Same override rule as the models list: a non-empty parameter is saved to the session,
		// otherwise the saved value is used. CreateModelAction later reads these session values.
		if ((fieldGroupsSortBy != null) && (!(fieldGroupsSortBy.equals("")))){
			request.getSession().setAttribute("fieldGroupsSortBy", fieldGroupsSortBy);
		} else {
			fieldGroupsSortBy = (String)request.getSession().getAttribute("fieldGroupsSortBy");
		}
	
		if ((fieldGroupsSortOrder != null) && (!(fieldGroupsSortOrder.equals("")))){
			request.getSession().setAttribute("fieldGroupsSortOrder", fieldGroupsSortOrder);
		} else {
			fieldGroupsSortOrder = (String)request.getSession().getAttribute("fieldGroupsSortOrder");
		}	
		

		String modelId = request.getParameter("modelId");
		String viewMode = request.getParameter("viewMode");
		String isEditable = request.getParameter("isModelEditable");
		boolean isModelEditable = false;
		// Only the exact string "true" enables editing or a sort; any other value, or a missing
		// parameter, means false.
		if(isEditable != null)
			isModelEditable = isEditable.equals("true");
		String isSort = request.getParameter("isSortAction");
		boolean isSortAction = false;
		if(isSort != null)
			isSortAction = isSort.equals("true");
		XssCleaner cleaner  = TeamsServlet.getXssCleanerInstance();
		modelId = cleaner.clean(modelId);
		viewMode = cleaner.clean(viewMode);
		
    	log.debug(" Model Id -- "+modelId+" ViewMode --- "+viewMode);	  
	    request.setAttribute("viewMode",viewMode);
		
		MetadataModel model =  null;
		String modelName = null;
		String modelObjectType = null;
		List<String> associatedFieldGroupIds = null;
		List<MetadataCategory> associatedFieldGroups = null;
		
		// A stored model is loaded only in edit mode with a non-empty id. In new mode model stays
		// null, so the fields are filled only on a sort request, from the form.
		if( !modelForm.getIsNew() && modelId != null && !modelId.equals(""))
		{
			model = MetadataConfigurationServices.getInstance().retrieveMetadataModelById(securitySession, new TeamsIdentifier(modelId), false);
		}
	 
		//On a sort request keep the values already entered on the form, otherwise take them from the stored model
		if(isSortAction){			
			// On a sort, the form id replaces the request's modelId, and the values the user has
			// already typed are kept.
			modelId =  modelForm.getId();  
			modelName = modelForm.getName();
			modelObjectType = modelForm.getObjectType();
			if(modelForm.getAssociatedFieldGroupId() != null)
				associatedFieldGroupIds = Arrays.asList(modelForm.getAssociatedFieldGroupId());
		}else if(model != null){
			modelName = model.getName();
			modelObjectType = model.getObjectType();
			// Associated ids are fetched by the request's modelId, and only when this is not a
			// sort request.
			associatedFieldGroupIds = MetadataConfigurationServices.getInstance().retrieveMetadataModelCategoryIds(securitySession, new TeamsIdentifier(modelId), false);
			 
		} 
		// Cleaning after either branch treats typed form values and stored values alike.
		modelName = cleaner.clean(modelName);
		modelObjectType = cleaner.clean(modelObjectType);
		
		
		List<MetadataCategory> allAvailableFieldGroups = null;
		
		//Fetch all categories
		MetadataCategory[] allFieldGroups = MetadataConfigurationServices.getInstance().retrieveAllCategories(securitySession, false);
		if(allFieldGroups != null)
			allAvailableFieldGroups = Arrays.asList(allFieldGroups);
 		
		// The list is copied because the Arrays.asList view is fixed-size, and removeAll below
		// would throw UnsupportedOperationException on it.
		if (allAvailableFieldGroups != null)
			allAvailableFieldGroups = new ArrayList<MetadataCategory>(allAvailableFieldGroups);
			
		//Get associatedCategories for a given model	
		associatedFieldGroups = getAssociatedModelCategories(allAvailableFieldGroups,associatedFieldGroupIds);
		
		if(allAvailableFieldGroups != null){
			if(associatedFieldGroups != null && associatedFieldGroups.size()>0) {
				
				// For example, with 5 categories of which 2 are associated, the available list
				// shows the other 3.
				allAvailableFieldGroups.removeAll(associatedFieldGroups); 
			}
			// Only the available list is sorted; the associated groups keep the order of their
			// ids.
			Collections.sort(allAvailableFieldGroups, new FieldGroupComparator(fieldGroupsSortBy, fieldGroupsSortOrder));
		}
		
		//Retreive all Model Object Types
		ModelObjectType[] objectTypes = MetadataConfigurationServices.getInstance().retrieveMRDModelObjectTypes(securitySession);
		
		//populate modelForm
 		modelForm.setId(modelId);
 		modelForm.setName(modelName);
 		modelForm.setObjectType(modelObjectType);
 		modelForm.setAvailableFieldGroups(allAvailableFieldGroups);
 		modelForm.setAssociatedFieldGroups(associatedFieldGroups);
 		modelForm.setModelObjectTypes(objectTypes);	
 		modelForm.setIsModelEditable(isModelEditable);
 		
		 
		
		log.trace("<<ShowModelAction");
		return action;
	}

	
	/**
	 * Gets associated field groups for the model. 
	 * @param availableCategories - list of all available model categories 
	 * @param associatedCategoryIds - list of associated model category ids
	 * @return list of associated field group objects 
	 */
	private List<MetadataCategory> getAssociatedModelCategories(List<MetadataCategory> availableCategories,List<String> associatedCategoryIds)
	{
		// Returns null when either input is null, and an empty list when nothing matches. Ids are
		// compared exactly, without the trim SaveModelAction applies. Unmatched ids are skipped,
		// and a repeated id adds its category twice.
		List<MetadataCategory> categories = null;
		if(availableCategories != null && associatedCategoryIds != null){
			categories = new ArrayList<MetadataCategory>();
			for(int i=0;i< associatedCategoryIds.size();i++)
			{
				for(int j=0;j<availableCategories.size();j++){
					if(associatedCategoryIds.get(i).equals(availableCategories.get(j).getId().asString())){
						categories.add(availableCategories.get(j));
						break;
					}
				}
			}
		}
		return categories;
	}
  	 
 
	@Override
	public ModelForm getModel() {
		return this.modelForm;
	}


	public ModelForm getModelForm() {
		return modelForm;
	}

}
