package ttsg_teams.common.xdr;

import java.io.Serializable;

/** Stand-in for the backend server: a text id with its name. */
public class StrIdName implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name, id;

	public StrIdName(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
