/*
 * Purges deleted assets in one of two modes. Purge all starts a server job and reports its id.
 * Selection mode gathers uoi ids from the session map that ShowDeletedAction keeps for other pages
 * and from the boxes posted on this page, then purges them through RecycleBinWrapper. The
 * permission token decides whether assets deleted by other users are included. Errors become the
 * page's error message, and every path returns to the deleted-asset list.
 */
package com.privoza.servlet.admin.recyclebin;

import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.DispatcherServlet;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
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
 * Purges deleted assets for good: all of them as a purge job when purgeall=purgeall, else the
 * selected ones (the boxes ticked on the other pages, kept in the session, and on this page), in
 * the way UndeleteAction undeletes them. It always goes back to the recycle bin.
 */
public class PurgeAction extends DispatcherAction {

	private static final Log log = LogFactory.getLog(PurgeAction.class);

	@Override
	public void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
			throws ServletException, IOException {
		try {
			SecuritySession securitySession = getWebAdminSession(request).getSession().getSecuritySession();
			// True unless the purge/recover-all token is restricted for this user; it is passed to
			// both purge paths.
			boolean assetsDeletedByOtherUser = !Common.isTokenRestricted(securitySession, "UTILITIES(RECYCLE_BIN):PURGE_RECOVER_ALL");
			// The parameter must equal its own name to purge all; any other value purges only the
			// selected assets.
			if (DispatcherServlet.PURGE_ALL.equals(request.getParameter(DispatcherServlet.PURGE_ALL))) {
				String jobId = AssetAdminServices.getInstance().purgeAllAssets(assetsDeletedByOtherUser, securitySession);
				setInfoMessage(request, "Purge all job " + jobId + " has run; see the purge jobs below.");
			} else {
				DeletedUoiInfo[] assetsToPurge = retrieveAssetsFromRequest(request);
				int errorStatus = new RecycleBinWrapper().purgeAssets(getSecurityContext(request), assetsToPurge,
						assetsDeletedByOtherUser, securitySession);
				// A non-zero status from the wrapper becomes a TeamsException, whose message the
				// catch below shows.
				if (errorStatus != 0) {
					throw new TeamsException(errorStatus);
				}
				// Counts the ids submitted, taken from the selection, not a count returned by the
				// server.
				setInfoMessage(request, assetsToPurge.length + " asset(s) purged.");
			}
		} catch (TeamsException tex) {
			setErrorMessage(request, tex.getLocalizedMessage());
		} catch (BaseTeamsException e) {
			setErrorMessage(request, e.getLocalizedMessage());
		}
		// Reached after both success and error, so the recycle bin list always follows.
		forwardAction(DispatcherServlet.SHOW_DELETED, request, response);
	}

	/** The ids ticked on the other pages (below totalPages) and the boxes posted for currentPage. */
	private DeletedUoiInfo[] retrieveAssetsFromRequest(HttpServletRequest request) {
		HttpSession session = request.getSession();
		List<String> selectedUoiIds = new ArrayList<String>();
		String currentPage = request.getParameter(ShowDeletedAction.CURRENTPAGE);
		String totalPages = request.getParameter(ShowDeletedAction.TOTAL_PAGES);
		Map<Integer, List<String>> saved = (Map<Integer, List<String>>) session.getAttribute(ShowDeletedAction.ALLSELECTEDASSETS);
		if (saved != null) {
			for (Map.Entry<Integer, List<String>> page : saved.entrySet()) {
				// The current page's saved entry is skipped because its boxes come from the
				// request below. Pages numbered at or above totalPages are skipped too. With
				// totalPages "3", currentPage "2" and saved pages 1, 2 and 3, only page 1 is used.
				// A missing totalPages uses no saved page.
				if (!String.valueOf(page.getKey()).equals(currentPage) && totalPages != null && page.getKey() < Integer.parseInt(totalPages)) {
					selectedUoiIds.addAll(page.getValue());
				}
			}
		}
		// Adds the boxes posted for the current page after the saved ones.
		if (request.getParameterValues(DispatcherServlet.SELECTED_CHECKBOX_UOI_ID_LABEL) != null) {
			Collections.addAll(selectedUoiIds, request.getParameterValues(DispatcherServlet.SELECTED_CHECKBOX_UOI_ID_LABEL));
		}
		DeletedUoiInfo[] selectedAssets = new DeletedUoiInfo[selectedUoiIds.size()];
		for (int i = 0; i < selectedAssets.length; i++) {
			log.debug("PurgeAction::retrieveAssets - this asset will be purged: " + selectedUoiIds.get(i));
			selectedAssets[i] = new DeletedUoiInfo();
			selectedAssets[i].setUoiId(selectedUoiIds.get(i));
		}
		// Cleared before the purge runs, so the selections are gone even when the purge then
		// fails.
		session.removeAttribute(ShowDeletedAction.ALLSELECTEDASSETS);
		return selectedAssets;
	}
}
