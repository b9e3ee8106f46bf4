/*
 * Names the request parameters, request and session attribute keys, page titles and URL used by
 * the metadata profile pages, so both sides of each exchange use the same string.
 */
package com.eldanex.web.metadata;

public class MetadataConstants
{
	public static final String METADATA_PROFILE_ID = "uoi_id";
	public static final String SESSION_ATTR_METADATA_PROFILE = "metadataProfile";
	public static final String REQUEST_PARAM_ASSET_NAME = "assetName";
	public static final String REQUEST_PARAM_METADATA_PROFILE_NAME = "metadataProfileName";
	public static final String REQUEST_PARAM_METADATA_PROFILE_ID = "metadataProfileId";
	/**
	 * Shares the value "assetName" with REQUEST_PARAM_ASSET_NAME, just as the two
	 * isMetadataProfile keys below share theirs, so the request and session keys are the same
	 * text.
	 */
	public static final String SESSION_ATTR_ASSET_NAME = "assetName";
	public static final String METADATA_PROFILE_CONTENT_TYPE = "SHORTCUT";
	public static final String NEW_METADATA_PROFILE_TITLE = "New Metadata Profile";
	public static final String EDIT_METADATA_PROFILE_TITLE = "Edit Metadata Profile";
	/**
	 * Holds the same text as EDIT_METADATA_PROFILE_TITLE.
	 */
	public static final String METADATA_PROFILE_TITLE = "Edit Metadata Profile";
	public static final String MANAGE_METADATA_PROFILES_URL = "/do/ManageMetadataProfiles";
	public static final String SESSION_ATTR_IS_METADATA_PROFILE = "isMetadataProfile";
	public static final String REQUEST_ATTR_IS_METADATA_PROFILE = "isMetadataProfile";
	public static final String SESSION_ATTR_MODE = "metadataProfileMode";
	public static final String REQUEST_ATTR_IS_DUPLICATE_METADATA_PROFILE = "isDuplicateMetadataProfile";
	public static final String IMPORT_TEMPLATE_SELECTED_USERGROUPS = "importTemplateSelectedUserGroups";
}
