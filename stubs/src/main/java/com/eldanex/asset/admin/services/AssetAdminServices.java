package com.eldanex.asset.admin.services;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetDeleteCriteria;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.AssetUndeleteCriteria;
import com.eldanex.asset.AssetUnlockCriteria;
import com.eldanex.asset.LockedAsset;
import com.eldanex.asset.LockedAssetsCriteria;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.event.Event;
import com.eldanex.event.EventConstants;
import com.eldanex.event.services.EventServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import ttsg_teams.uoi.engine.UoiEngine;

/**
 * Stand-in for the backend server: the asset administration service, with the recycle bin (the
 * deleted assets of AssetServices) and the asset locks. Locks are taken by the client applications,
 * so they come from the seed rows "assetlock asset=ID;type=CONTENT|METADATA;owner=USERID;
 * date=yyyy-MM-dd HH:mm". A user other than a system administrator may undelete or purge only the
 * assets he deleted, unless he is allowed those of other users too.
 */
public class AssetAdminServices {

	private static final AssetAdminServices instance = new AssetAdminServices();

	static {
		Map<String, LockedAsset> locks = locks();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (Map<String, String> row : Store.seedRows("assetlock")) {
			TeamsUser owner = UserServices.user(row.get("owner"));
			try {
				locks.put(row.get("asset") + "|" + row.get("type"), new LockedAsset(new AssetIdentifier(row.get("asset")),
						AssetServices.assets().get(row.get("asset")).getName(), row.get("type"), owner.getLoginName(), format.parse(row.get("date"))));
			} catch (ParseException e) {
				throw new IllegalStateException("Bad date in seed row " + row, e);
			}
		}
	}

	public static AssetAdminServices getInstance() {
		return instance;
	}

	/** The asset locks, keyed "assetId|lockType". */
	private static Map<String, LockedAsset> locks() {
		return AssetServices.locks();
	}

	public int retrieveDeletedAssetsCount(AssetDeleteCriteria criteria, SecuritySession session) throws BaseTeamsException {
		return findDeleted(criteria, session).size();
	}

	/** One page (numbered from 1) of the matching deleted assets, sorted as the criteria says. */
	public List<Asset> retrieveDeletedPagedAssets(AssetDeleteCriteria criteria, SecuritySession session, int page, int pageSize)
			throws BaseTeamsException {
		List<Asset> found = findDeleted(criteria, session);
		int from = Math.min(found.size(), Math.max(0, (page - 1) * pageSize));
		return new ArrayList<Asset>(found.subList(from, Math.min(found.size(), from + pageSize)));
	}

	public void undeleteAllAssets(AssetUndeleteCriteria criteria, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		restoreOrPurge(deletedIds(session, criteria.isUndeleteAssetsDeletedByOtherUsers()), session.getUserId().asString(), true, false);
	}

	/**
	 * Runs the purge-all job over the deleted assets the user may purge; the job records its start
	 * and its end as PURGE status events. Answers the job id.
	 */
	public String purgeAllAssets(boolean purgeAssetsDeletedByOtherUsers, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		String jobId = Long.toString(Store.nextId());
		purgeEvent(jobId, "Purge All is started", session);
		List<AssetIdentifier> ids = deletedIds(session, purgeAssetsDeletedByOtherUsers);
		restoreOrPurge(ids, session.getUserId().asString(), true, true);
		purgeEvent(jobId, "Purge All is completed: " + ids.size() + " asset(s) purged", session);
		return jobId;
	}

	private static void purgeEvent(String jobId, String message, SecuritySession session) {
		Event event = new Event(EventConstants.EventContextType.JOB, 1, 0);
		event.setObjectData(jobId, "Purge All", "PURGE");
		event.setUserId(session.getUserId());
		event.setMessage(message);
		EventServices.recordStatusEvent(event);
	}

	private static List<AssetIdentifier> deletedIds(SecuritySession session, boolean others) {
		List<AssetIdentifier> ids = new ArrayList<AssetIdentifier>();
		Map<String, Asset> assets = AssetServices.assets();
		synchronized (assets) {
			for (Asset asset : assets.values()) {
				if (asset.isDeleted() && (others || session.isSystemAdministrator()
						|| session.getUserId().asString().equals(asset.getDeletedByUserId()))) ids.add(asset.getAssetId());
			}
		}
		return ids;
	}

	/**
	 * Undeletes or purges the deleted assets, all or none: answers UoiEngine's result code, 0 when
	 * done. Without others, every asset must have been deleted by the user.
	 */
	public static int restoreOrPurge(List<AssetIdentifier> ids, String userId, boolean others, boolean purge) {
		Map<String, Asset> assets = AssetServices.assets();
		synchronized (assets) {
			for (AssetIdentifier id : ids) {
				Asset asset = assets.get(id.asString());
				if (asset == null || !asset.isDeleted()) return UoiEngine.ERROR_NOT_DELETED;
				if (!others && !String.valueOf(userId).equals(asset.getDeletedByUserId())) return UoiEngine.ERROR_DELETED_BY_OTHER_USER;
			}
			for (AssetIdentifier id : ids) {
				if (purge) assets.remove(id.asString());
				else assets.get(id.asString()).setDeletionState("NORMAL", null, null);
			}
		}
		return 0;
	}

	private List<Asset> findDeleted(final AssetDeleteCriteria criteria, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<Asset> found = new ArrayList<Asset>();
		Map<String, Asset> assets = AssetServices.assets();
		synchronized (assets) {
			for (Asset asset : assets.values()) {
				if (!asset.isDeleted()) continue;
				if (criteria.getCriteria() == AssetDeleteCriteria.DELETE_CRITIERIA_TYPE.ASSET_NAME && !contains(asset.getName(), criteria.getCriteriaValue())) continue;
				if (criteria.getCriteria() == AssetDeleteCriteria.DELETE_CRITIERIA_TYPE.ASSET_IDS && criteria.getAssetIdList() != null
						&& !criteria.getAssetIdList().contains(asset.getAssetId().asString())) continue;
				found.add(asset);
			}
		}
		Comparator<Asset> order = new Comparator<Asset>() {
			public int compare(Asset a, Asset b) {
				switch (criteria.getSortBy()) {
				case NAME: return a.getName().compareToIgnoreCase(b.getName());
				case ID: return a.getAssetId().asString().compareTo(b.getAssetId().asString());
				case CONTENT_TYPE: return String.valueOf(a.getContentType()).compareTo(String.valueOf(b.getContentType()));
				case DELETED_BY: return a.getDeletionStateUserName().compareToIgnoreCase(b.getDeletionStateUserName());
				case DELETE_STATUS: return a.getContentState().compareTo(b.getContentState());
				default: return a.getDeletionStateLastUpdateDate().compareTo(b.getDeletionStateLastUpdateDate());
				}
			}
		};
		Collections.sort(found, criteria.getSortOrder() == AssetDeleteCriteria.SORT_ORDER.DESC ? Collections.reverseOrder(order) : order);
		return found;
	}

	public int retrieveLockedAssetsCount(LockedAssetsCriteria criteria, SecuritySession session) throws BaseTeamsException {
		return findLocks(criteria).size();
	}

	/** One page (numbered from 1) of the matching locks, sorted as the criteria says. */
	public List<LockedAsset> retrievePagedLockedAssets(LockedAssetsCriteria criteria, SecuritySession session, int page,
			int pageSize) throws BaseTeamsException {
		List<LockedAsset> found = findLocks(criteria);
		int from = Math.min(found.size(), Math.max(0, (page - 1) * pageSize));
		return new ArrayList<LockedAsset>(found.subList(from, Math.min(found.size(), from + pageSize)));
	}

	/** Releases the locks the criteria names and answers how many were held. */
	public int releaseAssetLocks(AssetUnlockCriteria criteria, SecuritySession session) throws BaseTeamsException {
		Map<String, LockedAsset> locks = locks();
		synchronized (locks) {
			int before = locks.size();
			if (criteria.getCriteria() == AssetUnlockCriteria.UNLOCK_CRITERIA.ALL) {
				locks.clear();
			} else {
				for (String[] lock : criteria.getAssetLocks()) locks.remove(lock[0] + "|" + lock[1]);
			}
			return before - locks.size();
		}
	}

	private List<LockedAsset> findLocks(final LockedAssetsCriteria criteria) {
		List<LockedAsset> found = new ArrayList<LockedAsset>();
		Map<String, LockedAsset> locks = locks();
		synchronized (locks) {
			for (LockedAsset lock : locks.values()) {
				if (matches(lock, criteria)) found.add(lock);
			}
		}
		Comparator<LockedAsset> order = new Comparator<LockedAsset>() {
			public int compare(LockedAsset a, LockedAsset b) {
				return key(a).compareToIgnoreCase(key(b));
			}

			private String key(LockedAsset lock) {
				switch (criteria.getSortColumn()) {
				case LOCK_OWNER: return lock.getLockOwner();
				case ID: return lock.getAssetId().asString();
				case LOCK_TYPE: return lock.getLockType();
				default: return lock.getName();
				}
			}
		};
		Collections.sort(found, criteria.isAscending() ? order : Collections.reverseOrder(order));
		return found;
	}

	private static boolean matches(LockedAsset lock, LockedAssetsCriteria criteria) {
		switch (criteria.getMode()) {
		case ASSET_IDS:
			return criteria.getAssetIds() == null || criteria.getAssetIds().contains(lock.getAssetId());
		case ASSET_NAME:
			return contains(lock.getName(), criteria.getValue());
		default:
			return contains(lock.getLockOwner(), criteria.getValue());
		}
	}

	static boolean contains(String text, String part) {
		return part == null || part.isEmpty() || (text != null && text.toLowerCase().contains(part.toLowerCase()));
	}
}
