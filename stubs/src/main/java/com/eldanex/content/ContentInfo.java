package com.eldanex.content;

/** Stand-in for the backend server: a content's name, type and bytes. */
public class ContentInfo {

	private final String name;
	private final String mimeType;
	private final ContentData contentData;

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
}
