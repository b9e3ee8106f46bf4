package com.eldanex.export;

import java.io.Serializable;

/** Stand-in for the backend server: how an export (delivery) writes its files. */
public class ExportRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String destination;
	private boolean preserveFolderHierarchy;

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public boolean isPreserveFolderHierarchy() {
		return preserveFolderHierarchy;
	}

	public void setPreserveFolderHierarchy(boolean preserveFolderHierarchy) {
		this.preserveFolderHierarchy = preserveFolderHierarchy;
	}
}
