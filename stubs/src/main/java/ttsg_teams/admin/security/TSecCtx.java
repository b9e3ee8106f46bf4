package ttsg_teams.admin.security;

import java.io.Serializable;

/** Stand-in for the backend server: the security context of one signed-in session. */
public class TSecCtx implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String userId;
	private final int sessionId;
	private final boolean systemAdministrator;

	public TSecCtx(String userId, int sessionId, boolean systemAdministrator) {
		this.userId = userId;
		this.sessionId = sessionId;
		this.systemAdministrator = systemAdministrator;
	}

	public String getUserId() {
		return userId;
	}

	public int getSessionId() {
		return sessionId;
	}

	public boolean isSystemAdministrator() {
		return systemAdministrator;
	}
}
