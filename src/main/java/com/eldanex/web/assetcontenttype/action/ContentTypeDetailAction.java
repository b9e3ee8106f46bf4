/*
 * Shows one content type's details by loading the content type and its export transformer mappings
 * into the form and onto the request. It then builds a back link to the list page and an edit link
 * that leads back to this view. The back link carries the list search only when both Searchable
 * and searchValue are non-blank, so the filtered list is restored on return. Every permitted
 * request returns success, with errMsgs set when the code is blank, the content type is not found
 * or a service call fails.
 */
package com.eldanex.web.assetcontenttype.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.assetcontenttype.ContentTypeConfigurationConstant;
import com.eldanex.web.assetcontenttype.form.ContentTypesForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("nls")
public class ContentTypeDetailAction extends BaseAbstractAction{
	
	private static final Log log = LogFactory.getLog(ContentTypeDetailAction.class);

	private ContentTypesForm contentTypesForm = new ContentTypesForm();

	public ContentTypeDetailAction() {
		super();
	}
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>ContentTypeDetailAction");
		String action ="success";
		if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		String contentTypeCode =request.getParameter(ContentTypeConfigurationConstant.CONTENT_TYPE);
		// Null becomes the empty string so that the URL encoding of the edit link below never
		// receives null; a missing code yields a link with an empty contenttype value.
		contentTypeCode = (null != contentTypeCode && !"".equals(contentTypeCode)) ?contentTypeCode : "";
		if(StringUtils.isNotBlank(contentTypeCode))
		{
			try{
				//fetching the content type info by code
				AssetContentType contentTypeInfo = ContentServices.getInstance().retrieveAssetContentType(contentTypeCode, securitySession);
				// A null result only sets an error message, and the mapping lookup below still
				// runs for the same code.
				if(contentTypeInfo!=null){
					request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE_DETAIL, contentTypeInfo);
					contentTypesForm.setCode(contentTypeInfo.getCode());
					contentTypesForm.setName(contentTypeInfo.getName());
					contentTypesForm.setDescription(contentTypeInfo.getDescription());
				}else{
					request.setAttribute("errMsgs", "Unable to fetch details of the " + contentTypeCode + " content type.");
				}
				//fetching the transformers associated with the content type.
				List<TransformerInfo> transformerList = TransformerServices.getInstance().retrieveAllExportTransformersMappingsByContentType(contentTypeCode, securitySession);
				// The form's mappings are left unset when the lookup returns null or an empty
				// list.
				if(transformerList != null && transformerList.size()> 0){
					contentTypesForm.setTransformerMappings(transformerList);
				}
				
			}catch(BaseTeamsException e){
				request.setAttribute("errMsgs", "Unable to fetch details of the " + contentTypeCode + " content type.");				
			}
		}else{
			request.setAttribute("errMsgs", "Invalid content type.");			
		}
		
		//the back link keeps the current search, if any
		String isSearchable = request.getParameter("Searchable");
		String searchValue = request.getParameter("searchValue");		
		// Trimming is skipped for null or empty input, so " abc " becomes "abc" while null stays
		// null.
		searchValue = StringUtils.isEmpty(searchValue)? searchValue: searchValue.trim();
		
		String backLink = request.getContextPath() + ContentTypeConfigurationConstant.CONTENT_TYPE_LIST_CANCEL_LINK_VALUE;
		if(StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue)){
			request.setAttribute("Searchable", isSearchable);
			request.setAttribute("searchValue", searchValue);
			// With context path /app, Searchable true and searchValue "a b", the link becomes
			// /app/do/ContentTypesList?Searchable=true&searchValue=a+b, since URLEncoder encodes a
			// space as a plus sign.
			backLink+="?" + "Searchable" + "=" + URLEncoder.encode(isSearchable, "UTF-8") + "&" + "searchValue" + "=" +  URLEncoder.encode(searchValue, "UTF-8");
		}
		
		// The page=details pair makes the edit action point its cancel link back to this view; for
		// code abc the link is the context path followed by
		// /do/ContentTypeEdit?contenttype=abc&page=details.
		String editLink = request.getContextPath() + ContentTypeConfigurationConstant.CONTENT_TYPE_EDIT_LINK_VALUE + "?" + ContentTypeConfigurationConstant.CONTENT_TYPE + "=" +  URLEncoder.encode(contentTypeCode, "UTF-8") +
				"&" +ContentTypeConfigurationConstant.CONTENT_TYPE_DETAIL_VIEW_PAGE +"=" +ContentTypeConfigurationConstant.CONTENT_TYPE_DETAIL_VIEW ;
		
		// The code, possibly empty, is stored on the request with the back link, its title and the
		// edit link.
		request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE, contentTypeCode);
		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", ContentTypeConfigurationConstant.CONTENT_TYPE_BACK_LINK_TITLE);
		request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE_EDIT_LINK, editLink);		
		
		log.trace(">>ContentTypeDetailAction");
		return action;
	}

	@Override
	public ContentTypesForm getModel() {
		return this.contentTypesForm;
	}
	public ContentTypesForm getContentTypesForm() {
		return contentTypesForm;
	}

	public void setContentTypesForm(ContentTypesForm contentTypesForm) {
		this.contentTypesForm = contentTypesForm;
	}

}
