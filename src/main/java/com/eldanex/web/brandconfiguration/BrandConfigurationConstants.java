/*
 * Names of request parameters shared by the brand configuration actions.
 */
package com.eldanex.web.brandconfiguration;

public class BrandConfigurationConstants {
    public static final String BRAND_CONFIG_ID_SELECTED = "brandConfigId";
    public static final String FIELD_INDEX              = "fieldIndex";
}
