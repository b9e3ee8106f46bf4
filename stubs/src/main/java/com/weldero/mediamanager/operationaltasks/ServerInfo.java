package com.weldero.mediamanager.operationaltasks;

import java.io.Serializable;

/** Stand-in for the backend server: one node of the cluster, named by its host. */
public class ServerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String protocol;
	private int port;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
