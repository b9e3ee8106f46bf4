package com.eldanex.metadata;

import org.apache.commons.lang3.SerializationUtils;

/** Stand-in for the backend server: metadata helpers. */
public class MetadataUtils {

	/** A deep copy of the field, so changing the copy leaves the original alone. */
	public static MetadataField createCloneForField(MetadataField field) {
		return SerializationUtils.clone(field);
	}
}
