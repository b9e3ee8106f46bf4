package ttsg_teams.common.engine;

/** Stand-in for the backend server's engine connection pool; the in-memory stand-in holds no connections. */
public class ConnectionMgr {

	private static final ConnectionMgr instance = new ConnectionMgr();

	public static ConnectionMgr getInstance() {
		return instance;
	}

	public void releaseAll() {
	}

	/** The engines run in this process, so a connection is a new engine (by class name) on the caller's context. */
	public ConnectionObj getConnection(String engineClass, ttsg_teams.admin.security.TSecCtx ctx) throws ttsg_teams.common.common.TeamsException {
		try {
			return new ConnectionObj(Class.forName(engineClass).getConstructor(ttsg_teams.admin.security.TSecCtx.class).newInstance(ctx));
		} catch (ReflectiveOperationException e) {
			throw new ttsg_teams.common.common.TeamsException("No engine " + engineClass);
		}
	}

	public void releaseConnection(ConnectionObj connection, int sessionId) {
	}
}
