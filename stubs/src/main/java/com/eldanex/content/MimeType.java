package com.eldanex.content;

import java.io.Serializable;

/** Stand-in for the backend server: a mime type and the code of its asset content type. */
public class MimeType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mimeTypeName;
	private String contentType;
	private String description;

	public String getMimeTypeName() {
		return mimeTypeName;
	}

	public void setMimeTypeName(String mimeTypeName) {
		this.mimeTypeName = mimeTypeName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
