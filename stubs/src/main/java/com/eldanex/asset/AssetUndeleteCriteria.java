package com.eldanex.asset;

/** Stand-in for the backend server: which deleted assets to bring back. */
public class AssetUndeleteCriteria {

	public enum UNDELETE_CRITIERIA { ALL }

	private UNDELETE_CRITIERIA criteria;
	private boolean undeleteAssetsDeletedByOtherUsers;

	public UNDELETE_CRITIERIA getCriteria() {
		return criteria;
	}

	public void setCriteria(UNDELETE_CRITIERIA criteria) {
		this.criteria = criteria;
	}

	public boolean isUndeleteAssetsDeletedByOtherUsers() {
		return undeleteAssetsDeletedByOtherUsers;
	}

	public void setUndeleteAssetsDeletedByOtherUsers(boolean undeleteAssetsDeletedByOtherUsers) {
		this.undeleteAssetsDeletedByOtherUsers = undeleteAssetsDeletedByOtherUsers;
	}
}
