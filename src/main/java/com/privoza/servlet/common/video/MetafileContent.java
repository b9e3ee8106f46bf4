package com.privoza.servlet.common.video;

import com.eldanex.video.VideoTimecodeRange;

import java.io.Serializable;

/** One clip that a metafile plays: its file URL, frame size and, for a part of the file, its time code. */
public class MetafileContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String fileUrl, frameWidth, frameHeight;
	private final VideoTimecodeRange timeCode;

	public MetafileContent(String fileUrl, String frameWidth, String frameHeight, VideoTimecodeRange timeCode) {
		this.fileUrl = fileUrl;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.timeCode = timeCode;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getFrameWidth() {
		return frameWidth;
	}

	public String getFrameHeight() {
		return frameHeight;
	}

	/** Null when the whole file plays. */
	public VideoTimecodeRange getTimeCode() {
		return timeCode;
	}
}
