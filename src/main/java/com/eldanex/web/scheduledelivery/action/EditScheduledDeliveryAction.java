/*
 * Prepares the edit view for one existing delivery schedule by copying its settings into a details
 * form that serves as the action's model. The name is read from that form at the start of execute,
 * so it must already be set. execute then fetches all delivery schedules, takes the first whose
 * name matches, and passes it to populateEditScheduledDelivery. That method turns the status,
 * dates, recurrence and selection options into the text fields the form holds. A permission check
 * on MANAGE_SCHEDULE_DELIVERY runs first, and a service failure yields error.
 */
package com.eldanex.web.scheduledelivery.action;

import com.eldanex.asset.selection.SelectionConstants;
import com.eldanex.asset.selection.SelectionContext;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.export.ExportRequest;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.scheduledelivery.MessageCatalog;
import com.eldanex.web.scheduledelivery.ScheduledDeliveryConstants;
import com.eldanex.web.scheduledelivery.form.ScheduledDeliveryDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.scheduler.DeliverySchedulerJob;
import com.weldero.mediamanager.scheduler.ScheduleRecurrence;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EditScheduledDeliveryAction extends
		BaseAbstractAction {

	private static final long serialVersionUID = 4874488885027969667L;

	private static final Log log = LogFactory
			.getLog(EditScheduledDeliveryAction.class);

	private ScheduledDeliveryDetailsForm detailsForm = new ScheduledDeliveryDetailsForm();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldero.web.struts.BaseAbstractAction#execute(com.eldanex.security.SecuritySession,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>EditScheduledDeliveryAction");
		String action = "success";
		String deliveryName = detailsForm.getName();
		List<DeliverySchedulerJob> schedules = null;

		if (Common.isTokenRestricted(securitySession,
				"MANAGE_SCHEDULE_DELIVERY")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}
		
		try {
			// With no name the lookup is skipped and success is returned with the form unchanged.
			// The same happens when no schedule name matches.
			if (deliveryName != null && !deliveryName.equals("")) {
				schedules = SchedulerServices.getInstance()
						.retrieveDeliverySchedules(securitySession);
				for (DeliverySchedulerJob schedule : schedules) 
				{
					// The comparison is exact and case-sensitive, and the break below means only
					// the first match is used.
					if (StringUtils.equals(deliveryName, schedule.getName()
							.toString())) 
					{
						populateEditScheduledDelivery(schedule, detailsForm);
						detailsForm.setSchedule(schedule);
						break;
					}
				}
			}
		} catch (BaseTeamsException e) {
			log.error("An error occurred" + e.getMessage());
			request.setAttribute(
					"errMsgs",
					MessageCatalog.ERROR_MSG);
			action = "error";
		}

		log.trace("<<EditScheduledDeliveryAction");
		return action;
	}

	/**
	 * Populate the edit schedule delivery form details.
	 * 
	 * @param schedule
	 *            - {@link DeliverySchedulerJob} contains the scheduled delivery
	 *            details.
	 * @param form
	 *            - {@link ScheduledDeliveryDetailsForm} reference to form to
	 *            populate the data on to.
	 */
	private void populateEditScheduledDelivery(DeliverySchedulerJob schedule,
			ScheduledDeliveryDetailsForm form) {
		form.setName(schedule.getName());
		// Disabled maps to "0" and enabled to "1", the encoding the save action reads back, where
		// only "0" means disabled.
		String status = schedule.isDisabled() ? "0" : "1";
		form.setActive(status);
		ScheduleRecurrence recurrence = schedule.getJobRecurrence();
		Date startDate = recurrence.getStartTime();
		// The date and the time come from one string formatted as "MM-dd-yyyy HH:mm:ss" and split
		// at its single space: element 0 is the "MM-dd-yyyy" part and element 1 the "HH:mm:ss"
		// part.
		String startDateString = DateFormatUtils.format(startDate,
				ScheduledDeliveryConstants.DATE_TIME_FORMAT_PATTERN).split(" ")[0];
		String scheduledTimeString = DateFormatUtils.format(startDate,
				ScheduledDeliveryConstants.DATE_TIME_FORMAT_PATTERN).split(" ")[1];
		// Dashes become slashes, so the form shows MM/dd/yyyy. The save action swaps them back
		// before parsing.
		startDateString = startDateString.replace("-", "/");
		form.setStartDate(startDateString);
		form.setStartTime(scheduledTimeString);
		Date endDate = recurrence.getEndTime();
		// With no end time, the form's end date is left as it was rather than cleared.
		if (endDate != null) 
		{
			String endDateString = DateFormatUtils.format(endDate,
					ScheduledDeliveryConstants.END_DATE_FORMAT);
			endDateString = endDateString.replace("-", "/");
			form.setEndDate(endDateString);
		}
		ScheduleRecurrence.RecurrenceType recurrenceType = recurrence.getRecurrenceType();
		// The enum constant's name is stored, so the save action can turn it back with
		// RecurrenceType.valueOf.
		form.setRecurrence(recurrenceType.name());
		
		if (StringUtils.equals(recurrenceType.name(),
				ScheduleRecurrence.RecurrenceType.DAILY.name())) 
		{
			String schedString = schedule.getJobRecurrence()
					.getScheduleString();
			form.setDaily(schedString);
		} 
		else if (StringUtils.equals(recurrenceType.name(),
				ScheduleRecurrence.RecurrenceType.WEEKLY.name())) 
		{

			String schedString = schedule.getJobRecurrence()
					.getScheduleString();
			// Weekly schedule strings are comma-separated, as createScheduleString in the save
			// action writes them, so a string of three comma-separated entries becomes an array of
			// three week days.
			String[] d = schedString.split(",");
			form.setWeekDays(d);
		} 
		else if (StringUtils.equals(recurrenceType.name(),
				ScheduleRecurrence.RecurrenceType.MONTHLY.name())) 
		{
			String schedString = schedule.getJobRecurrence()
					.getScheduleString();
			form.setDayOfMonth(schedString);
		}

		// The boolean is stored as the text "true" or "false", which the save action turns back
		// into a boolean.
		form.setDeliveryModifiedAssets(String.valueOf(schedule
				.isDeliveryModifiedAssetsOnly()));
		SelectionContext context = schedule.getSelectionContext();
		// A selection context with no descendants setting is shown as IMMEDIATE, the same value
		// the save action applies whenever the form field is not ALL.
		if (context.getIncludeDescendants() != null) 
		{
			form.setIncludeSubFolders(context.getIncludeDescendants().name());
		} 
		else 
		{
			form.setIncludeSubFolders(SelectionConstants.Descendants.IMMEDIATE.name());
		}
		ExportRequest e = schedule.getExportRequest();
		if (e.isPreserveFolderHierarchy()) 
		{
			form.setPreserveExportHierarchy(e.isPreserveFolderHierarchy());
		} 
		else 
		{
			form.setPreserveExportHierarchy(e.isPreserveFolderHierarchy());
		}
	}

	@Override
	public ScheduledDeliveryDetailsForm getModel() {
		return detailsForm;
	}

	public ScheduledDeliveryDetailsForm getScheduledDeliveryDetailsForm() {
		return detailsForm;
	}
}
