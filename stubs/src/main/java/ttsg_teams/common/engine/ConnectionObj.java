package ttsg_teams.common.engine;

/** Stand-in for the backend server: a connection to one of its engines. */
public class ConnectionObj {

	private final Object engine;

	public ConnectionObj(Object engine) {
		this.engine = engine;
	}

	public Object getEngine() {
		return engine;
	}
}
