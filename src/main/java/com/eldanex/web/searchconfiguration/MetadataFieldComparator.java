/*
 * Comparator that sorts metadata fields alphabetically by prompt, ignoring case.
 */
package com.eldanex.web.searchconfiguration;

import com.eldanex.metadata.MetadataField;

import java.util.Comparator;

/**
 * Orders metadata fields by prompt, ignoring case.
 */
public class MetadataFieldComparator implements Comparator<MetadataField> {

	@Override
	public int compare(MetadataField field1, MetadataField field2) {
		// String.valueOf turns a null prompt into the text "null", so such fields sort as that
		// word instead of throwing.
		return String.valueOf(field1.getPrompt()).compareToIgnoreCase(String.valueOf(field2.getPrompt()));
	}
}
