package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** Stand-in for the backend server: the values of a tabular field, one a row. */
public class UoiTabularMetaValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String[] values;

	public UoiTabularMetaValue(String[] values) {
		this.values = values;
	}

	public int getNumRows() {
		return values.length;
	}

	public String getValue(int row) {
		return values[row];
	}
}
