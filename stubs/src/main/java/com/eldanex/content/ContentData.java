package com.eldanex.content;

import java.io.InputStream;

/** Stand-in for the backend server: the bytes of a content. */
public class ContentData {

	public enum ContentDataSource {
		INPUTSTREAM
	}

	private final InputStream inputStream;

	public ContentData(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
