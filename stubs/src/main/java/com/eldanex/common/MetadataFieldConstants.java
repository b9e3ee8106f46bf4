package com.eldanex.common;

import com.eldanex.entity.TeamsIdentifier;

/** Stand-in for the backend server: ids of the metadata fields every model has. */
public class MetadataFieldConstants {

	/** The field holding an object's own id. */
	public static final TeamsIdentifier METADATA_FIELD_ID__ASSET_ID = new TeamsIdentifier("ASSET_ID");
	public static final TeamsIdentifier METADATA_FIELD_ID__ASSET_NAME = new TeamsIdentifier("ASSET_NAME");
	public static final TeamsIdentifier METADATA_FIELD_ID__CONTENT_STATUS = new TeamsIdentifier("CONTENT_STATUS");
}
