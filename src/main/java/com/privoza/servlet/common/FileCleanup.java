package com.privoza.servlet.common;

import java.io.File;

/** Deletes a working folder and everything in it. */
public class FileCleanup {

	public static void cleanup(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) delete(child);
		}
		file.delete();
	}
}
