/*
 * Supports the recycle bin admin screens with three ways to list deleted assets and two operations
 * on them. A listing can come from the engine's deleted-object list (with deleter ids turned into
 * login names), from a database search on content status plus asset name or id, or from the admin
 * service's paged retrieval, and each produces DeletedUoiInfo records. Purge and undelete both
 * build the same engine request from the selected records, can allow acting on assets locked by
 * other users, and return the engine's raw result code. Each method that opens an engine
 * connection through ConnectionMgr releases it in a finally block using the context's session id.
 */
package com.privoza.servlet.admin.recyclebin;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetDeleteCriteria;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.services.RetrieveAssetsCriteria;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.search.Search;
import com.eldanex.search.SearchCondition;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.SearchPagedResult;
import com.eldanex.search.SearchScalarCondition;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;
import com.privoza.servlet.admin.common.DefaultThumbnail;
import com.privoza.servlet.admin.common.DispatcherServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.uoi.engine.DeletedUoiInfo;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiManagement;

/**
 * Wraps the recycle bin operations: listing, purging and undeleting deleted assets.
 *
 */
public class RecycleBinWrapper {

    private static final Log log = LogFactory.getLog(RecycleBinWrapper.class);

    /**
     * Method that calls the listDeletedUois method from the UoiEngine class
     *
     * @param ctx
     * @return An array of deleted UOIs
     * @throws TeamsException
     * @throws BaseTeamsException
     */
    public DeletedUoiInfo[] retrieveDeletedAssets(TSecCtx ctx)
            throws TeamsException, BaseTeamsException {

        // The connection is obtained before the try, so if getConnection throws there is nothing
        // to release.
        ConnectionMgr mgr = ConnectionMgr.getInstance();

        ConnectionObj conn = mgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", ctx);
        DeletedUoiInfo[] deletedAssets;

        try {
            UoiEngine engine = (UoiEngine) conn.getEngine();
            UoiManagement results = engine.listDeletedUois();

            if (log.isDebugEnabled()) {
                log.debug("retrieveDeletedAssets - result code is " + results.getErrorCode());
            }

            deletedAssets = results.getUoiList();
            // Rewrites the deletedBy field in place on the engine's array, so the caller receives
            // login names wherever a matching user was found.
            replaceUserIdsWithLoginIds(deletedAssets, ctx);
        } finally {
            if (conn != null) {
                ConnectionMgr.getInstance().releaseConnection(conn, ctx.getSessionId());
            }
        }

        return deletedAssets;
    }

    /**
     *
     * @param ctx
     * @param criteria
     * @param searchValue
     * @param session
     * @return
     * @throws ttsg_teams.common.common.TeamsException
     * @throws com.eldanex.common.exception.BaseTeamsException
     */
    public DeletedUoiInfo[] retrieveDeletedAssets(TSecCtx ctx, String criteria, String searchValue, SecuritySession session)
            throws TeamsException, BaseTeamsException {

        ArrayList<SearchCondition> conditionList = new ArrayList<SearchCondition>();

        ConnectionMgr mgr = ConnectionMgr.getInstance();
        ConnectionObj conn = mgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", ctx);

        SearchScalarCondition condition1 = null;
        SearchScalarCondition condition2 = null;

        Search search = new Search();

        DeletedUoiInfo[] deletedAssets;
        try {


            // The criteria string is matched against the first two SEARCH_CRITERIA entries: the
            // first case-sensitively, the second ignoring case. Both branches pair a condition
            // that content status contains "DEL" with a contains condition on the search value,
            // applied to the asset name in the first branch and to the asset id in the second.
            if (criteria.equals(DispatcherServlet.SEARCH_CRITERIA[0])) {

                condition1 = new SearchScalarCondition(MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_STATUS,
                        SearchConstants.OPERATOR_ID__CHAR_CONTAINS,
                        "DEL");
                condition2 = new SearchScalarCondition(MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME,
                        SearchConstants.OPERATOR_ID__CHAR_CONTAINS,
                        searchValue);





            } else if (criteria.equalsIgnoreCase(DispatcherServlet.SEARCH_CRITERIA[1])) {
                condition1 = new SearchScalarCondition(MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_STATUS,
                        SearchConstants.OPERATOR_ID__CHAR_CONTAINS,
                        "DEL");
                condition2 = new SearchScalarCondition(MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID,
                        SearchConstants.OPERATOR_ID__CHAR_CONTAINS,
                        searchValue);
            }

            // Both conditions use "and", so an asset must match both the deleted status and the
            // search value to be returned.
            condition1.setRelationalOperator("and");

            condition2.setRelationalOperator("and");



            conditionList.add(condition1);
            conditionList.add(condition2);

            search.addConditions(conditionList);
            // The search runs through the database plugin rather than the default search plugin.
            search.setPluginId(SearchConstants.DATABASE_SEARCH_PLUGIN_ID);

            SearchPagedResult searchPagedResult =
                    AssetSearchServices.getInstance().runPagedAssetSearch(search, 0, 0, session);

            List<AssetIdentifier> assetIdList = searchPagedResult.getAssetIdList();

            AssetIdentifier[] assetIds = assetIdList.toArray(new AssetIdentifier[0]);

            // The search returns only asset ids, so the full assets are loaded in a second call
            // with a default data load request.
            RetrieveAssetsCriteria criteria1 = new RetrieveAssetsCriteria(assetIds);

            AssetDataLoadRequest dataLoadRequest = new AssetDataLoadRequest();

            Asset[] assets = AssetServices.getInstance().retrieveAssets(criteria1, dataLoadRequest, session);

            // The result array is sized by the id count. Any slot whose asset came back null stays
            // null, so callers see gaps rather than a shorter array.
            deletedAssets = new DeletedUoiInfo[assetIdList.size()];

            for (int i = 0; i < assets.length; i++) {
                Asset asset = assets[i];
                if (asset != null) {
                    String name = assets[i].getName();
                    String uoId = assets[i].getAssetId().asString();
                    // This variant fills the date with the creation date, whereas the paged
                    // variant uses the deletion-state last update date.
                    String date = assets[i].getDateCreated().toString();
                    String contentType = assets[i].getContentType();
                    String deletedBy = assets[i].getDeletionStateUserName();

                    String contentState;

                    // A content state of "DELETED", in any letter case, maps to "FULL", and every
                    // other state maps to "PARTIAL". For example, "deleted" gives "FULL" and any
                    // other value gives "PARTIAL".
                    if (assets[i].getContentState().equalsIgnoreCase("DELETED")) {
                        contentState = "FULL";
                    } else {
                        contentState = "PARTIAL";
                    }

                    // This seven-argument constructor passes null in the sixth position and takes
                    // no thumbnail URL.
                    deletedAssets[i] = new DeletedUoiInfo(uoId, name, date, contentType, deletedBy, null, contentState);

                }
            }


        } finally {
            // The connection is released in the finally block whether the search or the asset
            // retrieval throws.
            if (conn != null) {
                ConnectionMgr.getInstance().releaseConnection(conn, ctx.getSessionId());
            }
        }

        return deletedAssets;
    }

    /**
     * Retrieve paged deleted Assets
     *
     * @param pageNumber zero-based page number
     * @param pageSize
     * @param ctx
     * @param assetDeleteCriteria
     * @param session
     * @return
     */
    public DeletedUoiInfo[] retrieveDeletedPagedAssets(int pageNumber, int pageSize, TSecCtx ctx,
            AssetDeleteCriteria assetDeleteCriteria, SecuritySession session)
            throws TeamsException, BaseTeamsException {

        // the service expects one-based page numbers
        pageNumber++;

        // Callers pass a zero-based page number, which is incremented above. For example, page 0
        // with size 20 asks the service for page 1 of 20 assets.
        List<Asset> assets = AssetAdminServices.getInstance().retrieveDeletedPagedAssets(assetDeleteCriteria, session, pageNumber, pageSize);

        // The array matches the service list's size, and a null element in that list leaves a null
        // slot at the same index.
        DeletedUoiInfo[] deletedAssets = new DeletedUoiInfo[assets.size()];

        for (int i = 0; i < assets.size(); i++) {
            Asset asset = assets.get(i);
            if (asset != null) {
                String name = asset.getName();
                String uoId = asset.getAssetId().asString();

                // A missing deletion-state date yields a null date string instead of calling
                // toString on null.
                String lastUpdateDate = (asset.getDeletionStateLastUpdateDate() != null)
                        ? asset.getDeletionStateLastUpdateDate().toString() : null;

                String contentType = asset.getContentType();
                String deletedBy = asset.getDeletionStateUserName();

                //calculate thumbnail URL
                String thumbnailContentURL = null;
                if (asset.getThumbnailContentId() != null) {

                    // Assets with thumbnail content get a content-servlet URL built from the asset
                    // id and the current session's user id, message digest and session id. Assets
                    // without one get a default image URL chosen by content type and data type.
                    thumbnailContentURL = "/content/do/GetAssetContent?uoi_id=" + asset.getAssetId().asString()
                            + "&content_kind=thumbnail&user_id=" + session.getUserId()
                            + "&security_digest=" + session.getMessageDigest()
                            + "&session_id=" + session.getId();
                } else {
                    thumbnailContentURL = DefaultThumbnail.getThumbnailUrl(
                            asset.getContentType(), asset.getDataType());
                }

                String contentState;

                // This uses the same rule as the search variant: "DELETED" in any case maps to
                // "FULL", and anything else maps to "PARTIAL".
                if (asset.getContentState().equalsIgnoreCase("DELETED")) {
                    contentState = "FULL";
                } else {
                    contentState = "PARTIAL";
                }

                // The eight-argument constructor carries the thumbnail URL along with the other
                // fields.
                deletedAssets[i] = new DeletedUoiInfo(uoId, name, lastUpdateDate, contentType, deletedBy, null, contentState, thumbnailContentURL);

            }
        }

        return deletedAssets;
    }

    /**
     * Method that calls the purgeUois method from the UoiEngine class
     *
     * @param ctx
     * @param assetsToPurge
     * @param assetsDeletedByOtherUser
     * @param securitySession
     * @return Result code from the Teams Engine class
     * @throws TeamsException
     */
    public int purgeAssets(TSecCtx ctx, DeletedUoiInfo[] assetsToPurge, boolean assetsDeletedByOtherUser,
            SecuritySession securitySession)
            throws TeamsException {

        int sessionId = ctx.getSessionId();
        UoiManagement manageObject = createEngineEventObj(ctx, assetsToPurge);

        // The lock override is set only for a non-administrator who asks for it. For
        // administrators, or when the flag is false, the request keeps whatever setting
        // UoiManagement was constructed with.
        if (!securitySession.isSystemAdministrator() && assetsDeletedByOtherUser) {
            manageObject.setAllowOperationsOnAssetsLockedByOtherUsers(assetsDeletedByOtherUser);
        }
        ConnectionMgr mgr = ConnectionMgr.getInstance();

        ConnectionObj conn = mgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", ctx);

        UoiManagement results;
        try {
            UoiEngine engine = (UoiEngine) conn.getEngine();
            // The result is read only after the finally block has released the connection, so the
            // error code comes from the returned object, not from the connection.
            results = engine.purgeUois(manageObject);

        } finally {
            if (conn != null) {
                ConnectionMgr.getInstance().releaseConnection(conn, sessionId);
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("purgeAssets - result code from PURGE is " + results.getErrorCode());
        }

        // The engine's error code is returned unchanged for the caller to interpret.
        return results.getErrorCode();
    }

    /**
     * Method that calls the undeleteUois method from the UoiEngine class. It
     * builds the engine request for the given UOIs and sends it to the
     * engine
     *
     * @param ctx
     * @param assetsToUndelete
     * @param assetsDeletedByOtherUser
     * @param securitySession
     * @return Result code from the Teams Engine class
     * @throws TeamsException
     */
    public int unDeleteAssets(TSecCtx ctx, DeletedUoiInfo[] assetsToUndelete, boolean assetsDeletedByOtherUser, SecuritySession securitySession)
            throws TeamsException {

        int sessionId = ctx.getSessionId();
        UoiManagement manageObject = createEngineEventObj(ctx, assetsToUndelete);

        // This applies the same lock-override rule as purgeAssets, so purge and undelete behave
        // alike for non-administrators.
        if (!securitySession.isSystemAdministrator() && assetsDeletedByOtherUser) {
            manageObject.setAllowOperationsOnAssetsLockedByOtherUsers(assetsDeletedByOtherUser);
        }

        ConnectionMgr mgr = ConnectionMgr.getInstance();

        ConnectionObj conn = mgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", ctx);

        UoiManagement results;
        try {
            UoiEngine engine = (UoiEngine) conn.getEngine();

            // The request carries the acting user's id and the selected records, as built by
            // createEngineEventObj.
            results = engine.undeleteUois(manageObject);

        } finally {
            if (conn != null) {
                ConnectionMgr.getInstance().releaseConnection(conn, sessionId);
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("unDeleteAssets - result code from Undelete is " + results.getErrorCode());
        }

        return results.getErrorCode();
    }

    /**
     * Create the engine object
     *
     * @param ctx
     * @param assets
     * @return
     */
    private UoiManagement createEngineEventObj(
            TSecCtx ctx, DeletedUoiInfo[] assets) {

        // Builds the request shared by purge and undelete. It sets the acting user from the
        // security context and passes along the caller's array of records.
        UoiManagement manageObject = new UoiManagement();

        String userName = ctx.getUserId();

        if (log.isDebugEnabled()) {
            log.debug("createEngineEventObj - userName is  " + userName);
        }

        manageObject.setUserId(userName);

        manageObject.setUoiList(assets);

        return manageObject;
    }

    /**
     * Replaces the user ids in the deletedBy field with the users' login names.
     *
     * @param deletedUois
     * @param ctx
     */
    private void replaceUserIdsWithLoginIds(DeletedUoiInfo[] deletedUois, TSecCtx ctx)
            throws BaseTeamsException {
        log.trace(">>replaceUserIdsWithLoginIds()");

        if (deletedUois != null && deletedUois.length > 0) {
            // A set removes duplicate deleter ids so that each user is fetched once. For example,
            // five records deleted by two users produce two lookups.
            HashSet userIdSet = new HashSet(deletedUois.length, 1);

            for (int i = 0; i < deletedUois.length; i++) {
                userIdSet.add(new UserIdentifier(deletedUois[i].getDeletedBy()));
            }

            UserIdentifier[] userIds =
                    (UserIdentifier[]) userIdSet.toArray(
                    new UserIdentifier[userIdSet.size()]);

            // Retrieve the user information
            TeamsUser[] users =
                    UserServices.getInstance().retrieveTeamsUsers(userIds, new SecuritySession(ctx));

            if (log.isDebugEnabled()) {
                log.debug("User info retrieved");
            }

            // Fail if no user information was retrieved
            if (users == null) {
                // A null user array aborts the whole listing with this message key instead of
                // returning records that still hold raw ids.
                throw new BaseTeamsException("message.error.admin.invaliduser", "No user information retrieved");
            }

            // Store user objects in a map for easy retrieval
            HashMap userMap = new HashMap(users.length, 1);

            for (int idx = 0; idx < users.length; idx++) {
                // Users are keyed by the string form of their id, which is the same form the
                // deletedBy field holds, so the lookup below can match them directly.
                userMap.put(users[idx].getUserId().asString(), users[idx]);
            }

            // Replace the user ids
            for (int i = 0; i < deletedUois.length; i++) {
                TeamsUser user = (TeamsUser) userMap.get(deletedUois[i].getDeletedBy());

                // When no user matches, the record keeps its raw user id and only a warning is
                // logged.
                if (user == null) {
                    if (log.isWarnEnabled()) {
                        log.warn(
                                "No user found for user id "
                                + deletedUois[i].getDeletedBy());
                    }
                } else {
                    deletedUois[i].setDeletedBy(user.getLoginName());
                }
            }
        }

        log.trace("<<replaceUserIdsWithLoginIds()");
    }
}
