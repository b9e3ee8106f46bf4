/*
 * Serves a read-only page listing the import transformer configurations of one mime type, and only
 * to sessions that are not restricted from the MANAGE_TRANSFORMERS token. execute takes the mime
 * type name from a request attribute, falling back to the request parameter. It asks
 * TransformerServices for that type's configurations and stores them in the MimeTypesForm,
 * together with a one-element mime type list. getModel returns that form. execute then sets the
 * tab and page attributes and a back link to the mime type list that carries any active search,
 * and returns "success" unless access is denied or a service call throws.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.content.MimeType;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ImportTransMimeTypeConfigCriteria;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.transformers.form.MimeTypesForm;
import com.privoza.servlet.common.Common;
import com.weldero.common.SortOrder;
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

public class ImportTransformerMimeTypeDetailAction extends BaseAbstractAction {

	private static final long serialVersionUID = 683954093246959161L;

	private static final Log log = LogFactory.getLog(ImportTransformerMimeTypeDetailAction.class);

	/**
	 * Created with the action, filled by execute and returned by both getModel and
	 * getMimeTypesForm; setMimeTypesForm replaces it.
	 */
	private MimeTypesForm mimeTypesForm = new MimeTypesForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>ImportTransformerMimeTypeDetailAction");

		String action = "success";

		// If there is no token 'MANAGE_TRANSFORMERS' assigned to the user,
		// render tiles access denied message
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		// The attribute wins over the parameter, so an action that forwarded here after setting
		// "mimetype" decides which type is shown; the cast expects that attribute to be a String.
		String mimeTypeName = request.getAttribute("mimetype") != null ? (String) request.getAttribute("mimetype") : request.getParameter("mimetype");
		StringBuilder backLink = null;

		// A null, empty or whitespace-only name skips the lookup and only sets an error message,
		// yet the method still falls through and returns "success".
		if (StringUtils.isNotBlank(mimeTypeName)) {
			List<ImportTransformerMimeTypeConfiguration> importTransMimeTypeList;
			// Configurations are retrieved by mime type and sorted ascending by sequence number,
			// so the list keeps that order for display.
			ImportTransMimeTypeConfigCriteria importTransMimeTypeConfigCriteria = new ImportTransMimeTypeConfigCriteria(ImportTransMimeTypeConfigCriteria.RetrieveBy.MIME_TYPE,
					ImportTransMimeTypeConfigCriteria.SortBy.SEQUENCE_NUMBER, SortOrder.ASCENDING, mimeTypeName);
			importTransMimeTypeList = TransformerServices.getInstance().retrieveImportTransformerMimeTypeConfigurations(importTransMimeTypeConfigCriteria,
					securitySession);

			mimeTypesForm.setImportMimeTypeList(importTransMimeTypeList);
			// The MimeType is not looked up; it carries only the requested name so the form has a
			// one-element type list to show.
			MimeType mimeType = new MimeType();
			mimeType.setMimeTypeName(mimeTypeName);
			List<MimeType> mimeTypes = new ArrayList<>(Arrays.asList(mimeType));
			mimeTypesForm.setMimeTypes(mimeTypes);
		} else {
			request.setAttribute("errMsgs", "Unable to show the import transformer mime types.");
		}
		// The name is written back even when blank, so the view always finds the attribute set.
		request.setAttribute("mimetype", mimeTypeName);
		request.setAttribute("Tab", "ImportTrans");
		request.setAttribute("page", "Import Transformers");

		// Maintain state for searchable
		String isSearchable = request.getParameter("Searchable");
		String searchValue = request.getParameter("searchValue");

		// Sanitize search values
		searchValue = StringUtils.isNotBlank(searchValue) ? searchValue.trim() : searchValue;

		// For context path "/app", Searchable "true" and searchValue " pdf ", the value is trimmed
		// to "pdf" and the link becomes "/app/do/MimeTypes?Searchable=true&searchValue=pdf";
		// without both values it stays "/app/do/MimeTypes".
		backLink = new StringBuilder();
		backLink.append(request.getContextPath()).append("/do/MimeTypes");
		/* Add the URL parameters if the user has search parameter */
		if (StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue)) {
			// Params to maintain state
			request.setAttribute("Searchable", isSearchable);
			request.setAttribute("searchValue", searchValue);
			// URLEncoder applies form encoding, so a space in the search value becomes "+" and "&"
			// becomes "%26", keeping the query string intact.
			backLink.append("?").append("Searchable").append("=").append(URLEncoder.encode(isSearchable, "UTF-8")).append("&").append("searchValue").append("=")
					.append(URLEncoder.encode(searchValue, "UTF-8"));
		}

		request.setAttribute("backLink", backLink.toString());
		request.setAttribute("backLinkTitle", "Back to Mime Types");
		log.trace(">>ImportTransformerMimeTypeDetailAction");

		return action;
	}

	@Override
	public MimeTypesForm getModel() {
		return mimeTypesForm;
	}

	/**
	 * @return the mimeTypesForm
	 */
	public MimeTypesForm getMimeTypesForm() {
		return mimeTypesForm;
	}

	/**
	 * @param mimeTypesForm the mimeTypesForm to set
	 */
	public void setMimeTypesForm(MimeTypesForm mimeTypesForm) {
		this.mimeTypesForm = mimeTypesForm;
	}
}
