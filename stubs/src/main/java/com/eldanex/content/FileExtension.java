package com.eldanex.content;

import java.io.Serializable;

/** Stand-in for the backend server: a file extension and the mime type it stands for. */
public class FileExtension implements Serializable {

	private static final long serialVersionUID = 1L;

	private String extension;
	private String mimeType;

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
