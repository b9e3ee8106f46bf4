package com.eldanex.user;

import java.io.Serializable;

/** Stand-in for the backend server: where a sign-in comes from. */
public class ClientApplication implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String hostName;
	private final String ipAddress;
	private final String applicationName;

	public ClientApplication(String hostName, String ipAddress, String applicationName) {
		this.hostName = hostName;
		this.ipAddress = ipAddress;
		this.applicationName = applicationName;
	}

	public String getHostName() {
		return hostName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getApplicationName() {
		return applicationName;
	}
}
