package com.eldanex.security.session.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.InvalidSecuritySessionException;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;
import com.eldanex.user.ClientApplication;
import com.eldanex.user.ClientSession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Stand-in for the backend server: signs users in and keeps their sessions in the store. Tickets
 * are issued by the sign-in stand-in page and taken once.
 */
public class AuthenticationServices {

	private static final AuthenticationServices instance = new AuthenticationServices();

	public static AuthenticationServices getInstance() {
		return instance;
	}

	/** The signed-in sessions by session id. */
	public static Map<Long, ClientSession> sessions() {
		return Store.map("sessions");
	}

	/** Checks a user's password and hands out a one-time ticket for it, or null. */
	public String issueTicket(String loginName, String password) {
		TeamsUser user = UserServices.userByLogin(loginName);
		if (user == null || user.isDisabled() || password == null
				|| !password.equals(Store.<String, String>map("passwords").get(user.getLoginName()))) {
			return null;
		}
		String ticket = UUID.randomUUID().toString();
		Store.<String, String>map("tickets").put(ticket, user.getLoginName());
		return ticket;
	}

	public SecuritySession loginFromWebApp(String loginName, String password, ClientApplication client) throws BaseTeamsException {
		TeamsUser user = UserServices.userByLogin(loginName);
		if (user == null || user.isDisabled() || password == null
				|| !password.equals(Store.<String, String>map("passwords").get(user.getLoginName()))) {
			throw new BaseTeamsException("message.error.security.login", "Invalid user name or password.");
		}
		return open(user, client, null);
	}

	public SecuritySession getSecuritySessionForWebApp(String ticket, ClientApplication client) throws BaseTeamsException {
		String loginName = Store.<String, String>map("tickets").remove(ticket);
		TeamsUser user = UserServices.userByLogin(loginName);
		if (user == null) throw new BaseTeamsException("message.error.security.ticket", "The sign-in ticket is not valid.");
		return open(user, client, ticket);
	}

	public SecuritySession loginRemoteUserForWebApp(String loginName, ClientApplication client) throws BaseTeamsException {
		TeamsUser user = UserServices.userByLogin(loginName);
		if (user == null) throw new BaseTeamsException("message.error.admin.invaliduser", "No user " + loginName);
		return open(user, client, null);
	}

	/** A session of the server itself, as the system administrator of the seed data. */
	public SecuritySession createInternalServerSession() throws BaseTeamsException {
		for (Map<String, String> row : Store.seedRows("user")) {
			if (Boolean.parseBoolean(row.get("admin"))) return open(UserServices.user(row.get("id")), serverClient(), null, false);
		}
		throw new BaseTeamsException("message.error.admin.invaliduser", "No system administrator");
	}

	/** The server itself as the client of its own sessions. */
	static ClientApplication serverClient() {
		return new ClientApplication(com.eldanex.common.net.HostnameUtils.getHostname(),
				java.net.InetAddress.getLoopbackAddress().getHostAddress(), "server");
	}

	/** The signed-in session with this id, or null. */
	public SecuritySession retrieveSecuritySessionInternal(long sessionId) throws BaseTeamsException {
		ClientSession open = sessions().get(sessionId);
		if (open == null) return null;
		return new SecuritySession(new TSecCtx(open.getUser().getUserId().asString(), (int) sessionId,
				Boolean.parseBoolean(adminFlag(open.getUser()))));
	}

	public void authenticateUserSession(SecuritySession session) throws BaseTeamsException {
		ClientSession open = session == null ? null : sessions().get(session.getId());
		if (open == null || !open.getUser().getUserId().equals(session.getUserId())) {
			throw new InvalidSecuritySessionException("The session is not signed in.");
		}
		open.ping();
	}

	public void logout(SecuritySession session) throws BaseTeamsException {
		sessions().remove(session.getId());
	}

	public void logoutSessions(List<Long> sessionIds, boolean internal, SecuritySession session) throws BaseTeamsException {
		authenticateUserSession(session);
		for (Long id : sessionIds) {
			sessions().remove(id);
		}
	}

	static SecuritySession open(TeamsUser user, ClientApplication client, String ssoToken) {
		return open(user, client, ssoToken, client != null);
	}

	/** A session of the server itself (webClient false) still records this machine as its client. */
	static SecuritySession open(TeamsUser user, ClientApplication client, String ssoToken, boolean webClient) {
		long id = Store.nextId();
		boolean admin = Boolean.parseBoolean(adminFlag(user));
		sessions().put(id, new ClientSession(id, user, client, ssoToken, webClient));
		return new SecuritySession(new TSecCtx(user.getUserId().asString(), (int) id, admin));
	}

	private static String adminFlag(TeamsUser user) {
		for (Map<String, String> row : Store.seedRows("user")) {
			if (row.get("id").equals(user.getUserId().asString())) return row.get("admin");
		}
		return "false";
	}
}
