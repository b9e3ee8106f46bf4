package com.eldanex.web.metadataconfigurations.models.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadataconfigurations.models.form.ModelForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SaveModelAction - Action class to save a new or existing metadata model
 */
public class SaveModelAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(SaveModelAction.class);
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
		log.trace(">>SaveModelAction");
		String action = "success"; // default action
		boolean isNewId = false;
				
		// isNew is captured before the try, so the finally block sees the value held on entry
		// rather than the false written after a successful save.
		boolean isNew = modelForm.getIsNew();
		String oldId = null;
		MetadataModel model =  null;
		TeamsServlet.getXssCleanerInstance();
		 
		try
		{
		
			//Authorize
			if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE"))
			{
				request.setAttribute("errMsgs", "You do not have permission to perform this action.");
				return "access_denied";
			}
				
			// In edit mode the stored model is looked up by the submitted id. A lookup failure is
			// only logged at debug level and leaves model null.
			if( !isNew && modelForm.getId() != null && !modelForm.getId().equals("")){
				try	{
					model = MetadataConfigurationServices.getInstance().retrieveMetadataModelById(securitySession, new TeamsIdentifier(modelForm.getId()), false);
				} catch(BaseTeamsException bte) {
					log.debug("No metadata model found with id " + modelForm.getId());
				}	
			}
	 		
			
			// For a new model the id is taken from the form. Name and object type are set again
			// below for both branches.
			if(isNew){// new model
				model = new MetadataModel();
				model.setId(new TeamsIdentifier(modelForm.getId()));
				model.setName(modelForm.getName()); 
				model.setObjectType(modelForm.getObjectType());
			}else {
				if(model == null){
					request.setAttribute("errMsgs", "No metadata model found with id " + modelForm.getId());
					return "error";
				}
				// isNewId becomes true when the stored model's id differs from the form id, or
				// when the stored id is null.
				oldId =  model.getId().asString();
				if(oldId != null){
					if(!oldId.equals(modelForm.getId()))
						isNewId = true;
				}else{
					isNewId = true;
				}
				
			}
			
			//Set the model values
			model.setName(modelForm.getName()); 
			model.setObjectType(modelForm.getObjectType());
		
			
			 
	        	 
	    	// Each submitted id is trimmed and matched against all categories. Ids with no match
	    	// are dropped without notice, and a repeated id adds its category twice.
	    	String[] associatedFieldGroupIds = modelForm.getAssociatedFieldGroupId();
	    	MetadataCategory[] availableFieldGroups = MetadataConfigurationServices.getInstance().retrieveAllCategories(securitySession, false);
			ArrayList<MetadataCategory>  associatedFieldGroupList= new ArrayList<MetadataCategory>();
	    		        	 
	    	//Populate the Field Groups List to be associated with the model
	    	if(associatedFieldGroupIds != null){
		    	for(int i=0; i<associatedFieldGroupIds.length;i++) { 
		    		for(int j=0; j<availableFieldGroups.length; j++) {
		    			if(associatedFieldGroupIds[i].trim().equals(availableFieldGroups[j].getId().asString())){
		    				associatedFieldGroupList.add(availableFieldGroups[j]);
		    				break;
		    			}
		    		}
		        }
	    	} 
			
	    	if(associatedFieldGroupList != null){
	    		MetadataCategory[] associatedFieldGroups = new MetadataCategory[associatedFieldGroupList.size()];
	    		// Categories are replaced, not merged: the model gets exactly the matched list,
	    		// which is empty when no ids were submitted.
	    		model.setCategories(associatedFieldGroupList.toArray(associatedFieldGroups)); 
	    	}
	    	//saveModel
			MetadataConfigurationServices.getInstance().saveMetadataModelWIP(securitySession, model, isNew);
			//ensure add mode is cleared.
			modelForm.setIsNew(false);
			
		  
		} catch(BaseTeamsException be){
 			
			if(be.getCause() !=null){
				request.setAttribute("errMsgs", be.getCause().getMessage());
			}else{
				request.setAttribute("errMsgs", be.getMessage());
			}
			// The isNew flag is cleared only after a successful save, so after a failure a retry
			// still creates the model. Exceptions other than BaseTeamsException propagate.
			action = "error";
	
		} finally {
			
			if( !isNew && modelForm.getId() != null){
			
			}
		}
		 
		log.trace("<<SaveModelAction");
		return action;
	}

  
	@Override
	public ModelForm getModel() {
		return this.modelForm ;
	}
	
 

	 

	public ModelForm getModelForm() {
		return modelForm;
	}
		 
}
