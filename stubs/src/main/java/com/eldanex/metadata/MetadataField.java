package com.eldanex.metadata;

import java.io.Serializable;

/** Stand-in for the backend server: a metadata field. */
public class MetadataField implements Serializable {

	private static final long serialVersionUID = 1L;
}
