/*
 * Prepares the form for creating a new mime type or editing an existing one, behind the
 * MANAGE_TRANSFORMERS check. All asset content types are always loaded into the MimeTypesForm.
 * When the "mimetype" parameter names an existing type, its record and file extensions are loaded
 * too, and "mode" switches from "new" to "edit". A cancel link is then built, pointing to the
 * type's detail view when a Tab parameter is present and to the list otherwise. A
 * BaseTeamsException from any lookup sets an error message and skips every step after it, the
 * cancel link included.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.content.services.ContentServices;
import com.eldanex.export.services.ExportListServices;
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

public class NewOrEditMimeTypeAction extends BaseAbstractAction {

	private static final long serialVersionUID = 7691492698477420111L;

	private static final Log log = LogFactory.getLog(NewOrEditMimeTypeAction.class);

	private MimeTypesForm mimeTypesForm = new MimeTypesForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>NewOrEditMimeTypeAction");
		String action = "success";

		// If there is no token 'MANAGE_TRANSFORMERS' assigned to the user,
		// render tiles access denied message
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		String mimeTypeName = request.getParameter("mimetype");
		// The container has decoded the parameter already. A null or empty value becomes ""
		// instead of null.
		String sanitizedMimeTypeName = mimeTypeName != null && !"".equals(mimeTypeName) ? mimeTypeName : "";
		// Left null and never set as an attribute if a lookup throws before it is built.
		StringBuilder cancelLink = null;

		try {
			// Loaded first, so a failure here stops the method before any mime type lookup or link
			// building.
			List<AssetContentType> contentTypes = (List) ExportListServices.getInstance().retrieveAllAssetContentTypes(securitySession);
			// The default mode; it stays "new" when no name is given or the named type is not
			// found.
			request.setAttribute("mode", "new");

			if (StringUtils.isNotBlank(sanitizedMimeTypeName)) {
				MimeType mimeType = ContentServices.getInstance().retrieveMimeTypeByName(sanitizedMimeTypeName, securitySession);
				if (mimeType != null) {
					mimeTypesForm.setMimeTypes(new ArrayList<>(Arrays.asList(mimeType)));
					List<FileExtension> fileExtensions = ContentServices.getInstance().retrieveFileExtensionListForMimeType(mimeType.getMimeTypeName(),
							securitySession);
					mimeTypesForm.setFileExtensions(fileExtensions);
					// Set only when the record exists, and taken from the record rather than from
					// the request.
					request.setAttribute("mimetype", mimeType.getMimeTypeName());
					request.setAttribute("mode", "edit");
				} else {
					request.setAttribute("errMsgs", "Unable to fetch details of the " + sanitizedMimeTypeName + " mime type.");
				}
			}
			// Set in both modes, so the new and edit forms offer the same content type choices.
			mimeTypesForm.setContentTypes(contentTypes);

			// Maintain state for searchable
			String isSearchable = request.getParameter("Searchable");
			String searchValue = request.getParameter("searchValue");

			// Sanitize search values
			searchValue = StringUtils.isNotBlank(searchValue) ? searchValue.trim() : searchValue;

			/* Add the URL parameters if the user has search parameter */
			if (StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue)) {
				// Params to maintain state
				request.setAttribute("Searchable", isSearchable);
				request.setAttribute("searchValue", searchValue);
			}

			// Only the presence of Tab matters; any value, even empty, selects the detail-view
			// cancel link.
			String tab = request.getParameter("Tab");

			cancelLink = new StringBuilder();
			cancelLink.append(request.getContextPath());
			if (tab != null) {
				// For context "/app" and name "image/png" the link is
				// "/app/do/MimeTypeView?mimetype=image%2Fpng&Tab=Detail", because URLEncoder
				// encodes "/" as "%2F".
				cancelLink.append("/do/MimeTypeView").append("?").append("mimetype").append("=").append(URLEncoder.encode(sanitizedMimeTypeName, "UTF-8")).append("&").append("Tab").append("=")
						.append("Detail");
			} else {
				cancelLink.append("/do/MimeTypes");
				// This checks only for null, not blank, so parameters present but empty still give
				// "/app/do/MimeTypes?Searchable=&searchValue=".
				if ((isSearchable != null) && (searchValue != null)) {
					cancelLink.append("?").append("Searchable").append("=").append(URLEncoder.encode(isSearchable, "UTF-8")).append("&").append("searchValue").append("=")
							.append(URLEncoder.encode(searchValue, "UTF-8"));
				}
			}
			request.setAttribute("cancelLink", cancelLink.toString());
		} catch (BaseTeamsException baseExep) {
			// Uses the sanitized name, so a missing parameter yields "Unable to fetch details of
			// the  mime type."; the method still returns "success".
			request.setAttribute("errMsgs", "Unable to fetch details of the " + sanitizedMimeTypeName + " mime type.");
		}

		log.trace("<<NewOrEditMimeTypeAction");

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
}
