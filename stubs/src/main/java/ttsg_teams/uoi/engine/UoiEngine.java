package ttsg_teams.uoi.engine;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.asset.services.AssetServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.uoi.engine.link.LinkType;
import ttsg_teams.uoi.engine.link.LinkTypeReply;
import ttsg_teams.uoi.engine.link.LinkTypeRequest;

/**
 * Stand-in for the backend server's uoi (asset) engine, working on the assets of the store for
 * the security context it was opened with.
 */
public class UoiEngine {

	/** Result codes: a uoi that is not in the recycle bin, one deleted by another user. */
	public static final int ERROR_NOT_DELETED = 2001, ERROR_DELETED_BY_OTHER_USER = 2002;

	private final TSecCtx ctx;

	public UoiEngine(TSecCtx ctx) {
		this.ctx = ctx;
	}

	/** Every deleted uoi; deletedBy holds the user id. */
	public UoiManagement listDeletedUois() {
		List<DeletedUoiInfo> deleted = new ArrayList<DeletedUoiInfo>();
		Map<String, Asset> assets = AssetServices.assets();
		synchronized (assets) {
			for (Asset asset : assets.values()) {
				if (asset.isDeleted()) deleted.add(info(asset, asset.getDeletedByUserId()));
			}
		}
		UoiManagement result = new UoiManagement();
		result.setUoiList(deleted.toArray(new DeletedUoiInfo[0]));
		return result;
	}

	/** Brings the listed uois back; each entry is filled with the restored asset's name and type. */
	public UoiManagement undeleteUois(UoiManagement request) {
		request.setErrorCode(AssetAdminServices.restoreOrPurge(ids(request), request.getUserId(), allowOthers(request), false));
		for (DeletedUoiInfo info : request.getUoiList()) {
			Asset asset = AssetServices.assets().get(info.getUoiId());
			if (asset != null && !asset.isDeleted()) {
				info.setName(asset.getName());
				info.setContentType(asset.getContentType());
			}
		}
		return request;
	}

	/** Removes the listed uois for good. */
	public UoiManagement purgeUois(UoiManagement request) {
		request.setErrorCode(AssetAdminServices.restoreOrPurge(ids(request), request.getUserId(), allowOthers(request), true));
		return request;
	}

	/** The engine knows the link types of the seed rows "linktype code=...;name=...;editable=true|false". */
	public LinkTypeReply getLinkTypes(LinkTypeRequest request) {
		return linkTypes(false);
	}

	public LinkTypeReply getEditableLinkTypes() {
		return linkTypes(true);
	}

	private static LinkTypeReply linkTypes(boolean editableOnly) {
		List<LinkType> types = new ArrayList<LinkType>();
		for (Map<String, String> row : com.eldanex.standin.Store.seedRows("linktype")) {
			if (!editableOnly || Boolean.parseBoolean(row.get("editable"))) types.add(new LinkType(row.get("code"), row.get("name")));
		}
		return new LinkTypeReply(0, types.toArray(new LinkType[0]));
	}

	private boolean allowOthers(UoiManagement request) {
		return ctx.isSystemAdministrator() || request.isAllowOperationsOnAssetsLockedByOtherUsers();
	}

	private static List<AssetIdentifier> ids(UoiManagement request) {
		List<AssetIdentifier> ids = new ArrayList<AssetIdentifier>();
		for (DeletedUoiInfo info : request.getUoiList()) ids.add(new AssetIdentifier(info.getUoiId()));
		return ids;
	}

	static DeletedUoiInfo info(Asset asset, String deletedBy) {
		return new DeletedUoiInfo(asset.getAssetId().asString(), asset.getName(), String.valueOf(asset.getDeletionStateLastUpdateDate()),
				asset.getContentType(), deletedBy, null, "DELETED".equals(asset.getContentState()) ? "FULL" : "PARTIAL");
	}
}
