package com.eldanex.asset.imprt;

import com.eldanex.entity.TeamsNumberIdentifier;

/** Stand-in for the backend server: a legacy import job, an import XML file of asset records. */
public class ImportJob {

	private TeamsNumberIdentifier importJobId;
	private String importXmlFilePath;
	private boolean stripXmlProcessingInstructions;

	public TeamsNumberIdentifier getImportJobId() {
		return importJobId;
	}

	public void setImportJobId(TeamsNumberIdentifier importJobId) {
		this.importJobId = importJobId;
	}

	public String getImportXmlFilePath() {
		return importXmlFilePath;
	}

	public void setImportXmlFilePath(String importXmlFilePath) {
		this.importXmlFilePath = importXmlFilePath;
	}

	public boolean isStripXmlProcessingInstructions() {
		return stripXmlProcessingInstructions;
	}

	public void setStripXmlProcessingInstructions(boolean strip) {
		this.stripXmlProcessingInstructions = strip;
	}
}
