package com.eldanex.web.adminconfigurations;

/**
 * A convenience class for defining and setting data attribute names that are used on the AdminConfiguration Import / Export 
 * web pages 
 */
public class MessageCatalog {

    public static final String ADMIN_CONFIGURATION_EXPORT_TITLE = "Export system configurations";

    public static final String ADMIN_CONFIGURATION_IMPORT_TITLE = "Import system configurations";

    public static final String ADMIN_CONFIGURATION_TITLE = "Export and Import Admin Configurations";

    /**
     * Request attribute key under which the form bean is exposed to the page by the show and
     * import actions.
     */
    public static final String ADMIN_CONFIGURATION_PARAM = "adminConfigurations";

    /**
     * Only the presence of this request parameter matters: it marks a submitted import, and its
     * value is never read.
     */
    public static final String IMPORT_PARAM = "import";

    public static final String IMPORT_CONFIG_FILE_PARAM = "importConfigFile";
    
    public static final String EVENTS_REPORTS = "eventReports";
    
    /**
     * The checkbox counts as set only for "on" or "checked", in any case.
     */
    public static final String OVERWRITE_OR_SKIP_PARAM = "overwriteOrSkip";

}
