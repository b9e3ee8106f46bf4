/*
 * A shared request parameter name and the date patterns the scheduled-delivery actions use to
 * format and parse schedule times.
 */
package com.eldanex.web.scheduledelivery;

public class ScheduledDeliveryConstants {
	
	public static final String DELIVERY_NAME = "deliveryName";

	public static final String DATE_TIME_FORMAT_PATTERN = "MM-dd-yyyy HH:mm:ss";

	public static final String END_DATE_FORMAT = "MM-dd-yyyy";
}
