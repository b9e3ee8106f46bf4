package com.eldanex.web.security;

import java.io.Serializable;

/** The user group the signed-in user works on (session "currentUserGroupStatus") and whether it is locked for editing. */
public class UserGroupStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private boolean locked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
