package com.weldero.activity;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** Stand-in for the backend server: an activity, the actions it uses and who holds its lock. */
public class ActivityDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier id;
	private String name;
	private String lockOwner;
	private Date lockedDate;
	private List<String> actionIds;

	public TeamsIdentifier getId() {
		return id;
	}

	public void setId(TeamsIdentifier id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The login name of the lock's holder; null when the activity is not locked. */
	public String getLockOwner() {
		return lockOwner;
	}

	public void setLockOwner(String lockOwner) {
		this.lockOwner = lockOwner;
	}

	public Date getLockedDate() {
		return lockedDate;
	}

	public void setLockedDate(Date lockedDate) {
		this.lockedDate = lockedDate;
	}

	public List<String> getActionIds() {
		return actionIds;
	}

	public void setActionIds(List<String> actionIds) {
		this.actionIds = actionIds;
	}
}
