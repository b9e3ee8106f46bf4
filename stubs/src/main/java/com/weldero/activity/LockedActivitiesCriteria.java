package com.weldero.activity;

import com.eldanex.entity.TeamsIdentifier;

import java.util.List;

/** Stand-in for the backend server: the filter and order of a search for locked activities. */
public class LockedActivitiesCriteria {

	public enum CRITERIA_MODE {
		ACTIVITY_IDS, LOCK_OWNER, ACTIVITY_NAME
	}

	public enum SORT_COLUMN {
		NAME, LOCK_OWNER, ID;

		public String getName() {
			return name();
		}
	}

	private CRITERIA_MODE mode;
	private List<TeamsIdentifier> activityDefinitionIds;
	private String lockOwner;
	private String activityName;
	private String sortColumn = SORT_COLUMN.NAME.getName();
	private int sortOrder;

	public LockedActivitiesCriteria() {
	}

	public LockedActivitiesCriteria(CRITERIA_MODE mode) {
		this.mode = mode;
	}

	public CRITERIA_MODE getMode() {
		return mode;
	}

	public List<TeamsIdentifier> getActivityDefinitionIds() {
		return activityDefinitionIds;
	}

	public void setActivityDefinitionIds(List<TeamsIdentifier> activityDefinitionIds) {
		this.activityDefinitionIds = activityDefinitionIds;
	}

	public String getLockOwner() {
		return lockOwner;
	}

	public void setLockOwner(String lockOwner) {
		this.lockOwner = lockOwner;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/** The column (a SORT_COLUMN name) and the order, 0 ascending or 1 descending. */
	public void setLockedActivitiesSortOptions(String sortColumn, int sortOrder) {
		if (sortColumn != null) this.sortColumn = sortColumn;
		this.sortOrder = sortOrder;
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public int getSortOrder() {
		return sortOrder;
	}
}
