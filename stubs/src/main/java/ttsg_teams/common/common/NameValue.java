package ttsg_teams.common.common;

/** Stand-in for the backend server: the engine layer's named value, the same as com.eldanex.common.NameValue. */
public class NameValue extends com.eldanex.common.NameValue {

	private static final long serialVersionUID = 1L;

	public NameValue(String name, String value) {
		super(name, value);
	}
}
