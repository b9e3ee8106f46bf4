package com.eldanex.asset.admin.services;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.AssetUnlockCriteria;
import com.eldanex.asset.LockedAsset;
import com.eldanex.asset.LockedAssetsCriteria;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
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

/**
 * Stand-in for the backend server: the asset administration service. Asset locks are taken by the
 * client applications, so they come from the seed rows "assetlock asset=ID;type=CONTENT|METADATA;
 * owner=USERID;date=yyyy-MM-dd HH:mm", the asset names from the rows "asset id=ID;name=...".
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
						seedAsset(row.get("asset")).get("name"), row.get("type"), owner.getLoginName(), format.parse(row.get("date"))));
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
		return Store.map("assetLocks");
	}

	static Map<String, String> seedAsset(String id) {
		for (Map<String, String> row : Store.seedRows("asset")) {
			if (row.get("id").equals(id)) return row;
		}
		throw new IllegalStateException("No seed asset " + id);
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
