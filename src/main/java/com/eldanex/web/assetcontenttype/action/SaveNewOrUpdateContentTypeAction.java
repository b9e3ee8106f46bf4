package com.eldanex.web.assetcontenttype.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ContentTypeTransformerDetails;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInfoSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.assetcontenttype.form.ContentTypesForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * The purpose of this action is to create a new content type or, for the edit action,
 * to update an existing one together with its export transformer mappings.
 */
public class SaveNewOrUpdateContentTypeAction extends BaseAbstractAction {

	private static final Log     		log                   = LogFactory.getLog(SaveNewOrUpdateContentTypeAction.class);
	private ContentTypesForm contentTypesForm = new ContentTypesForm();
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

			
		log.trace(">>SaveNewOrUpdateContentTypeAction");
		
		String actionParam = "success";
		
		// check for MANAGE_TRANSFORMERS token, if restricted then we will not proceed forward. 
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
					
		
		/*get the action parameter sent by user. 
		 * this parameter tells whether the content type is to be newly created
		 * or an existing content type is to be edited/updated.
		 * 
		 * Create - we will verify whether that content type is already available or not. 
		 * if not available, then create it. 
		 * 
		 * Update - update the existing content type and its transformer mappings. 
		 * 
		 */
		AssetContentType contentTypeInfo = new AssetContentType("", "", "");
		// This is set only when a create finds the code already taken. It later stops the reload
		// from storage, so the form keeps what the user typed.
		boolean isContentTypeExists = false;
		String action = contentTypesForm.getAction();
		// Any action value other than "edit", including null, takes the create path.
		if ("edit".equals(action)) {
		
			try{
				
				// Populating the Content type Info
				populateContentTypeInfo(contentTypeInfo,contentTypesForm);
				// The service takes a list, so the single content type is wrapped in a one-element
				// list.
				List<AssetContentType> contentTypeList = new ArrayList<AssetContentType>(Arrays.asList(contentTypeInfo));
				ContentServices.getInstance().updateAssetContentType(contentTypeList, securitySession);
	
				// now get the deleted Transformer ids. 
				String[] deletedTransformerIds = contentTypesForm.getDeletedTransformerId();
				// Deletions are sent before creations. A transformer id present in both arrays is
				// therefore removed and then added back.
				List<ContentTypeTransformerDetails> deletedExportMappingsList = generateExportTransformerMappings(contentTypesForm, contentTypeInfo.getCode(), deletedTransformerIds);
				// The helper never returns null. An empty list means no ids or only blank ones,
				// and then the service call is skipped.
				if(deletedExportMappingsList != null && deletedExportMappingsList.size()>0){
					// making the service call. 
					TransformerServices.getInstance().deleteExportTransfomerMapping(deletedExportMappingsList, securitySession);
				} 
				
				// now get the new Transformer ids. 
				String[] newTransformerIds = contentTypesForm.getNewTransformerId();
				List<ContentTypeTransformerDetails> newExportMappingsList = generateExportTransformerMappings(contentTypesForm, contentTypeInfo.getCode(), newTransformerIds);
				if(newExportMappingsList != null && newExportMappingsList.size()>0){
					// making the service call. 
					TransformerServices.getInstance().createExportTransfomerMapping(newExportMappingsList, securitySession);
				}
				request.setAttribute("infoMsgs", "Updated the information for the content type :"+contentTypeInfo.getName());
			
			}catch (BaseTeamsException be) {
				
				log.error(be);
				request.setAttribute("errMsgs", be.getMessage());
				request.setAttribute("errMsgs",
						"Unable to update content type  '" + contentTypeInfo.getName() + "'.");
				request.setAttribute("isEdit", "true");
				
				actionParam = "error";
				
				// showing all the transformers. 
				List<TransformerInfoSortOptions> sortOptions =  new ArrayList<TransformerInfoSortOptions>(
	    				Arrays.asList(new TransformerInfoSortOptions(TransformerInfoSortOptions.SORT_BY.NAME, TransformerInfoSortOptions.SORT_ORDER.ASC)));
				
				// On error the page needs the full transformer list, sorted by name ascending. The
				// attribute is set only when that list is non-empty.
				List<TransformerInfo> listOfTransformerInfo = TransformerServices.getInstance().retrieveAllTransformerInfo(sortOptions, securitySession);
				if (listOfTransformerInfo != null && listOfTransformerInfo.size() > 0) {
					request.setAttribute("list_of_transformers", listOfTransformerInfo);
				}
			}
				
		}else{
			
			// check whether a content type with this code already exists. 
			try {
				// The code is looked up trimmed. A non-null result means the code is taken. A
				// missing code may instead surface as the exception handled below.
				AssetContentType saveContentTypeInfo = ContentServices.getInstance().retrieveAssetContentType(contentTypesForm.getCode().trim(), securitySession);
				if (saveContentTypeInfo != null) {

					isContentTypeExists = true;
					actionParam = "error";
					
					
					// showing all the transformers. 
					List<TransformerInfoSortOptions> sortOptions =  new ArrayList<TransformerInfoSortOptions>(
		    				Arrays.asList(new TransformerInfoSortOptions(TransformerInfoSortOptions.SORT_BY.NAME, TransformerInfoSortOptions.SORT_ORDER.ASC)));
					
					List<TransformerInfo> listOfTransformerInfo = TransformerServices.getInstance().retrieveAllTransformerInfo(sortOptions, securitySession);
					if (listOfTransformerInfo != null && listOfTransformerInfo.size() > 0) {
						request.setAttribute("list_of_transformers", listOfTransformerInfo);
					}
					
					request.setAttribute("errMsgs", "Content type with id '"+contentTypesForm.getCode()+"' already exists.");

					
					// keep the new transformers which the user had entered. 
					contentTypesForm.setNewTransformerId(contentTypesForm.getNewTransformerId());

				} 

			} catch (BaseTeamsException be) {
			
				// as the content type does not exists, we will go ahead and proceed with creation. 
				if ( be.getErrorCode() == ErrorCode.CONTENT.ERROR_ASSET_CONTENT_TYPE_NOT_FOUND){				
					log.info("Content Type with id "+ contentTypesForm.getCode() +" does not exists. hence proceding to add a new content type.");				
				} else {
					throw be;
				}

			}
			
			try {
				
				// if then create a new file type. 
				if(!isContentTypeExists){				
				   //populating the Content type Info
					populateContentTypeInfo(contentTypeInfo,contentTypesForm);
					List<AssetContentType> contentTypeList = new ArrayList<AssetContentType>(Arrays.asList(contentTypeInfo));
					// Mappings are created only after the content type itself is created. If
					// creation throws, no mappings are sent.
					ContentServices.getInstance().createAssetContentType(contentTypeList, securitySession);
					
					// now get the new Transformer ids. 
					String[] newTransformerIds = contentTypesForm.getNewTransformerId();
					List<ContentTypeTransformerDetails> exportMappingsList = generateExportTransformerMappings(contentTypesForm, contentTypesForm.getCode().trim(), newTransformerIds);
					if(exportMappingsList != null && exportMappingsList.size()>0){
						// making the service call. 
						TransformerServices.getInstance().createExportTransfomerMapping(exportMappingsList, securitySession);
					}
					request.setAttribute("infoMsgs", "Successfully created  the content type :"+contentTypeInfo.getName());
				}
				
			}catch (BaseTeamsException be) {
				
				log.error(be);
				request.setAttribute("errMsgs", be.getMessage());
				request.setAttribute("errMsgs",
						"Unable to create content type  '" + contentTypeInfo.getName() + "'.");
				actionParam = "error";
				
				// showing all the transformers. 
				List<TransformerInfoSortOptions> sortOptions =  new ArrayList<TransformerInfoSortOptions>(
	    				Arrays.asList(new TransformerInfoSortOptions(TransformerInfoSortOptions.SORT_BY.NAME, TransformerInfoSortOptions.SORT_ORDER.ASC)));
				
				List<TransformerInfo> listOfTransformerInfo = TransformerServices.getInstance().retrieveAllTransformerInfo(sortOptions, securitySession);
				if (listOfTransformerInfo != null && listOfTransformerInfo.size() > 0) {
					request.setAttribute("list_of_transformers", listOfTransformerInfo);
				}
				
				// keep the new transformers which the user had entered. 
				contentTypesForm.setNewTransformerId(contentTypesForm.getNewTransformerId());
			}
		}

		
		// When creation was skipped because the code exists, contentTypeInfo was never populated.
		// Its code is then "", and this attribute and the edit link carry an empty code.
		request.setAttribute("contenttype", contentTypeInfo.getCode());
		
		 // now we fetch the saved content type details. 
		try{
			
			/*
			 * if Content Type is already exists, then we need to show the old values of content type. 
			 * thus we need to make sure that we do not populate values again from DB. 
			 */
			if (!isContentTypeExists) {
				
				// The content type is re-read after saving, so the form shows stored values rather
				// than the submitted ones.
				AssetContentType savedContentTypeInfo = ContentServices.getInstance().retrieveAssetContentType(contentTypeInfo.getCode(), securitySession);
								
				if (savedContentTypeInfo != null) {
					request.setAttribute("contenttypedetail", savedContentTypeInfo);
					contentTypesForm.setCode(savedContentTypeInfo.getCode());
					contentTypesForm.setName(savedContentTypeInfo.getName());
					contentTypesForm.setDescription(savedContentTypeInfo.getDescription());
				} else {
					request.setAttribute("errMsgs", "Unable to fetch details of the "+contentTypeInfo.getName()+" content type.");
				}
				
				// showing the exising mappings. 
				List<TransformerInfo> transformerList = TransformerServices.getInstance().retrieveAllExportTransformersMappingsByContentType(contentTypeInfo.getCode(), securitySession);
				// The mappings are replaced only when some exist. Otherwise the form keeps
				// whatever list it already held.
				if(transformerList!=null && transformerList.size()>0){
					contentTypesForm.setTransformerMappings(transformerList);
				}
			}
			
		} catch (BaseTeamsException be) {
		
			log.error(be);
			request.setAttribute("errMsgs", be.getMessage());
			request.setAttribute("errMsgs",
					"Unable to fetch details for content type  '" + contentTypeInfo.getName() + "'.");

		}
		
		

		// Both links are prefixed with the context path, so they resolve under whatever path the
		// application is deployed at.
		String cancelLink = request.getContextPath()+"/do/ContentTypesList";
		String editLink = request.getContextPath()+"/do/ContentTypeEdit" + "?"+"contenttype" + "=" + URLEncoder.encode(contentTypeInfo.getCode(), "UTF-8");
		
		request.setAttribute("cancelLink",cancelLink);
		request.setAttribute("editLink",editLink);
		log.trace("<<SaveNewOrUpdateContentTypeAction");
		return actionParam;
		
	}

	 
	
	/**
	 * This method is used to set the Content type information
	 * @param contentTypeInfo
	 * @param form
	 */
	 private void populateContentTypeInfo(AssetContentType contentTypeInfo, ContentTypesForm form) {
			
		 	// Code, name and description must all be non-null. Each one is stored trimmed.
		 	contentTypeInfo.setCode(form.getCode().trim());
			contentTypeInfo.setName(form.getName().trim());
			contentTypeInfo.setDescription(form.getDescription().trim());

	}

	 /**
	  * This method is used to generate the ContentTypeTransformerDetails obj and return the ContentTypeTransformerDetails list obj 
	  * @param form
	  * @param contentType
	  * @param transformerIds
	  */
	private List<ContentTypeTransformerDetails> generateExportTransformerMappings(ContentTypesForm form, String contentType, String[] transformerIds){
	
	
		// The result is never null: a null array yields an empty list. Elements must be non-null.
		// Blank entries are skipped, but the array index i is still passed along, so ["a","","b"]
		// yields entries with 0 and 2.
		List<ContentTypeTransformerDetails> exportMappingsList = new ArrayList<ContentTypeTransformerDetails>();
		if(transformerIds != null){
			
			for (int i = 0; i < transformerIds.length; i++) {
				
				if (!transformerIds[i].isEmpty()){
					ContentTypeTransformerDetails contentTypeTransformerDetails = new ContentTypeTransformerDetails(contentType, transformerIds[i] , i);
					exportMappingsList.add(contentTypeTransformerDetails);
				}
			}
			
		}
				
		
		return exportMappingsList;
	}



	@Override
	public ContentTypesForm getModel() {
		return contentTypesForm;
	}
	
	public ContentTypesForm getContentTypesForm() {
		return contentTypesForm;
	}

	public void setContentTypesForm(ContentTypesForm contentTypesForm) {
		this.contentTypesForm = contentTypesForm;
	}
}
