package com.eldanex.content;

import com.eldanex.entity.TeamsIdentifier;

/** Stand-in for the backend server: where a content's bytes are read from or written to. */
public class ContentDataRequest {

	private TeamsIdentifier contentManagerId;

	public TeamsIdentifier getContentManagerId() {
		return contentManagerId;
	}

	public void setContentManagerId(TeamsIdentifier contentManagerId) {
		this.contentManagerId = contentManagerId;
	}
}
