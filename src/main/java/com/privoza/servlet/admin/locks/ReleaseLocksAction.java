/*
 * Builds unlock criteria and asks the asset admin service to release them. There are two modes:
 * all locks, or the ticked boxes of every page. In the second mode the session map of page number
 * to ticked boxes, kept by ShowLocksAction, is merged with the boxes posted for this page. The
 * selections are dropped only after a successful release, so a failure returns to the list with
 * them intact. Every path that passes the permission check ends by forwarding to the lock list.
 */
package com.privoza.servlet.admin.locks;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.AssetUnlockCriteria;
import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.DispatcherServlet;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Releases asset locks: every lock when unlockassets=unlockassets, else the boxes ticked on every
 * page (the session's selections plus this page's asset_locks). Each box holds "assetId|lockType".
 * It always goes back to the lock list.
 */
public class ReleaseLocksAction extends DispatcherAction {
	private static final Log log = LogFactory.getLog(ReleaseLocksAction.class);

	public void executeAction(HttpServletRequest request, HttpServletResponse response, String origAction)
			throws ServletException, IOException {
		HttpSession session = request.getSession();
		SecuritySession securitySession = getWebAdminSession(request).getSession().getSecuritySession();
		// The lock list's token guards the release too, since the dispatcher checks only the list.
		if (Common.isTokenRestricted(securitySession, "UTILITIES(RELEASE_LOCKS):VIEW")) {
			setErrorMessage(request, "You do not have permission to release locks.");
			forwardToJsp(DispatcherServlet.ERROR_JSP, request, response);
			return;
		}
		AssetUnlockCriteria criteria = new AssetUnlockCriteria();
		String pageNumber = request.getParameter(DispatcherServlet.PAGE_NUMBER);
		// The parameter must equal its own name to choose all locks; any other value, or none,
		// falls through to the ticked boxes.
		if (DispatcherServlet.UNLOCK_ASSETS.equals(request.getParameter(DispatcherServlet.UNLOCK_ASSETS))) {
			criteria.setCriteria(AssetUnlockCriteria.UNLOCK_CRITERIA.ALL);
		} else {
			// A copy of the session map, so the put below never changes the map ShowLocksAction
			// stored.
			Map<Integer, List<String>> selected = new HashMap<Integer, List<String>>();
			Map<Integer, List<String>> saved = (Map<Integer, List<String>>) session.getAttribute(ShowLocksAction.ALL_SELECTED_LOCKS);
			if (saved != null) selected.putAll(saved);
			String[] ticked = request.getParameterValues(DispatcherServlet.LOCKS);
			if (StringUtils.isNotEmpty(pageNumber)) {
				// This page's posted boxes replace its saved entry; with no box ticked the entry
				// becomes an empty list, so boxes unticked on this page are not released.
				selected.put(Integer.valueOf(pageNumber), ticked == null ? new ArrayList<String>() : Arrays.asList(ticked));
			}
			for (List<String> locks : selected.values()) {
				for (String lock : locks) {
					int separator = lock.indexOf(DispatcherServlet.SEPARATOR);
					// Entries without a separator, or with nothing before it, are skipped. For a
					// separator at index 3, the id is characters 0 to 2 and the lock type is
					// everything after index 3.
					if (separator > 0) {
						criteria.addAssetLock(new AssetIdentifier(lock.substring(0, separator)), lock.substring(separator + 1));
					}
				}
			}
			// Checked only in selection mode; releasing all locks never stops here.
			if (criteria.getAssetLocks().isEmpty()) {
				setErrorMessage(request, "Select at least one lock to release.");
				forwardAction(DispatcherServlet.SHOW_LOCKS, request, response);
				return;
			}
		}
		try {
			// The returned count of released locks is what the info message reports.
			int released = AssetAdminServices.getInstance().releaseAssetLocks(criteria, securitySession);
			setInfoMessage(request, released + " lock(s) released.");
		} catch (Exception e) {
			log.debug("ReleaseLocksAction::executeAction: Can not release locks: " + e.getMessage());
			setErrorMessage(request, "An error occurred while releasing the locks on assets.");
			// The list goes on from this page (its pageCount), so it keeps the selections of every page.
			forwardAction(StringUtils.isEmpty(pageNumber) ? DispatcherServlet.SHOW_LOCKS
					: DispatcherServlet.SHOW_LOCKS + "&" + ShowLocksAction.PAGECOUNT + "=" + Integer.valueOf(pageNumber), request, response);
			return;
		}
		// Runs only after a successful release, so the next list view starts with no boxes ticked.
		session.removeAttribute(ShowLocksAction.ALL_SELECTED_LOCKS);
		// ShowLocksAction reads this attribute when no pageCount parameter is present, so the list
		// reopens on the page the release came from.
		if (StringUtils.isNotEmpty(pageNumber)) request.setAttribute("pageNumber", Integer.valueOf(pageNumber));
		forwardAction(DispatcherServlet.SHOW_LOCKS, request, response);
	}
}
