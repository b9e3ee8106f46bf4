package com.weldero.activity;

import com.eldanex.entity.TeamsIdentifier;

import java.util.List;

/** Stand-in for the backend server: which activity locks to release. */
public class ActivityUnlockCriteria {

	public enum UNLOCK_CRITIERIA {
		ALL, ACTIVITIES_ID
	}

	private UNLOCK_CRITIERIA unlockCriteria;
	private List<TeamsIdentifier> activityIdList;

	public UNLOCK_CRITIERIA getunlock_criteria() {
		return unlockCriteria;
	}

	public void setunlock_criteria(UNLOCK_CRITIERIA unlockCriteria) {
		this.unlockCriteria = unlockCriteria;
	}

	public List<TeamsIdentifier> getActivityIdList() {
		return activityIdList;
	}

	public void setActivityIdList(List<TeamsIdentifier> activityIdList) {
		this.activityIdList = activityIdList;
	}
}
