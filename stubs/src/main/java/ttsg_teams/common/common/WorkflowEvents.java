package ttsg_teams.common.common;

/** Stand-in for the backend server: ids of the workflow events. */
public class WorkflowEvents {

	public static final int ASSET_TRANSCODE_COMPLETED_WF = 1301;
	public static final int ASSET_TRANSCODE_FAILED_WF = 1302;
}
