/*
 * Serves a paged list of video transcode jobs in ERROR status and lets an administrator either
 * resubmit the selected assets for proxy regeneration or mark their failed jobs as ignored. The
 * dispatcher calls executeAction, which checks permissions and then merges checkbox selections
 * into a per-page map held in the HTTP session. It runs any requested bulk action on the union of
 * those selections, then builds the retrieval request from the sort and search parameters. Finally
 * it fetches one page of jobs and forwards to the JSP. The helpers parse ids, flatten the
 * selection map, count pages and publish the paging attributes.
 */
package com.eldanex.web.video.action;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.video.VideoConstants.VideoTranscodeStatus;
import com.eldanex.video.VideoJobRetrievalRequest;
import com.eldanex.video.VideoJobRetrievalRequest.CriteriaType;
import com.eldanex.video.VideoJobRetrievalRequest.SortOrder;
import com.eldanex.video.services.VideoServices;
import com.eldanex.video.transcode.helper.VideoJobDetail;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.util.ArrayList;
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
 * Stateless apart from the logger, so one instance can serve concurrent requests, while selection
 * state lives only in each user's HTTP session.
 */
public class ReSubmitVideoProxyAction extends DispatcherAction {

	private static final Log log = LogFactory.getLog(ReSubmitVideoProxyAction.class);

	public static final String PAGESIZE = "pageSize";

	public static final String TOTAL_PAGES = "totalPages";

	public static final String TOTAL_ASSETS = "totalAssets";

	public static final String PAGE_NUMBER = "originalPageCount";

	public static final String SORT = "sort";
	public static final String SORT_ORDER = "sortOrder";

	/**
	 * Sort keys are matched case-insensitively against the part of the sortOrder parameter before
	 * the '|' separator.
	 */
	public static final String ASSET_NAME = "Name";

	public static final String IMPORT_USER = "Imported User";

	public static final String IMPORT_DT = "Imported Date";

	/**
	 * Session attribute holding a map from page number to the asset id strings ticked on that
	 * page.
	 */
	public static final String ALL_SELECTED_ASSETS = "allSelectedAssets";

	public static final String PREV_NAVIGATED_PAGE = "prevNavPage";

	public static final String IS_SEARCH_SET = "isSearchSet";

	@Override
	public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
			throws ServletException, IOException {
		log.debug("executeAction()");

		WebAdminSession adminSession = getWebAdminSession(request);
		Map<Integer, ArrayList<String>> previousSelectedAssets = new HashMap<Integer, ArrayList<String>>();
		ArrayList<String> navigatedPageSelectedAssets = new ArrayList<String>();
		HttpSession httpSession = request.getSession();

		// System administrators pass even if the token is restricted; everyone else needs the view
		// token or gets the error page.
		getSecurityContext(request);
		SecuritySession session = adminSession.getSession().getSecuritySession();

		if (!session.isSystemAdministrator() && Common.isTokenRestricted(session, "UTILITIES(REGENERATE_VIDEO_PROXIES):VIEW")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			forwardToJsp("error", request, response);
			return;
		}

		List<VideoJobDetail> videoJobList = null;
		List<AssetIdentifier> assetIdentifiersList = null;
		VideoJobRetrievalRequest retrievalRequest = new VideoJobRetrievalRequest();
		String err_msg = null;

		String pageSizeFromReq = request.getParameter(PAGESIZE);
		String prevNavigatedPage = request.getParameter(PREV_NAVIGATED_PAGE);

		// Defaults to 10 when absent or empty. A non-numeric value throws NumberFormatException.
		int pageSize = (pageSizeFromReq != null && !pageSizeFromReq.isEmpty()) ? Integer.parseInt(pageSizeFromReq) : 10;

		// Selections are kept per page in the HTTP session so they survive page navigation
		if (pageSizeFromReq != null && Integer.parseInt(prevNavigatedPage) > 0) {
			// Selections already saved as ALL_SELECTED_ASSETS in the HTTP session are merged in
			// when present. The working copy is stored back at
			// the end of the request.
			HashMap<Integer, ArrayList<String>> savedSelections = (HashMap<Integer, ArrayList<String>>) (httpSession.getAttribute(ALL_SELECTED_ASSETS));
			if (savedSelections != null) {
				previousSelectedAssets.putAll(savedSelections);
			}

			// The parameter's presence decides the branch, and the helper then splits its first
			// value on commas. A missing parameter means nothing was ticked on the page just left,
			// so that page's saved entry is dropped.
			if (request.getParameterValues("selectedAssetIds") != null) {
				for (AssetIdentifier id : getCurrentPageSelectedAssetIds(request)) {
					if (!StringUtils.isEmpty(id.asString()))
						navigatedPageSelectedAssets.add(id.asString());
				}
				previousSelectedAssets.put(Integer.parseInt(prevNavigatedPage), navigatedPageSelectedAssets);
			}
			else {
				previousSelectedAssets.remove(Integer.parseInt(prevNavigatedPage));
			}
		}
		else {
			// Without a page size or a positive previous page, selections start empty, and this
			// empty map replaces the session copy at the end.
			previousSelectedAssets.clear();
			navigatedPageSelectedAssets.clear();
		}

		// Converts the 1-based page number to a 0-based offset, e.g. page 3 with size 10 gives
		// 3*10-10 = 20.
		int startIndex = 0;
		if (request.getParameter("pageNumber") != null) {
			int pageNumber = Integer.parseInt(request.getParameter("pageNumber"));
			startIndex = ((pageNumber) * pageSize) - pageSize;
		}

		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// Built once from the merged map, before either bulk action, so both actions act on
		// selections from every page, not just the current one.
		assetIdentifiersList = getAllSelectedAssetIds(previousSelectedAssets);

		String reSubmitRequest = request.getParameter("reSubmitVideoTranscode");

		if ((reSubmitRequest != null) && ("reSubmitVideoTranscode".equalsIgnoreCase(reSubmitRequest))
				&& (!assetIdentifiersList.isEmpty())) {
			try {
				BulkAssetResult result = VideoServices.getInstance().regenerateVideoProxies(assetIdentifiersList, session);
				// Only result codes 0, 1 and 2 set a message; any other code leaves the page
				// without feedback.
				if (result.getResultCode() == 0) {
					request.setAttribute("infoMsgs", "Submitted Assets for Retranscode");
				}
				else if (result.getResultCode() == 1) {
					request.setAttribute("infoMsgs", "Some Assets could not be submitted for Restrancode");
				}
				else if (result.getResultCode() == 2) {
					request.setAttribute("errMsgs", "None of the Assets could be submitted for Retranscoding");
				}
			}
			catch (BaseTeamsException e) {
				log.warn(
						"ReSubmitVideoProxyAction::executeAction: BaseTeamsException caught while submitting assets for regenerating proxies: "
								+ e.getMessage());
				// Setting err_msg routes the response to the error page further down, which
				// returns before the session is updated, so the stored selections stay as they
				// were.
				err_msg = "Could not submit Assets for retranscoding.";
				request.setAttribute("errMsgs", err_msg);
			}
			finally {
				// Cleared whether the call succeeds or fails, so a successful run ends with an
				// empty selection saved to the session.
				request.setAttribute("selectedAssetIds", null);
				previousSelectedAssets.clear();
				navigatedPageSelectedAssets.clear();
			}
		}

		String updateVideoStatus = request.getParameter("updateVideoStatus");

		if ((updateVideoStatus != null) && ("updateVideoStatus".equalsIgnoreCase(updateVideoStatus))
				&& (!assetIdentifiersList.isEmpty())) {
			try {
				VideoServices.getInstance().updateTranscodeJobStatus(assetIdentifiersList, VideoTranscodeStatus.IGNORE, session);
				request.setAttribute("infoMsgs", "Ignoring Failed Asset Transcode Jobs");
			}
			catch (BaseTeamsException e) {
				log.warn(
						"ReSubmitVideoProxyAction::executeAction: BaseTeamsException caught while updating status of failed asset transcode jobs: "
								+ e.getMessage());
				// No request attribute is set here; the error text reaches the user only through
				// setErrorMessage before the error forward.
				err_msg = "Unable to update the status of failed asset transcode jobs";
			}
			finally {
				request.setAttribute("selectedAssetIds", null);
				previousSelectedAssets.clear();
				navigatedPageSelectedAssets.clear();
			}
		}

		// Only the error page sees this cleaned raw string; on the normal path it is overwritten
		// by the parsed integer before forwarding.
		request.setAttribute(PAGESIZE, cleaner.clean(pageSizeFromReq));

		if (isAllowedToRegenerateVideoProxies(session)) {
			try {
				String searchCriteria = request.getParameter("criteriaselector");
				String searchValue = request.getParameter("searchstring");
				String sortOrder = request.getParameter(SORT_ORDER);

				// The listing is always restricted to jobs that ended in error.
				retrievalRequest.setStatus(VideoTranscodeStatus.ERROR);

				if (sortOrder != null) {
					// Expects "key|order", e.g. "Imported Date|1" gives IMPORT_DT descending. A
					// value without '|' makes substring throw StringIndexOutOfBoundsException,
					// which the BaseTeamsException handler does not catch. Unknown keys or orders
					// leave those settings unchanged.
					String sortBy = sortOrder.substring(0, sortOrder.indexOf('|'));
					String order = sortOrder.substring(sortOrder.indexOf('|') + 1, sortOrder.length());
					if (sortBy.equalsIgnoreCase(ASSET_NAME)) {
						retrievalRequest.setSortCriteria(CriteriaType.ASSET_NAME);
					}
					else if (sortBy.equalsIgnoreCase(IMPORT_USER)) {
						retrievalRequest.setSortCriteria(CriteriaType.IMPORT_USER);
					}
					else if (sortBy.equalsIgnoreCase(IMPORT_DT)) {
						retrievalRequest.setSortCriteria(CriteriaType.IMPORT_DT);
					}
					if (order.equalsIgnoreCase("0")) {
						retrievalRequest.setSortOrder(SortOrder.ASC);
					}
					else if (order.equalsIgnoreCase("1")) {
						retrievalRequest.setSortOrder(SortOrder.DESC);
					}

					request.setAttribute(SORT_ORDER, sortBy + "|" + order);
				}
				else {
					retrievalRequest.setSortOrder(SortOrder.ASC);
					retrievalRequest.setSortCriteria(CriteriaType.ASSET_NAME);
				}

				if (searchCriteria != null) {
					if (searchCriteria.equalsIgnoreCase(CriteriaType.ASSET_NAME.name())) {
						retrievalRequest.setSearchCriteria(CriteriaType.ASSET_NAME);
					}
					else if (searchCriteria.equalsIgnoreCase(CriteriaType.IMPORT_USER.name())) {
						retrievalRequest.setSearchCriteria(CriteriaType.IMPORT_USER);
					}
					request.setAttribute("criteriaselector", retrievalRequest.getSearchCriteria().name());
				}

				if (searchValue != null && StringUtils.isNotBlank(searchValue)) {
					retrievalRequest.setSearchCriteriaValue(searchValue.trim());
					request.setAttribute("searchUserField", retrievalRequest.getSearchCriteriaValue());
					request.setAttribute(IS_SEARCH_SET, retrievalRequest.getSearchCriteriaValue());
				}

				// Counting before fetching lets a stale page number be corrected. For example,
				// with 21 jobs and size 10 there are 3 pages, so a request for page 4, left over
				// after resubmitted jobs leave the list, reads from offset 20 instead. Only one
				// page is stepped back.
				int total = VideoServices.getInstance().retrieveVideoJobsByStatusCount(retrievalRequest, session);
				int totalPages = getTotalPageCount(pageSize, total);
				if (request.getParameter("pageNumber") != null) {
					int currpageNumber = Integer.parseInt(request.getParameter("pageNumber"));
					if (totalPages < currpageNumber) {
						int pageNumber = currpageNumber - 1;
						startIndex = ((pageNumber) * pageSize) - pageSize;
					}
					else {
						int pageNumber = currpageNumber;
						startIndex = ((pageNumber) * pageSize) - pageSize;
					}
				}
				videoJobList = VideoServices.getInstance().retrieveVideoJobsByStatus(retrievalRequest, startIndex, pageSize, session);

				// A null result becomes an empty list so the JSP always receives a list.
				if (videoJobList == null) {
					videoJobList = new ArrayList<VideoJobDetail>();
				}
				videoJobList = updateRequestData(request, videoJobList, retrievalRequest, session);
			}
			catch (BaseTeamsException e) {
				LogUtils.logException(e);
				request.setAttribute("errMsgs", "Could not retrieve failed asset transcode jobs.");
			}
		}
		if (err_msg != null) {
			setErrorMessage(request, err_msg);
			forwardToJsp("error", request, response);
			return;
		}

		httpSession.setAttribute(ALL_SELECTED_ASSETS, previousSelectedAssets);

		request.setAttribute(PAGESIZE, pageSize);
		request.setAttribute("currentPageVideoAssets", videoJobList);
		forwardToJsp("ReSubmitVideoTranscodeJSP", request, response);

		log.debug("<<executeAction()");
	}

	/**
	 * Publishes item count, total, page count and clamped page number as request attributes and
	 * returns the list unchanged. It counts again and sizes pages from noOfItems rather than
	 * pageSize, so totalPages here can differ from the page count used to fetch.
	 */
	private List<VideoJobDetail> updateRequestData(HttpServletRequest request, List<VideoJobDetail> videoJobStatusList,
			VideoJobRetrievalRequest retrievalRequest, SecuritySession session) {
		int defaultRange = 10;
		int pageLength = 0;

		if (request.getParameter("noOfItems") != null) {
			try {
				pageLength = Integer.parseInt(request.getParameter("noOfItems"));
			}
			catch (NumberFormatException e) {
				log.debug("Caught NumberFormatException in updateRequestData(), taking default page length");
				pageLength = defaultRange;
			}
		}
		else {
			pageLength = defaultRange;
		}

		int totalAssets = 0;
		try {
			totalAssets = VideoServices.getInstance().retrieveVideoJobsByStatusCount(retrievalRequest, session);
		}
		catch (BaseTeamsException bte) {
			LogUtils.logException(bte);
		}
		int totalPages = getTotalPageCount(pageLength, totalAssets);
		Integer currentPageNumber;

		if (request.getParameter("pageNumber") != null && !("".equalsIgnoreCase(request.getParameter("pageNumber"))))
			currentPageNumber = Integer.parseInt(request.getParameter("pageNumber"));
		else
			currentPageNumber = 1;

		request.setAttribute("noOfItems", pageLength);
		request.setAttribute("totalAssets", totalAssets);
		request.setAttribute("totalPages", totalPages);

		// Mirrors the one-step clamp used for fetching, so the displayed page matches the page
		// actually read.
		if (totalPages < currentPageNumber)
			request.setAttribute("pageNumber", (currentPageNumber - 1));
		else
			request.setAttribute("pageNumber", currentPageNumber);

		log.debug("<<updateRequestData()");
		return videoJobStatusList;
	}

	/**
	 * Ceiling division with a minimum of one page, e.g. 25 items at size 10 gives 25/10+1 = 3, and
	 * 0 items gives 1. A size of zero with a positive total throws ArithmeticException.
	 */
	private int getTotalPageCount(int defaultSize, int totalUsers) {
		log.debug(">>getTotalPageCount()");
		int totalPages;

		if (defaultSize >= totalUsers) {
			totalPages = 1;
		}
		else {
			if (totalUsers % defaultSize == 0) {
				totalPages = totalUsers / defaultSize;
			}
			else {
				totalPages = totalUsers / defaultSize + 1;
			}
		}
		log.debug("<<getTotalPageCount()");
		return totalPages;
	}

	private List<AssetIdentifier> getCurrentPageSelectedAssetIds(HttpServletRequest request) {
		log.debug(">>getCurrentPageSelectedAssetIds()");

		List<AssetIdentifier> assetIdentifiersList = new ArrayList<AssetIdentifier>();
		// String.split drops trailing empty tokens, so "a,b," yields two ids; empty ids in the
		// middle are left for the caller to drop.
		String[] selectedAssetIds = request.getParameter("selectedAssetIds").split(",");
		for (String assetId : selectedAssetIds) {
			assetIdentifiersList.add(new AssetIdentifier(assetId));
		}

		log.debug("<<getCurrentPageSelectedAssetIds()");
		return assetIdentifiersList;
	}

	/**
	 * Flattens all pages into one list in HashMap key order, keeping duplicates if an id was saved
	 * under more than one page.
	 */
	private List<AssetIdentifier> getAllSelectedAssetIds(Map<Integer, ArrayList<String>> previousSelectedAssets) {
		log.debug(">>getAllSelectedAssetIds()");

		List<AssetIdentifier> assetIdentifiersList = new ArrayList<AssetIdentifier>();
		List<String> assetIdList = new ArrayList<String>();

		if (previousSelectedAssets != null && !previousSelectedAssets.isEmpty()) {
			for (Integer pageNumber : previousSelectedAssets.keySet()) {
				assetIdList.addAll(previousSelectedAssets.get(pageNumber));
			}

			for (String assetId : assetIdList) {
				assetIdentifiersList.add(new AssetIdentifier(assetId));
			}
		}

		log.debug("<<getAllSelectedAssetIds()");
		return assetIdentifiersList;
	}

	/**
	 * Checks only the token, without the administrator exemption used at the start of
	 * executeAction, so an administrator with a restricted token gets the page without any job
	 * list.
	 */
	private boolean isAllowedToRegenerateVideoProxies(SecuritySession session) {
		boolean allow = !Common.isTokenRestricted(session, "UTILITIES(REGENERATE_VIDEO_PROXIES):VIEW");
		return allow;
	}
}
