package com.eldanex.user;

import com.eldanex.entity.TeamsIdentifier;

/** Stand-in for the backend server: the id of a user. */
public class UserIdentifier extends TeamsIdentifier {

	private static final long serialVersionUID = 1L;

	public UserIdentifier(String id) {
		super(id);
	}
}
