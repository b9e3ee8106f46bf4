package com.weldero.mediaanalysis;

import java.io.Serializable;

/** Stand-in for the backend server: the confidence threshold of one analysis attribute. */
public class MediaAnalysisConfidenceThreshold implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final float value;

	public MediaAnalysisConfidenceThreshold(String name, float value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public float getValue() {
		return value;
	}
}
