package com.eldanex.video;

/** Stand-in for the backend server: time code arithmetic. */
public class VideoTimecodeUtil {

	/** The time msec + offset as SMPTE HH:MM:SS:FF at the frame rate. */
	public static String convertMsecWithOffsetToSmpte(long msec, long offsetMsec, float framerate) {
		long total = msec + offsetMsec;
		long frames = (long) ((total % 1000) * framerate / 1000);
		long seconds = total / 1000;
		return String.format("%02d:%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60, frames);
	}
}
