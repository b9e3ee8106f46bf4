/*
 * Fixed user-facing texts for the brand configuration pages, plus one entry that is a message key
 * rather than display text.
 */
package com.eldanex.web.brandconfiguration;

public class MessageCatalog {
    // Brand Configuration
    public static final String BRAND_CONFIGURATION_TITLE = "Brand configurations";

    public static final String NO_BRAND_CONFIGURATION = "No Brand Configuration";

    public static final String BRAND_CONFIGURATION_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Brand Configuration?";

    public static final String NA_STRING                                       = "----- NA -----";

    public static final String DELETED_SUCESSFULLY                             = "Brand Configuration is deleted Successfully";

    /**
     * A dotted message key rather than literal text, unlike the other constants here.
     */
    public static final String MESSAGE_BRAND_CONFIG_SAVE_ERROR                 = "message.error.admin.brandconfig.save";
}
