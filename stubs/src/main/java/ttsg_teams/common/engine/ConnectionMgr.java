package ttsg_teams.common.engine;

/** Stand-in for the backend server's engine connection pool; the in-memory stand-in holds no connections. */
public class ConnectionMgr {

	private static final ConnectionMgr instance = new ConnectionMgr();

	public static ConnectionMgr getInstance() {
		return instance;
	}

	public void releaseAll() {
	}
}
