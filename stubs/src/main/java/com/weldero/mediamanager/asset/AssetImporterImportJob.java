package com.weldero.mediamanager.asset;

import java.io.Serializable;

/** Stand-in for the backend server: one batch of rows of an import, with its status and counts. */
public class AssetImporterImportJob implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String status;
	private int firstRow;
	private int lastRow;
	private int importedCount;
	private int errorCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public void setFirstRow(int firstRow) {
		this.firstRow = firstRow;
	}

	public int getLastRow() {
		return lastRow;
	}

	public void setLastRow(int lastRow) {
		this.lastRow = lastRow;
	}

	public int getImportedCount() {
		return importedCount;
	}

	public void setImportedCount(int importedCount) {
		this.importedCount = importedCount;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
}
