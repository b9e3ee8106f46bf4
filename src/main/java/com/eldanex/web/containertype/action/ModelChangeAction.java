/*
 * Redraws the folder type edit page from submitted form values without storing anything. It checks
 * permission and the CSRF nonce, loads the stored container type or starts an empty one, and
 * overlays the form values through loadConatinerType. From the chosen metadata model it derives
 * the field ids offered for inheritance, resolves thumbnail and preview identifiers, and publishes
 * everything the page reads as request attributes. cleanXSS must run before any form value is
 * read, since the later steps use the form contents it rewrites.
 */
package com.eldanex.web.containertype.action;

import com.eldanex.asset.content.services.RenditionLoadRequest;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.ObjectXSSCleaner;
import com.eldanex.container.ContainerType;
import com.eldanex.container.admin.ContainerTypeAdminConstants;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.content.ContentData;
import com.eldanex.content.ContentDataRequest;
import com.eldanex.content.ContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.containertype.form.ContainerTypeForm;
import com.eldanex.web.filters.security.NonceManager;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ModelChangeAction extends BaseAbstractAction {

	private static final long serialVersionUID = 7968686410423015567L;
	private static final Log log = LogFactory.getLog(ModelChangeAction.class);
	/**
	 * Form object returned by getModel. It holds the submitted values that cleanXSS rewrites in
	 * place and that loadConatinerType copies onto the container type.
	 */
	private ContainerTypeForm containerTypeForm = new ContainerTypeForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>ModelChangeAction");

		String action = "success";
		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
			//user is not a system admin so deny his/her profile
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		// Runs before any form value is read, so the ids, names and arrays used below are already
		// cleaned.
		cleanXSS(containerTypeForm, request);

		boolean csrfAttack = NonceManager.getInstance().isCSRFAttack(request, response, containerTypeForm.getOtmmNonce());
		// A detected forgery still returns "success" with only an error message set, so the page
		// renders without any container type data.
		if (csrfAttack) {
			request.setAttribute("errMsgs", "System detected it as forgery request, hence blocking it for security reasons...");
			return action;
		}

		ContainerType containerType = null;

		// The request parameter takes precedence over the id carried in the form.
		String containerTypeId = request.getParameter("id");
		if (containerTypeId == null) {
			containerTypeId = containerTypeForm.getId();
		}
		containerType = ContainerTypeAdminServices.getInstance()
				.getContainerType(containerTypeId, securitySession);
		// An unknown or absent id yields a fresh ContainerType, so the form values below are
		// applied to an empty type instead of a stored one.
		if (containerType == null) {
			containerType = new ContainerType();

		}
		List<MetadataModel> modelsList = MetadataServices.getInstance().retrieveModelsByObjectType(
				MetadataModel.MODEL_OBJECT_TYPES.FOLDER.name(), securitySession);
		List<String> selectedAllLevelFieldIds = new ArrayList<String>();
		List<String> selectedOneLevelFieldIds = new ArrayList<String>();
		List<String> selectedAllowedChildIds = new ArrayList<String>();
		// Fills the three empty lists with those form selections that pass validation against the
		// loaded models and the existing container types.
		loadConatinerType(containerTypeForm,containerType,request,modelsList,selectedAllLevelFieldIds,selectedOneLevelFieldIds,selectedAllowedChildIds,securitySession);
		request.setAttribute("selectedAllLevelFieldIds", selectedAllLevelFieldIds);
		request.setAttribute("selectedOneLevelFieldIds", selectedOneLevelFieldIds);
		request.setAttribute("selectedAllowedChildIds", selectedAllowedChildIds);
		List<String> modelIds = new ArrayList<String>();
		MetadataField[] associatedFields = null;
		Map<String, String> fieldIds = new HashMap<String, String>();
		String selectedModelId = null;
		// modelIds collects every folder model. associatedFields comes from the model the
		// container type now refers to, which loadConatinerType may have switched to the model
		// chosen in the form.
		for (MetadataModel model : modelsList) {
			modelIds.add(model.getId().asString());
			if (containerType != null && model.getId().equals(containerType.getMetadataModelId())) {
				associatedFields = model.getAllMetadataFields();
				selectedModelId = containerType.getMetadataModelId().asString();
			}
		}
		// Fallback example: with models A and B and no matching model id, A's fields are offered
		// and A is reported as the selected model.
		if (associatedFields == null && !modelsList.isEmpty()) {
			associatedFields = modelsList.get(0).getAllMetadataFields();//if no metaModel associated with Folder type, then picks first one by default
			selectedModelId = modelsList.get(0).getId().asString();
		}

		if (associatedFields != null) {
			// Preference used to restrict the selection of tabular fields in Child type and Parent type Inheritance.
			String ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES = Preferences.getPreference("WEB", "ADMIN", "ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES", "N").trim();
			boolean allowTabularFields = ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES.equalsIgnoreCase("Y");  
			for (MetadataField field : associatedFields) {
				//skip any metadata field of external type
				if (field.isExternal()) {
					log.info("Skipping external field [" + field.getId() + "] from Model [" + selectedModelId + "] to exclude in All/One Level Inheritance.");
					continue;
				}
				if (!allowTabularFields && field.isTabular()) {
					log.info("Skipping tabular field [" + field.getId() + "] from Model [" + selectedModelId + "] to exclude in All/One Level Inheritance.");
					continue;
				}

				// Tabular fields are keyed by their plain id but shown with the table name in
				// brackets; for example, field F1 in table T becomes "[T]F1".
				if(field.isTabular()){
					fieldIds.put(field.getId().asString(), "["+field.getTableName()+"]"+field.getId().asString());	 
				}else if(!MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID.equals(field.getId())){
					//The asset id field is not offered for inheritance.
					fieldIds.put(field.getId().asString(), field.getId().asString());
				}
			}
		}
		//Retrieve thumbnail and preview based on the container id.
		if(request.getParameter("editView") != null && request.getParameter("editView").equals("true")
				|| request.getAttribute("editView") != null && request.getAttribute("editView").equals("true")){
			// editView and viewOnly are each accepted either as a parameter or as an attribute set
			// by a forwarding action, and are re-published as attributes for the page.
			request.setAttribute("editView", "true");
		}
		boolean viewOnly =false;
		if((request.getParameter("viewOnly")!= null && request.getParameter("viewOnly").equals("true")) 
				|| (request.getAttribute("viewOnly")!= null && request.getAttribute("viewOnly").equals("true"))){
			viewOnly = true;
			request.setAttribute("viewOnly", "true");
		}

		if(containerType.getThumbNailId() != null){
			// In view-only mode the stored thumbnail rendition is looked up and its name is
			// published; otherwise the raw thumbnail id is published for the edit form.
			if(viewOnly){
				RenditionLoadRequest loadRequest = new RenditionLoadRequest();
				loadRequest.setLoadThumbnail(true);
				loadRequest.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);
				ContentInfo thumbNailInfo = new ContentInfo();
				ContentDataRequest dataRequest = new ContentDataRequest();
				dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());
				thumbNailInfo =  ContainerTypeAdminServices.getInstance().getThumbnail(containerType.getId(),
						ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL, loadRequest,dataRequest, securitySession);
				request.setAttribute("thumbnailId", thumbNailInfo.getName());
			}else{
				request.setAttribute("thumbnailId", containerType.getThumbNailId().asString());
			}
		}
		if(containerType.getPreviewId()  != null ){
			// Same split as for the thumbnail, but this asks the service for the PREVIEW size.
			if(viewOnly){
				RenditionLoadRequest loadRequest = new RenditionLoadRequest();
				loadRequest.setLoadThumbnail(true);
				loadRequest.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);
				ContentInfo thumbNailInfo = new ContentInfo();
				ContentDataRequest dataRequest = new ContentDataRequest();
				dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());
				thumbNailInfo =  ContainerTypeAdminServices.getInstance().getThumbnail(containerType.getId(),
						ContainerTypeAdminConstants.ThumbnailSize.PREVIEW, loadRequest,dataRequest, securitySession);
				request.setAttribute("previewId", thumbNailInfo.getName());
			}else{
				request.setAttribute("previewId", containerType.getPreviewId().asString());
			}
		}

		List<ContainerType> containerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(securitySession);
		request.setAttribute("allowedContainerTypes", containerTypes);
		request.setAttribute("modelIds", modelIds);
		request.setAttribute("fieldIds", fieldIds);
		request.setAttribute("containerType", containerType);
		request.setAttribute("template_title", "Folder type");
		// Clears the session flag for the default user group choice each time this page is
		// rebuilt.
		request.getSession().setAttribute("isDefaultUserGroupSelectedForContainerType", false);
		log.trace("<<ModelChangeAction");
		return action;
	}

	/**
	 * Copies the cleaned form values onto containerType and fills the three selection lists. Id,
	 * name and description are copied only when non-null, but the five boolean flags are always
	 * overwritten from the form. A model id is kept only if it matches one of the supplied models,
	 * ignoring case; otherwise containerType keeps the model it already had.
	 */
	private void loadConatinerType(ContainerTypeForm containerTypeForm,
			ContainerType containerType,HttpServletRequest request,
			List<MetadataModel> models,List<String> selectedAllLevelFieldIds,List<String> selectedOneLevelFieldIds,List<String> selectedAllowedChildIds,SecuritySession secSession) {
		String containerTypeId = containerTypeForm.getId();
		MetadataModel selectedModel = null;
		//Setting the container type Id
		if(containerTypeForm.getId() != null){
			containerType.setId(new TeamsIdentifier(containerTypeForm.getId()));
		}
		//Setting the container type name
		if(containerTypeForm.getName()!=null){
			containerType.setName(containerTypeForm.getName());
		}
		//Setting the container type description
		if(containerTypeForm.getDescription()!=null){
			containerType.setDescription(containerTypeForm.getDescription());
		}
		//Setting the container metadata model Id.
		if(containerTypeForm.getMetadataModelId() !=null){
			String metadataModelId = containerTypeForm.getMetadataModelId() ;
			boolean modelIdExist=false;
			//Model Id will only be stored if it is avaialble in the list of Metadata Models
			for(MetadataModel model : models){
				if(metadataModelId.equalsIgnoreCase(model.getId().asString())){
					modelIdExist =true;
					selectedModel =model;
				}
			}
			if(modelIdExist){
				containerType.setMetadataModelId(new TeamsIdentifier(metadataModelId));
			}
		}
		//Setting the inactive field
		containerType.setInactive(!containerTypeForm.isActive());
		//Setting the ContainerChildren Restricted field
		containerType.setContainerChildrenRestricted(containerTypeForm.isContainerChildrenRestricted());
		//Setting the RestrictedToHaveSingleParent field
		containerType.setRestrictedToHaveSingleParent(containerTypeForm.isRestrictedToHaveSingleParent());
		//Selecting the isRoot field
		containerType.setRoot(containerTypeForm.isRoot());
		//Selecting the Applicable to Assets field
		containerType.setAssets(containerTypeForm.isAssets());
		// filling modelFields with the field ids of the selected model
		List<String> modelFields = new ArrayList<String>();
		// Without a valid model id in the form, modelFields stays empty and every inherited field
		// selection below is dropped.
		if (selectedModel != null) {
			MetadataField[] fields = selectedModel.getAllMetadataFields();
			for (MetadataField field : fields) {
				modelFields.add(field.getId().asString());
			}
		}
		//Selecting the All Level Inherited metafields.
		if(containerTypeForm.getAllLevelInheritedFields()!=null){
			String[] allLevelInheritedFields = containerTypeForm.getAllLevelInheritedFields();
			// Keeps only the leading run of ids found in the model. For [F1, X, F2] with X not in
			// the model, only F1 is selected.
			for(String allLevelInheritedField : allLevelInheritedFields){
				// if field is not in the model, abort adding it and all remaining fields for selection
				if (modelFields.contains(allLevelInheritedField)) {
					selectedAllLevelFieldIds.add(allLevelInheritedField);
				}
				else {
					break;  // so as the fields after removed field are not selected
				}
			}
		}
		//Selecting the One Level Inherited metafields.
		if(containerTypeForm.getOneLevelInheritedFields()!=null){
			String[] oneLevelInheritedFields = containerTypeForm.getOneLevelInheritedFields();
			// Same prefix rule as for the all-level fields above.
			for(String oneLevelInheritedField : oneLevelInheritedFields){
				// if field is not in the model, abort adding it and all remaining fields for selection
				if (modelFields.contains(oneLevelInheritedField)) {
					selectedOneLevelFieldIds.add(oneLevelInheritedField);
				}
				else {
					break;  // so as the fields after removed field are not selected
				}
			}
		}
		//Selecting the Allowed Child Type Ids
		if(containerTypeForm.getAllowedChildTypeIds()!=null){
			String[] allowedChildTypeIds = containerTypeForm.getAllowedChildTypeIds();
			List<ContainerType> allContainerTypes = null;
			// A lookup failure is reported but not thrown. allContainerTypeIds then stays empty,
			// so no child type is selected.
			try{
				allContainerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(secSession);
			}catch(Exception  bte){
				log.error("Error while retrieving allContainerTypes for selected id "+containerTypeId, bte);
				request.setAttribute("errMsgs", "Error while retrieving allContainerTypes for selected id : "+containerTypeId);
			}
			List<String> allContainerTypeIds = new ArrayList<String>();
			if(allContainerTypes!=null){
				for(ContainerType containerTypeExisted : allContainerTypes){
					allContainerTypeIds.add(containerTypeExisted.getId().asString());			
				}
			}
			boolean validChildTypes = true;
			// Also a prefix rule: ids are added until the first one that names no existing
			// container type. For example, [C1, bad, C2] selects only C1.
			for(String allowedChildTypeId : allowedChildTypeIds){
				if(!allContainerTypeIds.contains(allowedChildTypeId)){
					validChildTypes =false;
					break;
				}
				if(validChildTypes){
					selectedAllowedChildIds.add(allowedChildTypeId);
				}
			}
		}
		
	}
    /**
     * Cleans the form in place using rules from the web application's xss-config.xml. The embedded
     * ContainerType object, the four id arrays and the five string fields are each replaced by
     * their cleaned values.
     */
    private void cleanXSS(ContainerTypeForm containerTypeForm,
			HttpServletRequest request) {
    	String xssConfigFile = request.getRealPath("/WEB-INF/xss-config.xml");
    	ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
    	
    	ContainerType containerType = containerTypeForm.getContainerType();
    	objectXSSCleaner.cleanObject(containerType);
    	//Clean non-long forms for XSS characters
    	containerTypeForm.setAllLevelInheritedFields(objectXSSCleaner.cleanStringArray(containerTypeForm.getAllLevelInheritedFields()));
    	containerTypeForm.setAllowedChildTypeIds(objectXSSCleaner.cleanStringArray(containerTypeForm.getAllowedChildTypeIds()));
    	containerTypeForm.setOneLevelInheritedFields(objectXSSCleaner.cleanStringArray(containerTypeForm.getOneLevelInheritedFields()));
    	containerTypeForm.setParentTypeIds(objectXSSCleaner.cleanStringArray(containerTypeForm.getParentTypeIds()));

    	containerTypeForm.setId(objectXSSCleaner.cleanString(containerTypeForm.getId()));
    	containerTypeForm.setName(objectXSSCleaner.cleanString(containerTypeForm.getName()));
    	containerTypeForm.setDescription(objectXSSCleaner.cleanString(containerTypeForm.getDescription()));
    	containerTypeForm.setEditView(objectXSSCleaner.cleanString(containerTypeForm.getEditView()));
    	containerTypeForm.setViewOnly(objectXSSCleaner.cleanString(containerTypeForm.getViewOnly()));
	}

	@Override
	public ContainerTypeForm getModel() {
		return containerTypeForm;
	}
	public ContainerTypeForm getContainerTypeForm() {
		return containerTypeForm;
	}
}
