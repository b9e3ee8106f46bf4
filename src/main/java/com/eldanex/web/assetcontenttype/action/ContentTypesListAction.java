/*
 * Fills the form with content types for the list page: either all of them or those matched by a
 * search. A search runs only when both the Searchable flag and searchValue are non-blank, and both
 * values are then echoed back as request attributes. A service failure sets errMsgs but still
 * returns success.
 */
package com.eldanex.web.assetcontenttype.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.export.services.ExportListServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.assetcontenttype.MessageCatalog;
import com.eldanex.web.assetcontenttype.form.ContentTypesForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Displays content types list view
 */
@SuppressWarnings("nls")
public class ContentTypesListAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(ContentTypesListAction.class);
	private ContentTypesForm contentTypesForm = new ContentTypesForm();

	public ContentTypesListAction() {
		super();
	}

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>ContentTypesListAction");
		String action = "success";
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		String isSearchable = request.getParameter("Searchable");
		String searchValue = request.getParameter("searchValue");
		// Blank values are kept as they arrived and the rest are trimmed, so "  pdf " searches for
		// "pdf".
		searchValue = StringUtils.isBlank(searchValue) ? searchValue : searchValue.trim();
		Collection<AssetContentType> contentTypes = null;
		try {
			if (StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue)) {
				contentTypes = ContentServices.getInstance().searchContentType(searchValue, securitySession);
				// These attributes are set only on the search path, so the page sees them only
				// when a search actually ran.
				request.setAttribute("Searchable", isSearchable);
				request.setAttribute("searchValue", searchValue);
			} else {
				contentTypes = ExportListServices.getInstance().retrieveAllAssetContentTypes(securitySession);
			}
			// When either service call throws, this line is skipped and the form's content types
			// are not set.
			contentTypesForm.setContentTypes(contentTypes);
		} catch (BaseTeamsException e) {
			request.setAttribute("errMsgs", "Unable to fetch the content types list.");
		}
		request.setAttribute("searchPlaceholder", MessageCatalog.CONTENT_TYPES_SEARCH_PLACEHOLDER);

		log.trace("<<ContentTypesListAction");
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
