package com.privoza.servlet.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;

import java.net.URLConnection;

/**
 * The mime type of a file extension: the server's mime type that lists the extension (any case),
 * else the JDK's guess; an unknown extension is sent as bytes (application/octet-stream).
 */
public class FileExtensionToMime {

	public static String getMimeType(String extension, SecuritySession session) throws BaseTeamsException {
		ContentServices contentServices = ContentServices.getInstance();
		for (MimeType mimeType : contentServices.retrieveMimeTypeList(session)) {
			for (FileExtension fileExtension : contentServices.retrieveFileExtensionListForMimeType(mimeType.getMimeTypeName(), session)) {
				if (fileExtension.getExtension().equalsIgnoreCase(extension)) return mimeType.getMimeTypeName();
			}
		}
		String mimeType = URLConnection.guessContentTypeFromName("file." + extension);
		return mimeType == null ? "application/octet-stream" : mimeType;
	}
}
