package com.eldanex.manageddirectory;

import java.io.Serializable;

/** Stand-in for the backend server: a folder that the server manages for a job. */
public class ManagedDirectory implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String fullyQualifiedPath;
	private boolean contentStaged;

	public ManagedDirectory(String fullyQualifiedPath) {
		this.fullyQualifiedPath = fullyQualifiedPath;
	}

	public String getFullyQualifiedPath() {
		return fullyQualifiedPath;
	}

	/** True once the job's transferred files have been taken into the server. */
	public boolean isContentStaged() {
		return contentStaged;
	}

	public void setContentStaged(boolean contentStaged) {
		this.contentStaged = contentStaged;
	}
}
