package com.eldanex.content;

/** Stand-in for the backend server: a content's name, type and bytes. */
public class ContentInfo {

	private String name;
	private String mimeType;
	private ContentData contentData;
	private java.io.File file;

	/** A content to be stored from a file (setFile). */
	public ContentInfo() {
	}

	public ContentInfo(String name, String mimeType, ContentData contentData) {
		this.name = name;
		this.mimeType = mimeType;
		this.contentData = contentData;
	}

	public String getName() {
		return name;
	}

	public String getMimeType() {
		return mimeType;
	}

	public ContentData getContentData() {
		return contentData;
	}

	public java.io.File getFile() {
		return file;
	}

	public void setFile(java.io.File file) {
		this.file = file;
	}

	/** The content manager that holds the content; null for the default one. */
	public com.eldanex.entity.TeamsIdentifier getContentManagerId() {
		return null;
	}
}
