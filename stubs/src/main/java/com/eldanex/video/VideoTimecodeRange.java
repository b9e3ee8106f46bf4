package com.eldanex.video;

import java.io.Serializable;

/** Stand-in for the backend server: a clip of a video, in milliseconds, within its parent video. */
public class VideoTimecodeRange implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long startMsec, endMsec, parentStartMsec;
	private final float framerate;

	public VideoTimecodeRange(long startMsec, long endMsec, long parentStartMsec, float framerate) {
		this.startMsec = startMsec;
		this.endMsec = endMsec;
		this.parentStartMsec = parentStartMsec;
		this.framerate = framerate;
	}

	public long getStartMsec() {
		return startMsec;
	}

	public long getEndMsec() {
		return endMsec;
	}

	public long getParentStartMsec() {
		return parentStartMsec;
	}

	public float getFramerate() {
		return framerate;
	}
}
