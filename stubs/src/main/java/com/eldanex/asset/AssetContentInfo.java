package com.eldanex.asset;

import com.eldanex.content.ContentInfo;

/** Stand-in for the backend server: the content of an asset that was asked for. */
public class AssetContentInfo {

	private final ContentInfo masterContent;

	public AssetContentInfo(ContentInfo masterContent) {
		this.masterContent = masterContent;
	}

	public ContentInfo getMasterContent() {
		return masterContent;
	}
}
