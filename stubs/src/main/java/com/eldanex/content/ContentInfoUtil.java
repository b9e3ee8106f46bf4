package com.eldanex.content;

import com.eldanex.common.exception.BaseTeamsException;

/** Stand-in for the backend server: checks a content before it is sent. */
public class ContentInfoUtil {

	public static void validateContentDownloadable(ContentInfo info) throws BaseTeamsException {
		if (info == null || info.getContentData() == null || info.getContentData().getInputStream() == null) {
			throw new BaseTeamsException("message.error.content.notdownloadable", "The content has no bytes to download");
		}
	}

	public static void validateFilenameAndMimeType(String filename, String mimeType) throws BaseTeamsException {
		if (filename == null || filename.trim().isEmpty() || mimeType == null || !mimeType.contains("/")) {
			throw new BaseTeamsException("message.error.content.badname", "Bad file name [" + filename + "] or mime type [" + mimeType + "]");
		}
	}
}
