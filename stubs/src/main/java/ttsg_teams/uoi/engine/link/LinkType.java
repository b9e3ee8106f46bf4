package ttsg_teams.uoi.engine.link;

import java.io.Serializable;

/** Stand-in for the backend server: a type of link between assets. */
public class LinkType implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String code, name;

	public LinkType(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
