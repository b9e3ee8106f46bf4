package ttsg_teams.uoi.engine.link;

import ttsg_teams.common.xdr.StatMsg;

/** Stand-in for the backend server: the engine's answer with the link types. */
public class LinkTypeReply {

	private final StatMsg statMsg;
	private final LinkType[] linkTypes;

	public LinkTypeReply(int status, LinkType[] linkTypes) {
		this.statMsg = new StatMsg(status);
		this.linkTypes = linkTypes;
	}

	public StatMsg getStatMsg() {
		return statMsg;
	}

	public LinkType[] getlinkTypes() {
		return linkTypes;
	}
}
