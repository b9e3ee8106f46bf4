package ttsg_teams.fielded.data;

import java.io.Serializable;

/** Stand-in for the backend server: a category (group) of the legacy fields. */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int id;
	private final String name;

	public Category(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
