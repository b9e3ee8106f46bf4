/*
 * String keys and the code and name of the built-in locale used by the metadata language
 * configuration code.
 */
package com.eldanex.web.metadatalanguageconfiguration;

public class MetadataLanguageConfigurationConstants
{
    public static final String AVAILABLE_LANGUAGES = "availableLanguages";
    public static final String CONFIGURED_LANGUAGES = "configuredLanguages";
    public static final String METADATA_LANGUAGE_INDEX = "metadataLanguageIndex";
    public static final String SELECT_INDEX = "selectIndex";
    
    /**
     * MetadataLanguageHelper matches this code, ignoring case, to keep that locale first in the
     * list.
     */
    public static final String BASIC_CODE = "en_US";
    public static final String BASIC_LANGUAGE = "English (United States)";
}
