package com.eldanex.asset;

import java.io.Serializable;

/** Stand-in for the backend server: an asset, with the file of its master content and its type. */
public class Asset implements Serializable {

	private static final long serialVersionUID = 1L;

	private AssetIdentifier assetId;
	private String name;
	private String masterFile;
	private String mimeType;

	public AssetIdentifier getAssetId() {
		return assetId;
	}

	public void setAssetId(AssetIdentifier assetId) {
		this.assetId = assetId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The path of the master content's file, or null when the asset has no content. */
	public String getMasterFile() {
		return masterFile;
	}

	public void setMasterFile(String masterFile) {
		this.masterFile = masterFile;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
