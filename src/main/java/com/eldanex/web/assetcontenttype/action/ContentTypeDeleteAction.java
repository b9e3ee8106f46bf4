/*
 * Deletes one content type named by the contenttype parameter, removes its export transformer
 * mappings, and reloads every content type into the form for the list page. Control runs in a
 * fixed order: permission check, mapping lookup, content type delete, mapping delete, then the
 * list reload. The mapping delete takes the list built by generateExportTransformerMappings, with
 * one entry per transformer found. The result is success unless the code is blank or permission is
 * refused.
 */
package com.eldanex.web.assetcontenttype.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.export.services.ExportListServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ContentTypeTransformerDetails;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.assetcontenttype.ContentTypeConfigurationConstant;
import com.eldanex.web.assetcontenttype.MessageCatalog;
import com.eldanex.web.assetcontenttype.form.ContentTypesForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Deletes content type and its mappings
 */
@SuppressWarnings("nls")
public class ContentTypeDeleteAction extends BaseAbstractAction{
	private static final Log log = LogFactory.getLog(ContentTypeDeleteAction.class);

	private ContentTypesForm contentTypesForm = new ContentTypesForm();

	public ContentTypeDeleteAction() {
		super();
	}
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>ContentTypeDeleteAction");
		String action = "success";
		// Users restricted on the MANAGE_TRANSFORMERS token get access_denied before any parameter
		// is read.
		if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		String contentTypeCode =request.getParameter(ContentTypeConfigurationConstant.CONTENT_TYPE);
		// A missing parameter becomes the empty string, so the blank check below treats null,
		// empty and whitespace-only codes alike; for example a code of three spaces takes the
		// error branch.
		contentTypeCode = (null != contentTypeCode && !"".equals(contentTypeCode)) ?contentTypeCode : "";
		if(StringUtils.isNotBlank(contentTypeCode))
		{
			try{
				//check if the content type had transformer mapping, if yes then deleting the mappings after the content type
				List<TransformerInfo> transformerList = TransformerServices.getInstance().retrieveAllExportTransformersMappingsByContentType(contentTypeCode, securitySession);
				//deleting the content type; a refused delete jumps to the catch, and the mappings stay
				List<String> contentTypeList = new ArrayList<String>(Arrays.asList(contentTypeCode));
				ContentServices.getInstance().deleteAssetContentType(contentTypeList, securitySession);
				// Mappings are deleted only when the lookup found some; a null or empty list skips
				// the second service call.
				if(transformerList != null && transformerList.size() >0){
					List<ContentTypeTransformerDetails> deletedExportMappingsList = generateExportTransformerMappings(contentTypesForm,contentTypeCode,transformerList);
					if(deletedExportMappingsList != null && deletedExportMappingsList.size() >0 )
						TransformerServices.getInstance().deleteExportTransfomerMapping(deletedExportMappingsList, securitySession);
				}
				request.setAttribute("infoMsgs", "Successfully deleted  the content type :" + contentTypeCode);				
			}catch(BaseTeamsException e){
				// A BaseTeamsException from any service call in the try still returns success, now
				// with an error message, so the list page renders with the reloaded list.
				request.setAttribute("errMsgs", "Unable to delete content type '" + contentTypeCode + "'.");
			}
			//fetching the list of the content types
			Collection<AssetContentType> contentTypes = ExportListServices.getInstance().retrieveAllAssetContentTypes(securitySession);
			// The reload sits outside the try, so it runs after both a successful and a caught
			// failed delete; an exception thrown by this reload is not caught here and leaves
			// execute.
			contentTypesForm.setContentTypes(contentTypes);
		}
		else{
			request.setAttribute("errMsgs", "Unable to delete content type.");
			// Only a blank code leads to the error result, and in that case the form's content
			// type list is not set.
			action ="error";
		}
		
		request.setAttribute("searchPlaceholder", MessageCatalog.CONTENT_TYPES_SEARCH_PLACEHOLDER);

		log.trace("<<ContentTypeDeleteAction");
		return action;
	}
	
	/**
	 * Builds the export transformer mappings of the content type, one per transformer in list order
	 * @param contentTypesForm
	 * @param contenttype
	 * @param listOfTransformerInfo
	 * @return the mappings
	 */
	private List<ContentTypeTransformerDetails> generateExportTransformerMappings(ContentTypesForm contentTypesForm,String contenttype, List<TransformerInfo> listOfTransformerInfo){
		// The loop index becomes each mapping's sequence position, so three transformers give
		// positions 0, 1 and 2, all for the given content type.
		List<ContentTypeTransformerDetails> ctdList = new ArrayList<ContentTypeTransformerDetails> ();
		if(listOfTransformerInfo != null && listOfTransformerInfo.size()>0){
			for(int i=0;i<listOfTransformerInfo.size();i++){
				String transformerId = listOfTransformerInfo.get(i).getId().toString();				
				ContentTypeTransformerDetails contentTypeTransformerDetails = new ContentTypeTransformerDetails(contenttype, transformerId, i);
				ctdList.add(contentTypeTransformerDetails);
			}
		}
		return ctdList;
	}

	@Override
	public ContentTypesForm getModel() {
		// Returns the same form instance that execute fills, so the view reads the reloaded
		// content types from it.
		return this.contentTypesForm;
	}

	public ContentTypesForm getContentTypesForm() {
		return contentTypesForm;
	}

	public void setContentTypesForm(ContentTypesForm contentTypesForm) {
		this.contentTypesForm = contentTypesForm;
	}
	
	
}
