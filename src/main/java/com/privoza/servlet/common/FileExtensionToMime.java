package com.privoza.servlet.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

import java.net.URLConnection;

/** The mime type of a file extension; an unknown extension is sent as bytes (application/octet-stream). */
public class FileExtensionToMime {

	public static String getMimeType(String extension, SecuritySession session) throws BaseTeamsException {
		String mimeType = URLConnection.guessContentTypeFromName("file." + extension);
		return mimeType == null ? "application/octet-stream" : mimeType;
	}
}
