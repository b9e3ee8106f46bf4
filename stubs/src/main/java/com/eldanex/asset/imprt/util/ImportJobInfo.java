package com.eldanex.asset.imprt.util;

/** Stand-in for the backend server: a legacy import job's id and the import XML file on the server. */
public class ImportJobInfo {

	private final String jobId, serverXmlFile;

	public ImportJobInfo(String jobId, String serverXmlFile) {
		this.jobId = jobId;
		this.serverXmlFile = serverXmlFile;
	}

	public String getJobId() {
		return jobId;
	}

	public String getServerXmlFile() {
		return serverXmlFile;
	}
}
