package com.eldanex.common;

import com.eldanex.entity.TeamsIdentifier;

/** Stand-in for the backend server: ids of the metadata fields every model has. */
public class MetadataFieldConstants {

	/** The field holding an object's own id. */
	public static final TeamsIdentifier METADATA_FIELD_ID__ASSET_ID = new TeamsIdentifier("ASSET_ID");
}
