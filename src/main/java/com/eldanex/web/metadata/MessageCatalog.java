/*
 * Holds user-facing text for the metadata profile pages as public string constants, so actions and
 * views share one wording. The messages cover titles, the delete confirmation and success notices.
 * They also cover failures to create, duplicate, rename, delete or edit a profile, most of which
 * point the user to a System Administrator.
 */
package com.eldanex.web.metadata;

public class MessageCatalog
{
	//general
	public static final String METADATA_PROFILES_TITLE = "Metadata Profiles";
	public static final String METADATA_PROFILE_TITLE = "Metadata Profile";
	public static final String METADATA_PROFILE_HELP_TEXT = "Metadata Profile Tips";
	public static final String NO_METADATA_PROFILES = "No Metadata Profiles";
	public static final String METADATA_PROFILE_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Metadata Profile?";
	public static final String METADATA_PROFILE_UNABLE_TO_DUPLICATE = "Eldanex was unable to duplicate the selected metadata profile.  Please contact your System Administrator for help.";
	public static final String METADATA_PROFILE_UNABLE_TO_DELETE = "Eldanex was unable to delete the selected metadata profile.  Please contact your System Administrator for help.";
	/**
	 * Rename, create and duplicate each have a name-collision message alongside their general
	 * failure text, so callers pick the message by the cause.
	 */
	public static final String METADATA_PROFILE_UNABLE_TO_RENAME_DUPLICATE_NAME = "Eldanex was unable to rename the selected metadata profile because the name already exists for another Metadata Profile.  Please select a different name or contact your System Administrator for help.";
	public static final String METADATA_PROFILES_UNABLE_TO_DELETE = "Eldanex was unable to delete the selected metadata profiles.  Please contact your System Administrator for help.";
	public static final String METADATA_PROFILE_SUCCESSFUL_DELETION = "The selected metadata profile was deleted.";
	public static final String METADATA_PROFILES_SUCCESSFUL_DELETION = "The selected metadata profiles were deleted.";
	public static final String METADATA_PROFILE_UNABLE_TO_EDIT = "Eldanex was unable to retrieve the selected metadata profile for edit.  Please contact your System Administrator for help.";
	public static final String SELECT_METADATA_PROFILE_TO_DELETE = "Please select a Metadata Profile to delete.";
	public static final String METADATA_PROFILE_UNABLE_TO_CREATE = "Eldanex was unable to create the metadata profile.  Please contact your System Administrator for help.";
	public static final String METADATA_PROFILE_UNABLE_TO_CREATE_DUPLICATE_NAME = "Unable to create the metadata profile because the name of the Profile already exists.  Please select a different name or contact your System Administrator for help.";
	public static final String METADATA_PROFILE_SUCCESSFUL_CREATION = "The metadata profile was created.";
	/**
	 * Carries two positional placeholders, {0} for the template name and {1} after the colon,
	 * which must be filled before display.
	 */
	public static final String METADATA_PROFILES_UNABLE_TO_DELETE_PROFILE_IN_USE = "The property template \"{0}\" is associated with one or more folders and cannot be deleted:{1}";
	/**
	 * Generic denial text with no profile wording, so it also fits other restricted actions.
	 */
	public static final String RESTRICTED_ACTION =
		"Your user type doesn't support this feature. Please contact the Eldanex administrator.";
	public static final String METADATA_PROFILE_UNABLE_TO_DUPLICATE_WITH_DUPLICATE_NAME = "Eldanex was unable to duplicate the selected metadata profile because the name already exists for another Metadata Profile.  Please select a different name or contact your System Administrator for help.";
}
