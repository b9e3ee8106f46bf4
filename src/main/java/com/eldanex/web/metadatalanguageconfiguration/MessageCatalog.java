/*
 * Holds the fixed English texts shown by the metadata language configuration screens: a title,
 * three confirmation prompts and three validation warnings. As static final String constants with
 * literal values they are inlined into the classes that use them, so changing a text means
 * recompiling those classes.
 */
package com.eldanex.web.metadatalanguageconfiguration;

public class MessageCatalog
{
    // title
    public static final String METADATA_LANGUAGE_CONFIGURATION_TITLE = "Metadata Language";
    // confirmation messages
    public static final String METADATA_LANGUAGE_CANCEL_CONFIRMATION_MESSAGE = "Are you sure you want to abandon all changes in metadata language configuration?";
    public static final String METADATA_LANGUAGE_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this metadata language?";
    public static final String METADATA_LANGUAGE_SAVE_CONFIRMATION_MESSAGE = "Are you sure you want to save all changes in metadata language configuration?";
    // warning messages
    public static final String METADATA_LANGUAGE_NO_LANGUAGES_WARNING = "At least one metadata language must be configured.";
    /**
     * Together with the next warning this states the rule that exactly one configured language is
     * the default.
     */
    public static final String METADATA_LANGUAGE_NO_DEFAULT_LANGUAGE_WARNING = "A default metadata language must be selected.";
    public static final String METADATA_LANGUAGE_MORE_THAN_ONE_DEFAULT_LANGUAGE_WARNING = "Only one metadata language can be set as default.";
}
