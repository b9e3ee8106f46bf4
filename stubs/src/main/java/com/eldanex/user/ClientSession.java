package com.eldanex.user;

import java.io.Serializable;
import java.util.Date;

/** Stand-in for the backend server: one signed-in session as the server records it. */
public class ClientSession implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long sessionId;
	private final TeamsUser user;
	private final ClientApplication client;
	private final String ssoToken;
	private final boolean webClient;
	private final Date timeLoggedOn = new Date();
	private Date timePinged = new Date();

	public ClientSession(long sessionId, TeamsUser user, ClientApplication client, String ssoToken, boolean webClient) {
		this.sessionId = sessionId;
		this.user = user;
		this.client = client;
		this.ssoToken = ssoToken;
		this.webClient = webClient;
	}

	public long getSessionId() {
		return sessionId;
	}

	public TeamsUser getUser() {
		return user;
	}

	public String getLoginName() {
		return user.getLoginName();
	}

	public String getUserName() {
		return user.getName();
	}

	public String getRoleName() {
		try {
			return com.eldanex.role.RoleMap.getInstance(null).getRoleName(user.getRoleId());
		} catch (com.eldanex.common.exception.BaseTeamsException e) {
			return null;
		}
	}

	public String getClientMachineAddress() {
		return client == null ? null : client.getHostName();
	}

	public String getClientIpAddress() {
		return client == null ? null : client.getIpAddress();
	}

	public String getServerMachineAddress() {
		return "localhost";
	}

	public String getSsoToken() {
		return ssoToken;
	}

	public boolean isWebClient() {
		return webClient;
	}

	public Date getTimeLoggedOn() {
		return timeLoggedOn;
	}

	public Date getTimePinged() {
		return timePinged;
	}

	public void ping() {
		timePinged = new Date();
	}
}
