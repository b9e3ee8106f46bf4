/*
 * Shows the detail page of one mime type, behind the MANAGE_TRANSFORMERS check. The name is read
 * from a request attribute first, then from the parameter. The record and its file extensions come
 * from ContentServices and go into the MimeTypesForm that getModel returns. An unknown type and a
 * BaseTeamsException give the same error message, while a blank name gives "Invalid mime type."
 * The page also gets a back link to the mime type list that keeps any active search. It returns
 * "success" unless access is denied or a service call throws something other than
 * BaseTeamsException.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.transformers.form.MimeTypesForm;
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
 * Performs <code>retrieveMimeTypeByName</code> on <code>ContentServices</code>
 * 
 */
public class MimeTypeDetailAction extends BaseAbstractAction {

	private static final long serialVersionUID = -2132363760942240932L;

	private static final Log log = LogFactory.getLog(MimeTypeDetailAction.class);

	/**
	 * Created with the action, filled by execute and exposed through getModel and
	 * getMimeTypesForm; setMimeTypesForm replaces it.
	 */
	private MimeTypesForm mimeTypesForm = new MimeTypesForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>MimeTypeDetailAction");

		String action = "success";

		// If there is no token 'MANAGE_TRANSFORMERS' assigned to the user,
		// render tiles access denied message
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		// The attribute takes precedence so a forwarding action can choose the type; the cast
		// expects a String attribute.
		String mimeTypeName = request.getAttribute("mimetype") != null ? (String) request.getAttribute("mimetype") : request.getParameter("mimetype");
		StringBuilder backLink = null;

		if (StringUtils.isNotBlank(mimeTypeName)) {
			try {
				ContentServices.getInstance().retrieveMimeTypeList(securitySession);
				MimeType mimeType = ContentServices.getInstance().retrieveMimeTypeByName(mimeTypeName, securitySession);
				// A null result means no type with that name exists; the form then stays empty and
				// only errMsgs is set.
				if (mimeType != null) {
					mimeTypesForm.setMimeTypes(new ArrayList<>(Arrays.asList(mimeType)));
					// Extensions are fetched with the name from the returned record rather than
					// the raw request value.
					List<FileExtension> fileExtensions = ContentServices.getInstance().retrieveFileExtensionListForMimeType(mimeType.getMimeTypeName(),
							securitySession);
					mimeTypesForm.setFileExtensions(fileExtensions);
				} else {
					request.setAttribute("errMsgs", "Unable to fetch details of the " + mimeTypeName + " mime type.");
				}
			} catch (BaseTeamsException baseExep) {
				request.setAttribute("errMsgs", "Unable to fetch details of the " + mimeTypeName + " mime type.");
			}
		} else {
			request.setAttribute("errMsgs", "Invalid mime type.");
		}
		
		// Written back on every path, including blank, so the view and its links can always read
		// it.
		request.setAttribute("mimetype", mimeTypeName);
		request.setAttribute("Tab", "Detail");
		request.setAttribute("page", "Mime Type Details");

		// Maintain state for searchable
		String isSearchable = request.getParameter("Searchable");
		String searchValue = request.getParameter("searchValue");

		// Sanitize search values
		searchValue = StringUtils.isNotBlank(searchValue) ? searchValue.trim() : searchValue;

		// With context "/app", Searchable "1" and searchValue "a b", the link is
		// "/app/do/MimeTypes?Searchable=1&searchValue=a+b".
		backLink = new StringBuilder();
		backLink.append(request.getContextPath()).append("/do/MimeTypes");
		/* Add the URL parameters if the user has search parameter */
		if (StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue)) {
			// Params to maintain state
			request.setAttribute("Searchable", isSearchable);
			request.setAttribute("searchValue", searchValue);
			// Both values are URL-encoded with UTF-8 so spaces and "&" in the search text cannot
			// break the query string.
			backLink.append("?").append("Searchable").append("=").append(URLEncoder.encode(isSearchable, "UTF-8")).append("&").append("searchValue").append("=")
					.append(URLEncoder.encode(searchValue, "UTF-8"));
		}

		request.setAttribute("backLink", backLink.toString());
		request.setAttribute("backLinkTitle", "Back to Mime Types");
		log.trace(">>MimeTypeDetailAction");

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
