package ttsg_teams.common.common;

import com.eldanex.common.exception.BaseTeamsException;

/** Stand-in for the backend server: the engine layer's checked exception. */
public class TeamsException extends Exception {

	private static final long serialVersionUID = 1L;

	private BaseTeamsException baseTeamsException;

	public TeamsException(String message) {
		super(message);
	}

	public TeamsException(int errorCode) {
		super("Error code " + errorCode);
	}

	public TeamsException(BaseTeamsException cause) {
		super(cause.getMessage(), cause);
		baseTeamsException = cause;
	}

	public BaseTeamsException getBaseTeamsException() {
		return baseTeamsException;
	}
}
