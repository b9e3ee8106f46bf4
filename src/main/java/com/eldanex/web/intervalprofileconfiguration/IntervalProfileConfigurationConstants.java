/*
 * Holds shared string keys and the placeholder labels used by the interval profile configuration
 * form.
 */
package com.eldanex.web.intervalprofileconfiguration;

public class IntervalProfileConfigurationConstants {

	  public static final String FACET_INTERVALS = "facetIntervals";
	  public static final String RELATIVE_DATE_BASE_UNITS = "relativeDateBaseUnits";
	  public static final String RELATIVE_DATE_ADJUSTMENT_UNITS = "relativeDateAdjustmentUnits";
	  public static final String EVALUATED_DATE_INTERVAL = "evaluatedDateInterval";
	  public static final String INTERVALPROFILE_CONFIG_ID_SELECTED = "intervalProfileConfigId";
	  public static final String FACET_INTERVAL_INDEX = "facetIntervalIndex";
	  /**
	   * These labels are the same values FacetInterval.populateValue checks for, but that method
	   * compares against its own literals, so changing one here does not change its behaviour.
	   */
	  public static final String RELATIVE_START_DATE_BASE_UNIT_LABEL = "-SELECT START-";
	  public static final String RELATIVE_END_DATE_BASE_UNIT_LABEL = "-SELECT END-";
	  public static final String RELATIVE_DATE_OFFSET_DIRECTION_LABEL = "-OFFSET-";
	  public static final String RELATIVE_DATE_OFFSET_UNITS_LABEL = "-UNITS-";
	  public static final String FIXED_DATE_LABEL = "Fixed Date";

}
