package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** Stand-in for the backend server: the engine's metadata of one object. */
public class UoiMetadata implements Serializable {

	private static final long serialVersionUID = 1L;
}
