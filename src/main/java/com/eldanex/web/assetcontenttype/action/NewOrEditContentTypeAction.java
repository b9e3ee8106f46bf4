/*
 * Prepares the add or edit page for a content type. A non-blank contenttype code loads that
 * content type and its mappings into the form and flags edit mode; without a code the page serves
 * a new type. In both cases every transformer, sorted by name ascending, is placed under
 * list_of_transformers. A cancel link is built that returns either to the detail view or to the
 * list, keeping any search. Every permitted request returns success.
 */
package com.eldanex.web.assetcontenttype.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInfoSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.assetcontenttype.ContentTypeConfigurationConstant;
import com.eldanex.web.assetcontenttype.form.ContentTypesForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides content type add or edit view page
 * 
 */
@SuppressWarnings("nls")
public class NewOrEditContentTypeAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(NewOrEditContentTypeAction.class);

	private ContentTypesForm contentTypesForm = new ContentTypesForm();

	public NewOrEditContentTypeAction() {
		super();		
	}

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>NewOrEditContentTypeAction");
		String action = "success";
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		String contentTypeCode = request.getParameter(ContentTypeConfigurationConstant.CONTENT_TYPE);
		// Null becomes the empty string, which both selects add mode below and keeps the URL
		// encoding of the cancel link from receiving null.
		contentTypeCode = (null != contentTypeCode && !"".equals(contentTypeCode)) ? contentTypeCode : "";
		try {
			if (StringUtils.isNotBlank(contentTypeCode)) {
				AssetContentType contentTypeInfo = ContentServices.getInstance().retrieveAssetContentType(contentTypeCode, securitySession);
				if (contentTypeInfo != null) {
					request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE_DETAIL, contentTypeInfo);
					contentTypesForm.setCode(contentTypeInfo.getCode());
					contentTypesForm.setName(contentTypeInfo.getName());
					contentTypesForm.setDescription(contentTypeInfo.getDescription());
					// isEdit is set only when the content type was found; a code that matches
					// nothing leaves it unset and adds an error message.
					request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE_IS_EDIT, "true");
				} else {
					request.setAttribute("errMsgs", "Unable to fetch details of the " + contentTypeCode + " content type.");
				}
				// fetching the transformers associated with the content type.
				List<TransformerInfo> transformerList = TransformerServices.getInstance().retrieveAllExportTransformersMappingsByContentType(contentTypeCode, securitySession);
				// Mappings are fetched even when the content type was not found, and they are set
				// on the form only when the list is non-empty.
				if (transformerList != null && transformerList.size() > 0) {
					contentTypesForm.setTransformerMappings(transformerList);
				}
			}

			// A single sort option orders the full transformer list by name, ascending, and it is
			// requested in add and edit mode alike.
			List<TransformerInfoSortOptions> sortOptions = new ArrayList<TransformerInfoSortOptions>(Arrays.asList(new TransformerInfoSortOptions(TransformerInfoSortOptions.SORT_BY.NAME, TransformerInfoSortOptions.SORT_ORDER.ASC)));
			List<TransformerInfo> listOfTransformerInfo = TransformerServices.getInstance().retrieveAllTransformerInfo(sortOptions, securitySession);
			// The attribute is left unset when no transformers come back.
			if (listOfTransformerInfo != null && listOfTransformerInfo.size() > 0) {
				request.setAttribute(ContentTypeConfigurationConstant.TRANSFORMER_LIST_DETAIL, listOfTransformerInfo);
			}

		} catch (BaseTeamsException e) {
			// In add mode contentTypeCode is empty, so the message names no code.
			request.setAttribute("errMsgs", "Unable to fetch details of the " + contentTypeCode + " content type.");
		}

		// the cancel link keeps the current search, if any
		String isSearchable = request.getParameter("Searchable");
		String searchValue = request.getParameter("searchValue");
		// Only non-blank values are trimmed; a blank one is kept as it arrived.
		searchValue = StringUtils.isBlank(searchValue) ? searchValue : searchValue.trim();

		if (StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue)) {
			request.setAttribute("Searchable", isSearchable);
			request.setAttribute("searchValue", searchValue);
		}

		String page = request.getParameter(ContentTypeConfigurationConstant.CONTENT_TYPE_DETAIL_VIEW_PAGE);
		String cancelLink = request.getContextPath();
		// Any non-null page value, not only details, selects the detail view link; for code abc
		// the link is the context path followed by /do/ContentTypeView?contenttype=abc.
		if (null != page) {
			// the provided contenttype  page value will be details
			cancelLink += ContentTypeConfigurationConstant.CONTENT_TYPE_VIEW_LINK_VALUE + "?" + ContentTypeConfigurationConstant.CONTENT_TYPE + "=" + URLEncoder.encode(contentTypeCode, "UTF-8");
		} else {
			cancelLink += ContentTypeConfigurationConstant.CONTENT_TYPE_LIST_CANCEL_LINK_VALUE;
			// This test is for null only, so the search is appended whenever both parameters were
			// sent, while the attributes above need non-blank values; for example Searchable=true
			// with a searchValue of one space appends searchValue=+.
			if (null != isSearchable && null != searchValue)
				cancelLink += "?" + "Searchable" + "=" + URLEncoder.encode(isSearchable, "UTF-8") + "&" + "searchValue" + "=" + URLEncoder.encode(searchValue, "UTF-8");
		}
		request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE_LIST_CANCEL_LINK, cancelLink);

		log.trace("<<NewOrEditContentTypeAction");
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
