package com.eldanex.common.utils;

import com.eldanex.common.exception.BaseTeamsException;

/** Stand-in for the backend server: refuses a file path that climbs out of its folder (".."). */
public class FilenameConflictUtils {

	public static String verifyFilePathForDataTraversal(String path) throws BaseTeamsException {
		if (path == null || path.replace('\\', '/').matches("(.*/)?\\.\\.(/.*)?")) {
			throw new BaseTeamsException("message.error.file.path.traversal", "The file path is not allowed: " + path);
		}
		return path;
	}

	/** Refuses a file name that holds a folder (a path separator or ".."). */
	public static String validateFilenameForPathTraversal(String filename) throws BaseTeamsException {
		if (filename == null || filename.contains("/") || filename.contains("\\") || filename.equals("..")) {
			throw new BaseTeamsException("message.error.file.path.traversal", "The file name is not allowed: " + filename);
		}
		return filename;
	}
}
