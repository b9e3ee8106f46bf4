package com.weldero.mediaanalysis;

import com.eldanex.asset.AssetIdentifier;

import java.io.Serializable;
import java.util.Date;

/** Stand-in for the backend server: one entry of the analysis queue (an asset sent for analysis). */
public class MediaAnalysisQueue implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String jobId, jobUserName, assetName, errorDetails;
	private AssetIdentifier assetId;
	private MediaAnalysisQueueStatus status;
	private Date queuedTime, startTime, endTime;

	public MediaAnalysisQueue(long id, String jobId, AssetIdentifier assetId, String assetName, String jobUserName) {
		this.id = id;
		this.jobId = jobId;
		this.assetId = assetId;
		this.assetName = assetName;
		this.jobUserName = jobUserName;
	}

	/** A copy, as the backend hands out. */
	public MediaAnalysisQueue(MediaAnalysisQueue other) {
		this(other.id, other.jobId, other.assetId, other.assetName, other.jobUserName);
		status = other.status;
		errorDetails = other.errorDetails;
		queuedTime = other.queuedTime;
		startTime = other.startTime;
		endTime = other.endTime;
	}

	public long getId() {
		return id;
	}

	public String getJobId() {
		return jobId;
	}

	public AssetIdentifier getAssetId() {
		return assetId;
	}

	public String getAssetName() {
		return assetName;
	}

	public String getJobUserName() {
		return jobUserName;
	}

	public MediaAnalysisQueueStatus getStatus() {
		return status;
	}

	public void setStatus(MediaAnalysisQueueStatus status) {
		this.status = status;
	}

	public String getErrorDetails() {
		return errorDetails;
	}

	public void setErrorDetails(String errorDetails) {
		this.errorDetails = errorDetails;
	}

	public Date getQueuedTime() {
		return queuedTime;
	}

	public void setQueuedTime(Date queuedTime) {
		this.queuedTime = queuedTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
