package com.weldero.mediamanager.servlet.operationaltasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One cluster node as the cluster pages show it: its address, whether the server and its indexer
 * answer, and the log files it lists. A node's ServerManager sends it as XML (JAXB), so the logs are
 * kept as name, size and date rather than as files.
 */
@XmlRootElement(name = "serverData")
@XmlAccessorType(XmlAccessType.FIELD)
public class ServerData {

	private String name;
	private String protocol;
	private int port;
	private String baseUrl;
	private boolean active;
	private boolean indexerActive;
	@XmlElement(name = "log")
	private List<LogFile> logs = new ArrayList<LogFile>();

	/** A log file of a node. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class LogFile {
		private String name;
		private long size;
		private Date lastModified;

		public String getName() {
			return name;
		}

		public long getSize() {
			return size;
		}

		public Date getLastModified() {
			return lastModified;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isIndexerActive() {
		return indexerActive;
	}

	public void setIndexerActive(boolean indexerActive) {
		this.indexerActive = indexerActive;
	}

	public List<LogFile> getLogs() {
		return logs;
	}

	public void setLogs(List<File> files) {
		logs = new ArrayList<LogFile>();
		for (File file : files) {
			LogFile log = new LogFile();
			log.name = file.getName();
			log.size = file.length();
			log.lastModified = new Date(file.lastModified());
			logs.add(log);
		}
	}
}
