package com.eldanex.video.transcode.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.video.VideoConstants.VideoTranscodeStatus;
import com.eldanex.video.services.VideoServices;

import java.util.Map;

/**
 * Stand-in for the backend server: the transcoder's reports on the video transcode jobs of
 * {@link VideoServices}, found by their transcode job id.
 */
public class VideoStatusHelper {

	private static final org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(VideoStatusHelper.class);

	/** Marks a known job COMPLETED, or ERROR with the error message; an unknown job or session is only logged. */
	public static void updateVideoJobStatus(String transcodeJobId, boolean errored, String errorMessage, SecuritySession session) {
		try {
			AuthenticationServices.getInstance().authenticateUserSession(session);
		} catch (BaseTeamsException e) {
			log.warn("Transcode job " + transcodeJobId + " not updated: " + e.getMessage());
			return;
		}
		Map<String, VideoJobDetail> jobs = VideoServices.jobs();
		synchronized (jobs) {
			for (VideoJobDetail job : jobs.values()) {
				if (transcodeJobId.equals(job.getTranscodeJobId())) {
					job.setStatus(errored ? VideoTranscodeStatus.ERROR : VideoTranscodeStatus.COMPLETED);
					job.setErrorMessage(errored ? errorMessage : null);
					return;
				}
			}
		}
		log.warn("No transcode job " + transcodeJobId);
	}
}
