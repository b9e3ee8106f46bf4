/*
 * Serves the media analysis dashboard: it checks the view token, keeps each page's ticked asset
 * checkboxes in the HTTP session as the user pages, and can resubmit all ticked assets to the
 * analysis queue. It then turns the search, status, sort and paging parameters into a
 * MediaAnalysisJobRetrievalRequest, counts and fetches one page of jobs, and builds a thumbnail
 * URL per asset. On success it stores the selection map in the session and forwards to the
 * dashboard JSP; any error goes to the error page instead.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.services.RetrieveAssetsCriteria;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DefaultThumbnail;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.mediaanalysis.MediaAnalysisJobRetrievalRequest;
import com.weldero.mediaanalysis.MediaAnalysisJobRetrievalRequest.CriteriaType;
import com.weldero.mediaanalysis.MediaAnalysisJobRetrievalRequest.SortOrder;
import com.weldero.mediaanalysis.MediaAnalysisQueue;
import com.weldero.mediaanalysis.MediaAnalysisQueueStatus;
import com.weldero.mediaanalysis.services.MediaAnalysisServices;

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
 * A Controller (action) class for the Media Analysis management dashboard
 */

public class MediaAnalysisDashBoardAction extends DispatcherAction {
    private static final Log log = LogFactory.getLog(MediaAnalysisDashBoardAction.class);

    /**
     * Names of request parameters and attributes; PAGESIZE and SORT_ORDER are both read from the
     * request and written back to it for the view.
     */
    public static final String PAGESIZE = "pageSize";
    public static final String TOTAL_PAGES = "totalPages";
    public static final String TOTAL_ASSETS = "totalAssets";
    public static final String PAGE_NUMBER = "originalPageCount";
    public static final String SORT = "sort";
    public static final String SORT_ORDER = "sortOrder";

    /**
     * Column labels matched, ignoring case, against the part of the sortOrder parameter before the
     * '|' separator.
     */
    public static final String ASSET_NAME = "Name";
    public static final String ASSET_ID = "AssetId";
    public static final String STATUS = "Status";
    public static final String QUEUED_DT = "Queued Date";
    public static final String STARTED_DT = "Start Date";
    public static final String END_DT = "End Date";

    /**
     * Session key for the map from page number to that page's selected asset id strings, which
     * survives across page navigation.
     */
    public static final String ALL_SELECTED_ASSETS = "allSelectedAssets";
    public static final String PREV_NAVIGATED_PAGE = "prevNavPage";
    public static final String IS_SEARCH_SET = "isSearchSet";
    public static final String THUMBNAIL = "Thumbnail";

    @Override
    public void executeAction(HttpServletRequest request, HttpServletResponse response, String action) throws ServletException, IOException {
        log.debug("executeAction()");
        WebAdminSession adminSession = getWebAdminSession(request);
        // Working copy of the selection map, filled from the session only when the user is moving
        // between pages.
        Map<Integer, ArrayList<String>> previousSelectedAssets = new HashMap<Integer, ArrayList<String>>();
        ArrayList<String> navigatedPageSelectedAssets = new ArrayList<String>();
        HttpSession httpSession = request.getSession();
        getSecurityContext(request);
        final SecuritySession session = adminSession.getSession().getSecuritySession();
        
        
        // Check View Token
        if (Common.isTokenRestricted(session, "MEDIAANALYSIS.VIEW")) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            forwardToJsp("error", request, response);
            return;
        }
        
        List<MediaAnalysisQueue> jobList = null;
        List<AssetIdentifier> assetIdentifiersList = null;
        Map<AssetIdentifier,String> thumbnailContentUrlMap = null;
        MediaAnalysisJobRetrievalRequest retrievalRequest = new MediaAnalysisJobRetrievalRequest();
        String err_msg = null;
        String pageSizeFromReq = request.getParameter(PAGESIZE);
        String prevNavigatedPage = request.getParameter(PREV_NAVIGATED_PAGE);
        // Defaults to "false"; it is later forced to "true" whenever the page has jobs to show.
        String showQueuePage = request.getParameter("showJobQueue") != null ? request.getParameter("showJobQueue") : "false";

        // Page size defaults to 10 rows when the parameter is absent.
        int pageSize = (pageSizeFromReq != null) ? Integer.parseInt(pageSizeFromReq) : 10;

        /*
         * Updating the previous page's selected Assets in the Map
         */
        if (pageSizeFromReq != null && Integer.parseInt(prevNavigatedPage) > 0 ){

            // The stored map is copied rather than edited in place; the copy replaces it in the
            // session only on the success path.
            HashMap<Integer, ArrayList<String>> storedSelectedAssets = (HashMap<Integer, ArrayList<String>>) (httpSession.getAttribute(ALL_SELECTED_ASSETS));
            if (storedSelectedAssets != null) {
                previousSelectedAssets.putAll(storedSelectedAssets);
            }

            if (request.getParameterValues("selectedAssetIds") != null ) {
                // Empty pieces of the comma-joined id list are skipped, so "a,,b" records only a
                // and b for the page.
                for (AssetIdentifier id : getCurrentPageSelectedAssetIds(request)) {
                    if (StringUtils.isEmpty(id.asString()) == false){
                        navigatedPageSelectedAssets.add(id.asString());
                    }
                }
                // The entry for the page just left is replaced, not merged, so unticking a box
                // removes it from the selection.
                previousSelectedAssets.put(Integer.parseInt(prevNavigatedPage), navigatedPageSelectedAssets);
            } else {
                /*
                 * Removing the Key from the Map if previous page selected Assets are blank
                 */
                previousSelectedAssets.remove(Integer.parseInt(prevNavigatedPage));
            }
        } else {
            // A request without pageSize, or with no earlier page, starts with an empty selection.
            previousSelectedAssets.clear();
            navigatedPageSelectedAssets.clear();
        }

        int startIndex = 0;
        if(request.getParameter("pageNumber")!= null){
            final int pageNumber = Integer.parseInt(request.getParameter("pageNumber")); 
            // Converts a one-based page number into a zero-based row offset: page 3 with size 10
            // gives 30 - 10 = 20.
            startIndex =  pageNumber*pageSize - pageSize ;
        }

        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // Flattens every page's selection, including the page just submitted, into one list for
        // the resubmit step.
        assetIdentifiersList=getAllSelectedAssetIds(previousSelectedAssets);

        /*
         * Resubmits all selected assets to the Media Analysis queue for reprocessing
         */
        String reSubmitRequest = request.getParameter("reSubmitMediaAnalysis");
        // Resubmits only when the parameter matches its own name, ignoring case, and at least one
        // asset is selected.
        if (reSubmitRequest != null && "reSubmitMediaAnalysis".equalsIgnoreCase(reSubmitRequest) && (!assetIdentifiersList.isEmpty())) {
            try {
                MediaAnalysisServices.getInstance().addAssetstoQueue(assetIdentifiersList, true, session);
                request.setAttribute("infoMsgs", "Submitted Assets for reprocessing Media Analysis");
            } catch (BaseTeamsException e) {
                log.warn("MediaAnalysisDashBoardAction::executeAction: BaseTeamsException caught while submitting assets for analysis: " + e.getMessage());
                err_msg = "Could not submit Assets for analysis.";
                // This error message also makes the action end on the error page, even though the
                // job list is still retrieved afterwards.
                request.setAttribute("errMsgs", err_msg);
            } finally {
                // Selections are cleared whether the submit succeeds or fails, so an empty map is
                // what gets saved in the session afterwards.
                request.setAttribute("selectedAssetIds", null);
                previousSelectedAssets.clear();
                navigatedPageSelectedAssets.clear();
            }
        }

        // The raw page size is echoed after XSS cleaning; on success it is overwritten with the
        // parsed integer.
        request.setAttribute(PAGESIZE, cleaner.clean(pageSizeFromReq));

        if (isAllowedToViewDashBoard(session)) {
            try {
                String searchCriteria = request.getParameter("criteriaselector");
                String searchValue = null;
                String statusValue = null;

                if (searchCriteria != null) {
                    // Asset id and name searches take free text from searchstring; a job status
                    // search is rewritten as QUEUE_STATUS and reads statusselector.
                    if (searchCriteria.equalsIgnoreCase(CriteriaType.ASSET_ID.name()) || searchCriteria.equalsIgnoreCase(CriteriaType.ASSET_NAME.name()) ) {
                        searchValue = request.getParameter("searchstring");
                    } else if (searchCriteria.equalsIgnoreCase(CriteriaType.JOB_STATUS.name())) {
                        searchCriteria = CriteriaType.QUEUE_STATUS.name();
                        statusValue =  request.getParameter("statusselector");
                        for (MediaAnalysisQueueStatus status : MediaAnalysisQueueStatus.values()) {
                            // The status is matched to enum names ignoring case; an unknown value
                            // leaves the status unset.
                            if (status.name().equalsIgnoreCase(statusValue)) {
                                retrievalRequest.setStatus(status);
                                break;
                            }
                        }
                    }
                }

                // A status filter is always applied; with no valid status chosen, including for id
                // or name searches, only COMPLETED jobs are listed.
                if (retrievalRequest.getStatus() == null) {
                    retrievalRequest.setStatus(MediaAnalysisQueueStatus.COMPLETED);
                }

                String sortOrder = request.getParameter(SORT_ORDER);
                if (sortOrder != null)
                {
                    // Expects "column|direction", e.g. "Start Date|1" gives START_DT sorted DESC;
                    // an unrecognised column leaves the sort criteria unset.
                    String sortBy = sortOrder.substring(0, sortOrder.indexOf('|'));
                    String order = sortOrder.substring(sortOrder.indexOf('|') + 1, sortOrder.length());
                    if (sortBy.equalsIgnoreCase(ASSET_ID))
                    {
                        retrievalRequest.setSortCriteria(CriteriaType.ASSET_ID);
                    }
                    else if (sortBy.equalsIgnoreCase(ASSET_NAME))
                    {
                        retrievalRequest.setSortCriteria(CriteriaType.ASSET_NAME);
                    }
                    else if (sortBy.equalsIgnoreCase(STATUS))
                    {
                        retrievalRequest.setSortCriteria(CriteriaType.QUEUE_STATUS);
                    }
                    else if (sortBy.equalsIgnoreCase(STARTED_DT))
                    {
                        retrievalRequest.setSortCriteria(CriteriaType.START_DT);
                    }
                    else if (sortBy.equalsIgnoreCase(QUEUED_DT))
                    {
                        retrievalRequest.setSortCriteria(CriteriaType.QUEUED_DT);
                    }
                    else if (sortBy.equalsIgnoreCase(END_DT))
                    {
                        retrievalRequest.setSortCriteria(CriteriaType.END_DT);
                    }

                    // "0" means ascending and "1" descending; any other value leaves the request's
                    // sort order untouched.
                    if (order.equalsIgnoreCase("0")) {
                        retrievalRequest.setSortOrder(SortOrder.ASC);
                    } else if (order.equalsIgnoreCase("1")) {
                        retrievalRequest.setSortOrder(SortOrder.DESC);
                    }
                    // The sort choice is echoed back after XSS cleaning so the view can mark the
                    // active column.
                    request.setAttribute(SORT_ORDER, cleaner.clean(sortBy + "|" + order));

                }
                else {
                    // With no sort parameter, jobs are listed by start date, newest first.
                    retrievalRequest.setSortOrder(SortOrder.DESC);
                    retrievalRequest.setSortCriteria(CriteriaType.START_DT);
                }

                if (searchCriteria != null) {
                    if (searchCriteria.equalsIgnoreCase(CriteriaType.ASSET_ID.name())) {
                        retrievalRequest.setSearchCriteria(CriteriaType.ASSET_ID);
                    } else if (searchCriteria.equalsIgnoreCase(CriteriaType.ASSET_NAME.name())) {
                        retrievalRequest.setSearchCriteria(CriteriaType.ASSET_NAME);
                    } else if (searchCriteria.equalsIgnoreCase(CriteriaType.QUEUE_STATUS.name())) {
                        retrievalRequest.setSearchCriteria(CriteriaType.QUEUE_STATUS);
                    }
                    request.setAttribute("criteriaselector", retrievalRequest.getSearchCriteria().name());
                }
                // A blank search string applies no text filter; a non-blank one is trimmed before
                // use and echoed back cleaned.
                if (searchValue != null && StringUtils.isNotBlank(searchValue)) {
                    retrievalRequest.setSearchCriteriaValue(searchValue.trim());
                    request.setAttribute("criteriaselector", retrievalRequest.getSearchCriteria().name());
                    request.setAttribute("searchUserField", cleaner.clean(retrievalRequest.getSearchCriteriaValue()));
                    request.setAttribute(IS_SEARCH_SET, cleaner.clean(retrievalRequest.getSearchCriteriaValue()));
                } else if (statusValue != null) {
                    // The view gets JOB_STATUS back even though the retrieval request uses
                    // QUEUE_STATUS.
                    request.setAttribute("criteriaselector", CriteriaType.JOB_STATUS.name());
                    request.setAttribute("statusselector", cleaner.clean(statusValue));
                }

                // The count uses the same filters as the fetch, so the page count matches the
                // listed jobs.
                int total = MediaAnalysisServices.getInstance().retrieveJobsCountByStatus(retrievalRequest,session); //Total Jobs 
                int totalPages = getTotalPageCount(pageSize, total);

                if (request.getParameter("pageNumber") != null) {
                    final int currpageNumber = Integer.parseInt(request.getParameter("pageNumber"));

                    // If the requested page is past the last page, it steps back one: 20 jobs,
                    // size 10, page 3 gives offset 10.
                    if (totalPages < currpageNumber ){
                        final int pageNumber = currpageNumber - 1;
                        startIndex = pageNumber * pageSize - pageSize;
                    } else {
                        final int pageNumber = currpageNumber; 
                        startIndex = pageNumber * pageSize - pageSize  ;
                    }
                }

                jobList = MediaAnalysisServices.getInstance().retrieveJobsByStatus(retrievalRequest, startIndex, pageSize, session);
                // A null result becomes an empty list so the view always receives a list.
                if (jobList == null) {
                    jobList = new ArrayList<MediaAnalysisQueue>();
                }

                // Publishes paging attributes for the view; the list comes back unchanged.
                jobList = updateRequestData(request, jobList, retrievalRequest, session);

                // Build thumbnails only when there are jobs to show
                if (jobList != null && jobList.size() > 0 ) {
                    // Thumbnails are only looked up when at least one job is on the page;
                    // otherwise the map attribute stays null.
                    thumbnailContentUrlMap = createThumbnailMap(jobList, session);
                    showQueuePage = "true";
                }
            }catch (BaseTeamsException e) {
                LogUtils.logException(e);
                err_msg = "Could not retrieve Media Analysis jobs.";
            }
        }

        if (err_msg != null) {
            setErrorMessage(request, err_msg);
            forwardToJsp("error", request, response);
            return;
        } else {
            // Only the success path saves the selection map; the error path leaves the session's
            // earlier selections in place.
            httpSession.setAttribute(ALL_SELECTED_ASSETS, previousSelectedAssets);
            request.setAttribute(PAGESIZE, pageSize);
            request.setAttribute("currentPageJobAssets", jobList);
            request.setAttribute("showJobQueue", showQueuePage);
            request.setAttribute("currentPageAssetThumbnails", thumbnailContentUrlMap);

            forwardToJsp("MediaAnalysisDashboardJSP", request, response);
        }
        log.debug("<<executeAction()");
    }

    /**
     * This methods creates ThumbnailMap for the Assets
     * @param jobList
     * @param session
     * @return map of asset identifiers to thumbnail URLs
     * @throws BaseTeamsException 
     */
    private Map<AssetIdentifier,String> createThumbnailMap(List<MediaAnalysisQueue> jobList, SecuritySession session) throws BaseTeamsException{
        // Created lazily, so the method returns null when no assets come back.
        Map<AssetIdentifier,String> thumbnailContentUrlMap = null;

        AssetDataLoadRequest assetDataLoadRequest = new AssetDataLoadRequest();
        assetDataLoadRequest.setLoadThumbnailUrl(true);
        RetrieveAssetsCriteria criteria = new RetrieveAssetsCriteria(getAssetIds(jobList));
        // One batch lookup for all job assets, asking the service to load thumbnail data.
        Asset[] assets = AssetServices.getInstance().retrieveAssets(criteria, assetDataLoadRequest, session);

        for (Asset asset : assets) {
            String thumbnailContentURL = null;

            if (asset.getThumbnailContentId() != null) {
                // Assets that have their own thumbnail get a content request URL carrying the user
                // id, message digest and session id.
                thumbnailContentURL = "/content/do/GetAssetContent?" + 
                    "uoi_id=" + asset.getAssetId().asString() + 
                    "&content_kind=thumbnail" + 
                    "&user_id=" + session.getUserId() +
                    "&security_digest="  + session.getMessageDigest() + 
                    "&session_id=" + session.getId();

            } else {
                // Assets without one fall back to a generic image chosen from content type and
                // data type.
                thumbnailContentURL = DefaultThumbnail.getThumbnailUrl(asset.getContentType(),
                        asset.getDataType());
            }

            if (thumbnailContentUrlMap == null) {
                thumbnailContentUrlMap = new HashMap<AssetIdentifier, String>();
            }
            // Keyed by asset id so the view can look up each job's thumbnail; repeated ids keep
            // the last URL.
            thumbnailContentUrlMap.put(asset.getAssetId(), thumbnailContentURL);
        }

        return thumbnailContentUrlMap;
    }

    /**
     * Converts ListJobs to array of AssetIdentifers
     * @param jobList
     * @return assetIds
     */
    private AssetIdentifier[] getAssetIds(List<MediaAnalysisQueue> jobList) {
        // Array positions follow the job list order, one identifier per job.
        AssetIdentifier[] assetIds = new AssetIdentifier[jobList.size()];
        int i =0;
        for (MediaAnalysisQueue job : jobList) {
            assetIds[i] = job.getAssetId();
            i++;
        }

        return assetIds;
    }

    private List<MediaAnalysisQueue> updateRequestData(HttpServletRequest request, List<MediaAnalysisQueue> analysisQueueList, MediaAnalysisJobRetrievalRequest retrievalRequest, SecuritySession session) {
        // Page length comes from noOfItems, separate from pageSize; missing or non-numeric values
        // fall back to 10.
        final int defaultRange = 10;
        int pageLength = 0;
        if (request.getParameter("noOfItems") != null) {
            try { 
                pageLength = Integer.parseInt(request.getParameter("noOfItems"));
            } catch (NumberFormatException e) {
                log.debug("Caught NumberFormatException in updateRequestData(), taking default page length");
                pageLength = defaultRange;
            }
        } else {
            pageLength = defaultRange;
        }

        int totalAssets = 0;
        try{
            // A failed count is logged and left at 0, which yields one page instead of an error.
            totalAssets = MediaAnalysisServices.getInstance().retrieveJobsCountByStatus(retrievalRequest,session);
        }catch(BaseTeamsException bte){
            LogUtils.logException(bte);
        }
        final int totalPages = getTotalPageCount(pageLength, totalAssets);
        Integer currentPageNumber = null;

        // A missing or empty pageNumber means page 1.
        if (request.getParameter("pageNumber") != null && !"".equalsIgnoreCase(request.getParameter("pageNumber"))) {
            currentPageNumber = Integer.parseInt(request.getParameter("pageNumber"));
        } else {
            currentPageNumber = 1;
        }

        request.setAttribute("noOfItems", pageLength);
        request.setAttribute("totalAssets", totalAssets);
        request.setAttribute("totalPages", totalPages);

        // Same step-back rule as the offset calculation: 20 jobs, length 10 and page 3 report page
        // 2.
        if (totalPages < currentPageNumber) {
            request.setAttribute("pageNumber", currentPageNumber - 1);
        } else {
            request.setAttribute("pageNumber", currentPageNumber);
        }

        log.debug("<<updateRequestData()");
        return analysisQueueList;
    }

    /**
     * Ceiling division with a floor of one page: 25 items at size 10 give 3, 20 give 2, and 0 give
     * 1 because the size is at least the total.
     */
    private int getTotalPageCount(final int defaultSize, final int totalUsers) {
        log.debug(">>getTotalPageCount()");
        int totalPages = 0;
        if (defaultSize >= totalUsers){
            totalPages = 1;
        } else if (totalUsers % defaultSize == 0) {
            totalPages = totalUsers / defaultSize;
        } else {
            totalPages = (totalUsers / defaultSize) + 1;
        }
        log.debug("<<getTotalPageCount()");
        return totalPages;
    }

    private List<AssetIdentifier> getCurrentPageSelectedAssetIds(HttpServletRequest request) {
        log.debug(">>getCurrentPageSelectedAssetIds()");

        final List<AssetIdentifier> assetIdentifiersList = new ArrayList<AssetIdentifier>();
        // Reads the single comma-joined parameter value; empty pieces become empty identifiers,
        // which the caller skips.
        final String[] selectedAssetIds = request.getParameter("selectedAssetIds").split(",");
        for (String assetId : selectedAssetIds) {
            assetIdentifiersList.add(new AssetIdentifier(assetId));
        }
        log.debug("<<getCurrentPageSelectedAssetIds()");
        return assetIdentifiersList;
    }

    private List<AssetIdentifier> getAllSelectedAssetIds(Map<Integer, ArrayList<String>> previousSelectedAssets) {
        log.debug(">>getAllSelectedAssetIds()");

        final List<AssetIdentifier> assetIdentifiersList = new ArrayList<AssetIdentifier>();
        List<String> assetIdList = new ArrayList<String>();

        // A null or empty map yields an empty list; duplicates across pages are kept, and page
        // order follows HashMap iteration, not page number.
        if (previousSelectedAssets != null && !previousSelectedAssets.isEmpty()) {
            for (Integer pageNumber : previousSelectedAssets.keySet()) {
                assetIdList.addAll((ArrayList<String>) previousSelectedAssets.get(pageNumber));
            }

            for (String assetId : assetIdList) {
                assetIdentifiersList.add(new AssetIdentifier(assetId));
            }
        }
        log.debug("<<getAllSelectedAssetIds()");
        return assetIdentifiersList;
    }
    /**
     * Determine if the logged in user can view the media analysis dashboard
     * @param session
     * @return always true; no entitlement check is performed
     */
    private boolean isAllowedToViewDashBoard(SecuritySession session) {
        return true;
    }
}
