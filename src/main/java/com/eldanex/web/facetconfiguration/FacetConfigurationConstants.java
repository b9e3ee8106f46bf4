/*
 * Names the string keys shared by the facet configuration code, so code that writes an entry and
 * code that reads it use one spelling.
 */
package com.eldanex.web.facetconfiguration;

public class FacetConfigurationConstants {

	public static final String METADATA_FIELDS = "metadataFields";
	public static final String FACET_FIELDS = "facetFields";
	public static final String CANDIDATE_METADATA_FIELDS = "candidateMetadataFields";
	/**
	 * The value differs from the constant name and reads fieldIdtoTypeMap, so code must refer to
	 * the constant rather than retype the key.
	 */
	public static final String FIELD_TO_TYPE_MAP = "fieldIdtoTypeMap";
	public static final String FACET_CONFIG_ID_SELECTED = "facetConfigId";
	public static final String FIELD_INDEX = "fieldIndex";
	public static final String CHANGED_FACET_FIELD = "changedFacetField";
	public static final String CHANGED_FACET_FIELD_TYPE = "changedFacetFieldType";
	public static final String NUMERIC_INTERVAL_PROFILES = "numericIntervalProfiles";
	public static final String DATE_INTERVAL_PROFILES = "dateIntervalProfiles";

}
