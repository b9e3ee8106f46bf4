package com.eldanex.asset.selection;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the backend server: the assets and folders a job works on. */
public class SelectionContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> folderIds;
	private SelectionConstants.Descendants includeDescendants;

	public List<String> getFolderIds() {
		return folderIds;
	}

	public void setFolderIds(List<String> folderIds) {
		this.folderIds = folderIds;
	}

	public SelectionConstants.Descendants getIncludeDescendants() {
		return includeDescendants;
	}

	public void setIncludeDescendants(SelectionConstants.Descendants includeDescendants) {
		this.includeDescendants = includeDescendants;
	}
}
