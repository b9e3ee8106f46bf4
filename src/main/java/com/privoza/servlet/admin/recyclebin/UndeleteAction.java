/*
 * Restores deleted assets either all at once through one service call or as the ids selected
 * across recycle-bin pages, then forwards to the "recyclebin" action so the listing is rebuilt.
 * Selected ids are read from the per-page map that ShowDeletedAction keeps in the session, merged
 * with the checkboxes submitted on the current page, and the map is removed after reading. Error
 * statuses and exceptions become a request error message, and the forward still happens.
 */
package com.privoza.servlet.admin.recyclebin;

import com.eldanex.asset.AssetUndeleteCriteria;
import com.eldanex.asset.AssetUndeleteCriteria.UNDELETE_CRITIERIA;
import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.cache.WebClientLegacyCacheHelper;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.DeletedUoiInfo;

/**
 * This class is used to perform undelete action of an asset.
 */
public class UndeleteAction extends DispatcherAction {

	private static final Log log = LogFactory.getLog(UndeleteAction.class);
	private static final String CURRENTPAGE = "currentPage";
	private static final String TOTAL_PAGES = "totalPages";
	private static final String ALLSELECTEDASSETS = "allSelectedAssets";
	/**
	 * Written from the request in retrieveAssetsFromRequest and read there to skip the stored
	 * entry for the page being submitted.
	 */
	private int currentPage = 0;

	/**
	 * Undeletes the selected assets, or all assets when requested.
	 * 
	 * @param request
	 *            HttpServletRequest object
	 * @param response
	 *            HttpServletResponse object
	 * @param action
	 *            The sub action to be executed.
	 * @throws ServletException
	 *             If a servlet specific error occurs
	 * @throws IOException
	 *             If an I/O error occurs
	 */
	@Override
	public void executeAction(HttpServletRequest request,
			HttpServletResponse response, String action)
			throws ServletException, IOException {

		try {

			RecycleBinWrapper rbWrapper = new RecycleBinWrapper();
			String parameter = request.getParameter("undeleteall");

			WebAdminSession webAdminSession = getWebAdminSession(request);
			boolean assetsDeletedByOtherUser = false;
			SecuritySession securitySession = webAdminSession.getSession()
					.getSecuritySession();
			
			// True when the session is not restricted from the PURGE_RECOVER_ALL token; the flag
			// lets the undelete cover assets deleted by other users.
			assetsDeletedByOtherUser = !Common.isTokenRestricted(
					securitySession, "UTILITIES(RECYCLE_BIN):PURGE_RECOVER_ALL");


			if ("undeleteall".equals(parameter)) {
				AssetUndeleteCriteria criteria = new AssetUndeleteCriteria();
				criteria.setCriteria(UNDELETE_CRITIERIA.ALL);
				
				// The flag is passed only for non-system-administrators.
				if(!securitySession.isSystemAdministrator()&&assetsDeletedByOtherUser)
					criteria.setUndeleteAssetsDeletedByOtherUsers(assetsDeletedByOtherUser);
				
				AssetAdminServices.getInstance().undeleteAllAssets(criteria,
						new SecuritySession(super.getSecurityContext(request)));
			} else {

				int errorStatus = 0;
				DeletedUoiInfo[] assetsToUndelete = retrieveAssetsFromRequest(request);

				errorStatus = rbWrapper.unDeleteAssets(getSecurityContext(request), assetsToUndelete,assetsDeletedByOtherUser,securitySession);
				// A non-zero status from the wrapper is rethrown as TeamsException so that the
				// catch below turns it into a page message.
				if (errorStatus != 0) {
					throw new TeamsException(errorStatus);
				}

				// Clear cache if shortcut(s) are restored
				for (DeletedUoiInfo info : assetsToUndelete) {
					if ("SHORTCUT".equals(info.getContentType())) {
						WebClientLegacyCacheHelper
								.clearRemoteWebClientLegacyCaches();
						break;
					}
				}
			}
		} catch (TeamsException tex) {
			setErrorMessage(request, tex.getLocalizedMessage());

		}catch (BaseTeamsException e) {
			setErrorMessage(request, e.getLocalizedMessage());

		}
		forwardAction("recyclebin", request, response);
	}

	private DeletedUoiInfo[] retrieveAssetsFromRequest(
			HttpServletRequest request) {
		HttpSession session = request.getSession();
		List<String> selectedUoiIds = new ArrayList<String>();
		int totalPages = 0;
		Map<Integer, List<String>> previousSelectedAssets = new HashMap<Integer, List<String>>();
		if (request.getParameter(this.CURRENTPAGE) != null) {
			currentPage = Integer.parseInt(request
					.getParameter(this.CURRENTPAGE));
		}
		if (request.getParameter(this.TOTAL_PAGES) != null) {
			totalPages = Integer.parseInt(request.getParameter(this.TOTAL_PAGES));
		}
		if (session.getAttribute(this.ALLSELECTEDASSETS) != null) {
			previousSelectedAssets.putAll((HashMap<Integer, List<String>>) session
					.getAttribute(this.ALLSELECTEDASSETS));
			// Stored selections are gathered for pages 0 to totalPages-1 except the current page,
			// whose ticks come from this request's checkboxes instead. For example, with
			// {0:[a],1:[b]}, currentPage 1 and checkboxes [c], the result is [a,c].
			for (int i = 0; i < totalPages; i++) {
				if ( previousSelectedAssets.get(i) != null && previousSelectedAssets.get(i).size() > 0) {
					if (i != currentPage) {
						selectedUoiIds.addAll(previousSelectedAssets.get(i));
					}
				}
			}
		}
		if (request.getParameterValues("selectedAssetIdCheckbox") != null) {
			Collections.addAll(selectedUoiIds, request
					.getParameterValues("selectedAssetIdCheckbox"));
		}

		DeletedUoiInfo[] selectedAssets;
		if (selectedUoiIds != null) {
			selectedAssets = new DeletedUoiInfo[selectedUoiIds.size()];
			for (int i = 0; i < selectedUoiIds.size(); i++) {
				log
						.debug("UndeleteAction::retrieveAssets - this asset will be undeleted: "
								+ selectedUoiIds.get(i));
				// Each entry carries only the uoi id, which is the single field this method sets.
				selectedAssets[i] = new DeletedUoiInfo();
				selectedAssets[i].setUoiId(selectedUoiIds.get(i));
			}
			selectedUoiIds.clear();
			// Removing the map means the next recycle-bin listing starts with no remembered
			// selections.
			session.removeAttribute(this.ALLSELECTEDASSETS);
		} else {
			log.debug("UndeleteAction::retrieveAssets - no Asset are selected!");
			selectedAssets = null;
		}

		return selectedAssets;
	}

}
