package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

/** Stand-in for the backend server: whether the signed-in user may edit a lookup domain. */
public class DomainEditPermission extends MetadataEditPermission {

	private static final long serialVersionUID = 1L;

	public DomainEditPermission(TeamsIdentifier id, boolean editable) {
		super(id, editable);
	}
}
