package com.eldanex.asset.content.services;

import com.eldanex.content.ContentData;

/** Stand-in for the backend server: which content of an asset to load, and how. */
public class AssetContentLoadRequest {

	private boolean loadMasterContent;

	public boolean isLoadMasterContent() {
		return loadMasterContent;
	}

	public void setLoadMasterContent(boolean loadMasterContent) {
		this.loadMasterContent = loadMasterContent;
	}

	public void setRequestedFormat(ContentData.ContentDataSource format) {
	}
}
