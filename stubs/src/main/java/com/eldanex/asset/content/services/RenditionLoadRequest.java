package com.eldanex.asset.content.services;

import com.eldanex.content.ContentData;

/** Stand-in for the backend server: which renditions of an asset to load. */
public class RenditionLoadRequest {

	private boolean loadThumbnail;
	private boolean loadPreview;

	public boolean isLoadThumbnail() {
		return loadThumbnail;
	}

	public void setLoadThumbnail(boolean loadThumbnail) {
		this.loadThumbnail = loadThumbnail;
	}

	public boolean isLoadPreview() {
		return loadPreview;
	}

	public void setLoadPreview(boolean loadPreview) {
		this.loadPreview = loadPreview;
	}

	public void setRequestedFormat(ContentData.ContentDataSource format) {
	}
}
