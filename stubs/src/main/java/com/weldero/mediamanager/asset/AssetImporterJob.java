package com.weldero.mediamanager.asset;

import com.eldanex.user.UserIdentifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Stand-in for the backend server: a job that validates or imports the rows of an uploaded file. */
public class AssetImporterJob implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Status {
		NEW, INPROGRESS, COMPLETED, ABORTED, FAILED
	}

	public enum Type {
		VALIDATE, IMPORT
	}

	private String id;
	private String name;
	private String status;
	private String type;
	private String inputFile;
	private String relativeFilePath;
	private String createdBy;
	private String tabularDelimiter;
	private int batchSize;
	private int lastProcessedIndex;
	private boolean valid;
	private boolean validateRequiredFields;
	private boolean trimWhiteSpaces;
	private UserIdentifier createdUserId;
	private Date startTime;
	private Date endTime;
	private List<AssetImporterImportJob> importJobs = new ArrayList<AssetImporterImportJob>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInputFile() {
		return inputFile;
	}

	public void setInputFile(String inputFile) {
		this.inputFile = inputFile;
	}

	public String getRelativeFilePath() {
		return relativeFilePath;
	}

	public void setRelativeFilePath(String relativeFilePath) {
		this.relativeFilePath = relativeFilePath;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getTabularDelimiter() {
		return tabularDelimiter;
	}

	public void setTabularDelimiter(String tabularDelimiter) {
		this.tabularDelimiter = tabularDelimiter;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public int getLastProcessedIndex() {
		return lastProcessedIndex;
	}

	public void setLastProcessedIndex(int lastProcessedIndex) {
		this.lastProcessedIndex = lastProcessedIndex;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isValidateRequiredFields() {
		return validateRequiredFields;
	}

	public void setValidateRequiredFields(boolean validateRequiredFields) {
		this.validateRequiredFields = validateRequiredFields;
	}

	public boolean isTrimWhiteSpaces() {
		return trimWhiteSpaces;
	}

	public void setTrimWhiteSpaces(boolean trimWhiteSpaces) {
		this.trimWhiteSpaces = trimWhiteSpaces;
	}

	public UserIdentifier getCreatedUserId() {
		return createdUserId;
	}

	public void setCreatedUserId(UserIdentifier createdUserId) {
		this.createdUserId = createdUserId;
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

	public List<AssetImporterImportJob> getImportJobs() {
		return importJobs;
	}

	public void setImportJobs(List<AssetImporterImportJob> importJobs) {
		this.importJobs = importJobs;
	}
}
