package com.eldanex.manageddirectory;

import java.io.Serializable;

/** Stand-in for the backend server: a folder that the server manages for a job. */
public class ManagedDirectory implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String fullyQualifiedPath;

	public ManagedDirectory(String fullyQualifiedPath) {
		this.fullyQualifiedPath = fullyQualifiedPath;
	}

	public String getFullyQualifiedPath() {
		return fullyQualifiedPath;
	}
}
