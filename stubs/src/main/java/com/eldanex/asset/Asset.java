package com.eldanex.asset;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;
import java.util.Date;

/** Stand-in for the backend server: an asset, with the file of its master content and its type. */
public class Asset implements Serializable {

	private static final long serialVersionUID = 1L;

	private AssetIdentifier assetId;
	private String name;
	private String masterFile;
	private String mimeType;
	private String contentType;
	private String dataType;
	private TeamsIdentifier thumbnailContentId;
	private Date dateCreated;
	/** A deleted asset's state holds "DEL": DELETED (its content is gone too) or PARTIALLY_DELETED. */
	private String contentState = "NORMAL";
	private String deletedByUserId;
	private Date deletionStateLastUpdateDate;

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

	/** The kind of content (BITMAP, VIDEO, ACROBAT ...). */
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/** The content id of the thumbnail, or null when the asset has none. */
	public TeamsIdentifier getThumbnailContentId() {
		return thumbnailContentId;
	}

	public void setThumbnailContentId(TeamsIdentifier thumbnailContentId) {
		this.thumbnailContentId = thumbnailContentId;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getContentState() {
		return contentState;
	}

	public boolean isDeleted() {
		return contentState.contains("DEL");
	}

	public String getDeletedByUserId() {
		return deletedByUserId;
	}

	/** Marks the asset deleted (state DELETED or PARTIALLY_DELETED) by the user at the time, or back to NORMAL. */
	public void setDeletionState(String state, String userId, Date date) {
		contentState = state;
		deletedByUserId = userId;
		deletionStateLastUpdateDate = date;
	}

	/** Login name of the user who deleted the asset. */
	public String getDeletionStateUserName() {
		com.eldanex.user.TeamsUser user = com.eldanex.user.services.UserServices.user(deletedByUserId);
		return user == null ? deletedByUserId : user.getLoginName();
	}

	public Date getDeletionStateLastUpdateDate() {
		return deletionStateLastUpdateDate;
	}
}
