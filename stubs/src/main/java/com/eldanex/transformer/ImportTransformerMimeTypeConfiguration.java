package com.eldanex.transformer;

import java.io.Serializable;

/** Stand-in for the backend server: an import transformer of a mime type, in sequence, with its content pre-processor class. */
public class ImportTransformerMimeTypeConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private ImportTransMimeTypeConfKey importTransformerMimeTypeConfigurationKey;
	private String contentPreProcessorClassName;
	private int sequenceNumber;

	public ImportTransMimeTypeConfKey getImportTransformerMimeTypeConfigurationKey() {
		return importTransformerMimeTypeConfigurationKey;
	}

	public void setImportTransformerMimeTypeConfigurationKey(ImportTransMimeTypeConfKey importTransformerMimeTypeConfigurationKey) {
		this.importTransformerMimeTypeConfigurationKey = importTransformerMimeTypeConfigurationKey;
	}

	public String getContentPreProcessorClassName() {
		return contentPreProcessorClassName;
	}

	public void setContentPreProcessorClassName(String contentPreProcessorClassName) {
		this.contentPreProcessorClassName = contentPreProcessorClassName;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
