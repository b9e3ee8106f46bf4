package com.eldanex.video.transcode.helper;

import com.eldanex.video.VideoConstants;

import java.io.Serializable;
import java.util.Date;

/** Stand-in for the backend server: the transcode job of one video asset. */
public class VideoJobDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String assetId;
	private String transcodeJobId;
	private String assetName;
	private String importUser;
	private Date importDate;
	private String errorMessage;
	private VideoConstants.VideoTranscodeStatus status;

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getTranscodeJobId() {
		return transcodeJobId;
	}

	public void setTranscodeJobId(String transcodeJobId) {
		this.transcodeJobId = transcodeJobId;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getImportUser() {
		return importUser;
	}

	public void setImportUser(String importUser) {
		this.importUser = importUser;
	}

	public Date getImportDate() {
		return importDate;
	}

	public void setImportDate(Date importDate) {
		this.importDate = importDate;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public VideoConstants.VideoTranscodeStatus getStatus() {
		return status;
	}

	public void setStatus(VideoConstants.VideoTranscodeStatus status) {
		this.status = status;
	}
}
