package com.eldanex.web.struts;

import com.eldanex.common.net.URLUTF8Encoder;

/** The query string of a forward, built one URL-encoded parameter at a time ("n=v&n=v"); null values are left out. */
public class ParameterActionForward {

	private final StringBuilder query = new StringBuilder();

	public void addParameter(String name, String value) {
		if (value == null) return;
		if (query.length() > 0) query.append('&');
		query.append(URLUTF8Encoder.encode(name)).append('=').append(URLUTF8Encoder.encode(value));
	}

	public String getActionUrl() {
		return query.toString();
	}

	@Override
	public String toString() {
		return getActionUrl();
	}
}
