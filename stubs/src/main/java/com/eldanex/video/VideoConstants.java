package com.eldanex.video;

/** Stand-in for the backend server: constants of video processing. */
public class VideoConstants {

	/** Where a video's proxy (transcode) job stands. */
	public enum VideoTranscodeStatus {
		NEW, IN_PROGRESS, COMPLETED, ERROR, IGNORE
	}
}
