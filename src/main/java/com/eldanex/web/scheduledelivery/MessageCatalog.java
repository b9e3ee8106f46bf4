/*
 * Fixed user-facing message texts that the scheduled-delivery actions put into the infoMsgs and
 * errMsgs request attributes for display.
 */
package com.eldanex.web.scheduledelivery;

public class MessageCatalog {

	public static final String SCHEDULE_DELIVBERY_TITLE = "Scheduled Deliveries";

	public static final String NEW_SCHEDULE_DELIVBERY_TITLE = "New Scheduled Delivery";
	
	public static final String EDIT_SCHEDULE_DELIVBERY_TITLE = "Edit Scheduled Delivery";

	public static final String NEW_SCHEDULE_DELIVBERY_CREATED = "A new Scheduled delivery has been successfully added.";

	public static final String EXISTING_SCHEDULE_DELIVBERY_UPDATED = "Scheduled delivery has been successfully updated.";

	/**
	 * The generic failure text. The display, edit and save actions set it when the scheduler
	 * service throws.
	 */
	public static final String ERROR_MSG = "An error has occurred. Please contact system administrator.";

	public static final String SCHEDULE_DELIVBERY_DELETE_SUCCESS = "Scheduled delivery has been successfully deleted.";

	public static final String SCHEDULE_DELIVBERY_DELETE_FAIL = "Unable to delete scheduled delivery.";

}
