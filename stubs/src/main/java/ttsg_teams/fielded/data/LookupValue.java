package ttsg_teams.fielded.data;

import java.io.Serializable;

/** Stand-in for the backend server: one value of a field's lookup list. */
public class LookupValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String code, name;

	public LookupValue(String code, String name) {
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
