package ttsg_teams.common.xdr;

import java.io.Serializable;

/** Stand-in for the backend server: a status message of an engine call. */
public class StatMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statNum;

	public StatMsg() {
	}

	public StatMsg(int statNum) {
		this.statNum = statNum;
	}

	/** 0 = success. */
	public int getStatNum() {
		return statNum;
	}
}
