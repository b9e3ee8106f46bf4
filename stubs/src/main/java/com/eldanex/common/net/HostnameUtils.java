package com.eldanex.common.net;

/** Stand-in for the backend server: picks the client's host or address, a proxy's header first. */
public class HostnameUtils {

	/** The name of this machine. */
	public static String getHostname() {
		try {
			return java.net.InetAddress.getLocalHost().getHostName();
		} catch (java.net.UnknownHostException e) {
			return "localhost";
		}
	}

	public static String getHostName(String forwardedHost, String remoteHost) {
		return first(forwardedHost, remoteHost);
	}

	public static String getIpAddress(String forwardedFor, String remoteAddress) {
		return first(forwardedFor, remoteAddress);
	}

	private static String first(String header, String direct) {
		if (header == null || header.trim().isEmpty()) return direct;
		return header.split(",")[0].trim();
	}
}
