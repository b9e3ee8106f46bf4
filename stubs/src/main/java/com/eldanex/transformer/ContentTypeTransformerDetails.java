package com.eldanex.transformer;

import java.io.Serializable;

/** Stand-in for the backend server: an export transformer mapped to an asset content type, at a sequence. */
public class ContentTypeTransformerDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contentTypeCode;
	private String transformerId;
	private int sequence;

	public ContentTypeTransformerDetails(String contentTypeCode, String transformerId, int sequence) {
		this.contentTypeCode = contentTypeCode;
		this.transformerId = transformerId;
		this.sequence = sequence;
	}

	public String getContentTypeCode() {
		return contentTypeCode;
	}

	public String getTransformerId() {
		return transformerId;
	}

	public int getSequence() {
		return sequence;
	}
}
