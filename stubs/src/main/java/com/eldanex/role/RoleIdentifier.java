package com.eldanex.role;

import com.eldanex.entity.TeamsNumberIdentifier;

/** Stand-in for the backend server: the id of a role. */
public class RoleIdentifier extends TeamsNumberIdentifier {

	private static final long serialVersionUID = 1L;

	public RoleIdentifier(Long id) {
		super(id);
	}
}
