package com.privoza.servlet.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A list of files (paths relative to a base folder, each with its mime type) that a page offers for download by index. */
public class FileArray implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<String[]> files = new ArrayList<String[]>();

	public void addFile(String filePath, String mimeType) {
		files.add(new String[] { filePath, mimeType });
	}

	public String getFilePath(int index) {
		return files.get(index)[0];
	}

	/** The mime type of a file, or null when it was not known. */
	public String getMimeType(int index) {
		return files.get(index)[1];
	}
}
