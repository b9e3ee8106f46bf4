package com.eldanex.asset.services;

import java.io.Serializable;

/** Stand-in for the backend server: which parts of an asset to load. */
public class AssetDataLoadRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean loadThumbnailUrl;

	public boolean isLoadThumbnailUrl() {
		return loadThumbnailUrl;
	}

	public void setLoadThumbnailUrl(boolean loadThumbnailUrl) {
		this.loadThumbnailUrl = loadThumbnailUrl;
	}
}
