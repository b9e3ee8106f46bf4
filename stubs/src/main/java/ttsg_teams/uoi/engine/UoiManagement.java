package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** Stand-in for the backend server: an engine request on a list of uois, and its result code. */
public class UoiManagement implements Serializable {

	private static final long serialVersionUID = 1L;

	private DeletedUoiInfo[] uoiList;
	private String userId;
	private boolean allowOperationsOnAssetsLockedByOtherUsers;
	private int errorCode;

	public DeletedUoiInfo[] getUoiList() {
		return uoiList;
	}

	public void setUoiList(DeletedUoiInfo[] uoiList) {
		this.uoiList = uoiList;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isAllowOperationsOnAssetsLockedByOtherUsers() {
		return allowOperationsOnAssetsLockedByOtherUsers;
	}

	public void setAllowOperationsOnAssetsLockedByOtherUsers(boolean allow) {
		this.allowOperationsOnAssetsLockedByOtherUsers = allow;
	}

	/** 0 when every uoi was handled. */
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
