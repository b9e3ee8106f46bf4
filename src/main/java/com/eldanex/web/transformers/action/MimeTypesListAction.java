/*
 * Fills the mime type list page, either with every mime type or with those that match a search. A
 * search runs only when both the Searchable and searchValue parameters are non-blank. In that case
 * the trimmed value goes to searchMimeType and both values are echoed back as attributes to keep
 * the search box state. The resulting list is stored in the MimeTypesForm returned by getModel. A
 * BaseTeamsException sets an error message and leaves the form without a list.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.MimeType;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.transformers.form.MimeTypesForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Performs <code>retrieveMimeTypeList</code> on <code>ContentServices</code>
 * 
 */
public class MimeTypesListAction extends BaseAbstractAction {

	private static final long serialVersionUID = 8084805459285030103L;

	private static final Log log = LogFactory.getLog(MimeTypesListAction.class);
	/**
	 * Created with the action, filled by execute and returned by getModel and getMimeTypesForm.
	 */
	private MimeTypesForm transformerMimeTypesForm = new MimeTypesForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>MimeTypesListAction");

		String action = "success";
		// If there is no token 'MANAGE_TRANSFORMERS' assigned to the user,
		// render tiles access denied message
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		// Maintain state for searchable
		String isSearchable = request.getParameter("Searchable");
		String searchValue = request.getParameter("searchValue");

		// Sanitize search values
		searchValue = StringUtils.isNotBlank(searchValue) ? searchValue.trim() : searchValue;

		try {
			List<MimeType> mimeTypes = ContentServices.getInstance().retrieveMimeTypeList(securitySession);

			// Both conditions are needed; for example Searchable "true" with searchValue "" falls
			// to the full list.
			if (StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue)) {
				mimeTypes = ContentServices.getInstance().searchMimeType(searchValue, securitySession);
				request.setAttribute("Searchable", isSearchable);
				request.setAttribute("searchValue", searchValue);
			} else {
				mimeTypes = ContentServices.getInstance().retrieveMimeTypeList(securitySession);
			}
			// Set only when retrieval succeeds, since a BaseTeamsException jumps past it to the
			// catch.
			request.setAttribute("searchPlaceholder", "Search for mime types");
			transformerMimeTypesForm.setMimeTypes(mimeTypes);
		} catch (BaseTeamsException baseExep) {
			request.setAttribute("errMsgs", "Unable to fetch the mime types.");
		}

		log.trace("<<MimeTypesListAction");

		return action;
	}

	@Override
	public MimeTypesForm getModel() {
		return transformerMimeTypesForm;
	}

	/**
	 * @return the mimeTypesForm
	 */
	public MimeTypesForm getMimeTypesForm() {
		return transformerMimeTypesForm;
	}
}
