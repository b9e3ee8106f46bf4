package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: the common part of the edit permissions of metadata elements. */
public class MetadataEditPermission implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TeamsIdentifier id;
	private final boolean editable;

	public MetadataEditPermission(TeamsIdentifier id, boolean editable) {
		this.id = id;
		this.editable = editable;
	}

	public TeamsIdentifier getId() {
		return id;
	}

	public boolean isEditable() {
		return editable;
	}
}
