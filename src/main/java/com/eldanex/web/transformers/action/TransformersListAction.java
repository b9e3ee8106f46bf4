/*
 * Serves the transformer listing page, handing either a search result or every transformer to the
 * view as request attributes, both sorted by name ascending. A caller holding the
 * MANAGE_TRANSFORMERS restriction is turned away before any lookup. The search term passes through
 * the XSS cleaner and then AntiSamy. Service failures go to errMsgs, so the page still renders
 * with an empty list.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInfoSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class contains action methods of to list all the transformers
 *
 */
public class TransformersListAction extends BaseAbstractAction {

	private static final long serialVersionUID = -5990980799732943553L;

	private static final Log log = LogFactory.getLog(TransformersListAction.class);

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>TransformersListAction()");
		String action = "success";
		List<TransformerInfo> listOfTransformerInfo = new ArrayList<TransformerInfo>();

		// Don't allow user to view this page unless the user has been granted
		// with Manage Transformers
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		/*
		 * Check for any search values passed, otherwise get all the records
		 * from the database and show it to the listing page
		 */
		String isSearchable = request.getParameter("Searchable");
		String searchValue = request.getParameter("searchValue");
		// clean XSS string
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// Cleaning comes before the blank test below, so a term that cleans down to nothing falls
		// through to the full listing instead of a search.
		searchValue = XssCleaner.cleanHtmlUsingAntiSamy(cleaner.clean(searchValue));

		List<TransformerInfoSortOptions> sortOptions = new ArrayList<TransformerInfoSortOptions>(
				Arrays.asList(new TransformerInfoSortOptions(TransformerInfoSortOptions.SORT_BY.NAME,
						TransformerInfoSortOptions.SORT_ORDER.ASC)));

		// Both values must be non-blank; for example Searchable=1 with an empty searchValue still
		// lists every transformer.
		if (StringUtils.isNotBlank(searchValue) && StringUtils.isNotBlank(isSearchable)) {
			log.info("Search values passed :" + searchValue);

			try {
				listOfTransformerInfo = TransformerServices.getInstance().searchTransformerInfo(searchValue,
						sortOptions, securitySession);
			} catch (BaseTeamsException e) {
				// On a failed search the list stays the empty one created at the start.
				log.error("Unable to search in list of transformers - TeamsException from wrapper - " + e.getMessage());
				request.setAttribute("errMsgs", e.getMessage());
			}

			request.setAttribute("list_of_transformers", listOfTransformerInfo);
			// The flag and cleaned term are echoed back for the search box; the full-listing path
			// does not set them.
			request.setAttribute("Searchable", isSearchable);
			request.setAttribute("searchValue", searchValue);
		} else {
			try {
				listOfTransformerInfo = TransformerServices.getInstance().retrieveAllTransformerInfo(sortOptions,
						securitySession);
			} catch (BaseTeamsException e) {
				log.error("Retrieve list of transformers - TeamsException from wrapper - " + e.getMessage());
				request.setAttribute("errMsgs", e.getMessage());
			}
			request.setAttribute("list_of_transformers", listOfTransformerInfo);

		}
		request.setAttribute("searchPlaceholder", "Search for transformers");
		log.trace("<<TransformersListAction()");
		return "success";
	}

	@Override
	public Object getModel() {
		// No form model backs this page; all data travels as request attributes.
		return null;
	}

}
