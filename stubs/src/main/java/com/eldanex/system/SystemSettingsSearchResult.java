package com.eldanex.system;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the backend server: the settings a settings search found. */
public class SystemSettingsSearchResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<SystemSettingsSearchResponse> responses;

	public SystemSettingsSearchResult(List<SystemSettingsSearchResponse> responses) {
		this.responses = responses;
	}

	public List<SystemSettingsSearchResponse> getSystemSettingsSearchResponses() {
		return responses;
	}
}
