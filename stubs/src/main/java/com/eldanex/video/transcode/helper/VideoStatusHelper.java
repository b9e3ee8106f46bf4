package com.eldanex.video.transcode.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;

import java.util.Map;

/**
 * Stand-in for the backend server: the status of the video transcode jobs, by transcode job id.
 * The transcoder runs them, so they come from the seed rows "transcodejob id=...;status=...".
 */
public class VideoStatusHelper {

	private static final org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(VideoStatusHelper.class);

	static {
		for (Map<String, String> row : Store.seedRows("transcodejob")) jobs().put(row.get("id"), row.get("status"));
	}

	public static Map<String, String> jobs() {
		return Store.map("transcodeJobs");
	}

	/** Marks a known job COMPLETED, or FAILED with the error message; an unknown job or session is only logged. */
	public static void updateVideoJobStatus(String transcodeJobId, boolean errored, String errorMessage, SecuritySession session) {
		try {
			AuthenticationServices.getInstance().authenticateUserSession(session);
		} catch (BaseTeamsException e) {
			log.warn("Transcode job " + transcodeJobId + " not updated: " + e.getMessage());
			return;
		}
		if (jobs().containsKey(transcodeJobId)) jobs().put(transcodeJobId, errored ? "FAILED: " + errorMessage : "COMPLETED");
		else log.warn("No transcode job " + transcodeJobId);
	}
}
