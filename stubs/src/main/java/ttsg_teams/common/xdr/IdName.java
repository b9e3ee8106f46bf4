package ttsg_teams.common.xdr;

import java.io.Serializable;

/** Stand-in for the backend server: a numeric id with its name. */
public class IdName implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final int id;

	public IdName(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
