/*
 * Applies edits from a details form to an existing delivery schedule. execute requires a non-blank
 * deliveryName request parameter. It builds a new DeliverySchedulerJob from the form's name,
 * status, dates and recurrence through populateScheduleInfo and createScheduleString. It then
 * copies the transformer maps, export request and selection context from the stored schedule whose
 * name matches, and sends the job to the scheduler service's updateSchedule. The permission check
 * on MANAGE_SCHEDULE_DELIVERY runs first; a parse or service failure sets the generic error and
 * returns error.
 */
package com.eldanex.web.scheduledelivery.action;

import com.eldanex.asset.selection.SelectionConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.scheduledelivery.MessageCatalog;
import com.eldanex.web.scheduledelivery.ScheduledDeliveryConstants;
import com.eldanex.web.scheduledelivery.form.ScheduledDeliveryDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.scheduler.DeliverySchedulerJob;
import com.weldero.mediamanager.scheduler.ScheduleRecurrence;
import com.weldero.mediamanager.scheduler.SchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;
import com.weldero.web.struts.BaseAbstractAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveScheduledDeliveryAction extends
		BaseAbstractAction {

	private static final long serialVersionUID = 4174908000148193119L;
	private static final Log log = LogFactory
			.getLog(SaveScheduledDeliveryAction.class);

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
		log.trace(">>SaveScheduledDeliveryAction");
		String action = "success";
		log.info("ScheduledDeliveryDetailsForm : " + detailsForm.toString());
		String deliveryName = request
				.getParameter(ScheduledDeliveryConstants.DELIVERY_NAME);
		DeliverySchedulerJob schedulerJob = new DeliverySchedulerJob();

		if (Common.isTokenRestricted(securitySession,
				"MANAGE_SCHEDULE_DELIVERY")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}
		
		try {
			// A blank name skips all work and still returns success with no message set.
			if (StringUtils.isNotBlank(deliveryName)) {
				// This runs before the lookup. An IllegalArgumentException from it is not caught
				// by the handlers below.
				populateScheduleInfo(schedulerJob, detailsForm);
				List<DeliverySchedulerJob> schedules = null;
				schedules = SchedulerServices.getInstance()
						.retrieveDeliverySchedules(securitySession);
				// If no stored schedule matches, the job keeps only what populateScheduleInfo set
				// and is still passed to updateSchedule.
				for (DeliverySchedulerJob schedule : schedules) {
					if (StringUtils.equals(deliveryName, schedule.getName()
							.toString())) {
						detailsForm.setSchedule(schedule);
						schedulerJob
								.setContentTypeTransformerMaps(schedule
										.getContentTypeTransformerMaps());
						schedulerJob
								.setExportRequest(schedule.getExportRequest());
						// The text the edit action wrote as "true" or "false" is turned back into
						// the job's boolean.
						schedulerJob.setDeliveryModifiedAssetsOnly(Boolean
								.valueOf(detailsForm
										.getDeliveryModifiedAssets()));
						schedulerJob.setSelectionContext(schedule
								.getSelectionContext());
						// Any form value other than exactly the name ALL, including null, becomes
						// IMMEDIATE.
						schedule.getSelectionContext().setIncludeDescendants(
								detailsForm.getIncludeSubFolders() != null
										&& detailsForm.getIncludeSubFolders()
												.equals(SelectionConstants.Descendants.ALL.name()) ? SelectionConstants.Descendants.ALL
										: SelectionConstants.Descendants.IMMEDIATE);
						schedule.getExportRequest().setPreserveFolderHierarchy(
								detailsForm.getPreserveExportHierarchy());
						break;
					}
				}
				SchedulerServices.getInstance().updateSchedule(schedulerJob,
						securitySession);
				request.setAttribute(
						"infoMsgs",
						MessageCatalog.EXISTING_SCHEDULE_DELIVBERY_UPDATED);
			}
		} catch (BaseTeamsException | ParseException e) {
			log.error("An error occurred" + e.getMessage());
			request.setAttribute(
					"errMsgs",
					MessageCatalog.ERROR_MSG);
			action = "error";
		}
		log.trace("<<SaveScheduledDeliveryAction");
		return action;
	}

	/**
	 * Populate the {@link DeliverySchedulerJob} and its
	 * {@link ScheduleRecurrence} from {@link ScheduledDeliveryDetailsForm}.
	 * 
	 * @param schedulerJob
	 * @param form
	 */
	private void populateScheduleInfo(DeliverySchedulerJob schedulerJob,
			ScheduledDeliveryDetailsForm form) throws ParseException {
		schedulerJob.setType(SchedulerJob.SchedulerJobType.DELIVERY);
		schedulerJob.setName(form.getName());
		// Only the exact text "0" disables the job; "1", null or any other value leaves it
		// enabled.
		boolean isDisabled = "0".equals(form.getActive());
		schedulerJob.setDisabled(isDisabled);
		ScheduleRecurrence recurrence = new ScheduleRecurrence();
		String startDateString = form.getStartDate();
		// Undoes the edit action's display format: MM/dd/yyyy becomes MM-dd-yyyy, so it matches
		// DATE_TIME_FORMAT_PATTERN once the time is appended.
		startDateString = startDateString.replace("/", "-");
		String scheduledTime = form.getStartTime();
		SimpleDateFormat sdf = new SimpleDateFormat(
				ScheduledDeliveryConstants.DATE_TIME_FORMAT_PATTERN);
		// Strict parsing rejects out-of-range values such as month 13 or a time of 25:00:00 with a
		// ParseException instead of rolling them over into the next period.
		sdf.setLenient(false);
		Date startDate = sdf.parse(startDateString + " " + scheduledTime);
		recurrence.setStartTime(startDate);

		String endDateString = form.getEndDate();
		endDateString = endDateString.replace("/", "-");
		// The end date covers its whole day, because it is parsed with the time 23:59:59, the last
		// second of that day.
		String endTimeString = "23:59:59";
		// An empty or whitespace-only end date leaves the recurrence without an end time.
		if (StringUtils.isNotBlank(endDateString)) {
			Date endDate = sdf.parse(endDateString + " " + endTimeString);
			recurrence.setEndTime(endDate);
		}
		// The text must exactly match a RecurrenceType constant name such as WEEKLY, in the same
		// letter case, or valueOf throws.
		String recurrenceType = form.getRecurrence();
		recurrence
				.setRecurrenceType(ScheduleRecurrence.RecurrenceType.valueOf(recurrenceType));

		String scheduleString = createScheduleString(
				ScheduleRecurrence.RecurrenceType.valueOf(recurrenceType), form);
		recurrence.setScheduleString(scheduleString);
		schedulerJob.setJobRecurrence(recurrence);
	}

	/**
	 * 
	 * @param recurrenceType
	 * @param form
	 * @return {@link String} contains a string appended with recurrence
	 *         expression.
	 */
	private String createScheduleString(ScheduleRecurrence.RecurrenceType recurrenceType,
			ScheduledDeliveryDetailsForm form) {
		StringBuilder recurrenceExpression = new StringBuilder();
		// Only DAILY, WEEKLY and MONTHLY add text; any other recurrence type gets an empty
		// schedule string.
		switch (recurrenceType) {
		case DAILY:
			String daily = form.getDaily();
			// A null daily value is appended as the literal text "null". The monthly case instead
			// skips blank values.
			recurrenceExpression.append(daily);
			break;
		case WEEKLY:
			String[] weekly = form.getWeekDays();
			// Each day is followed by a comma, then the last comma is removed, so {"a","b","c"}
			// becomes "a,b,c". A null or empty array gives an empty string.
			if (weekly != null && weekly.length > 0) {
				for (String w : weekly) {
					recurrenceExpression.append(w);
					recurrenceExpression.append(",");
				}
				recurrenceExpression.deleteCharAt(recurrenceExpression
						.length() - 1);
			}
			break;
		case MONTHLY:
			String day = form.getDayOfMonth();
			// A blank day of month is skipped, which leaves the schedule string empty.
			if (StringUtils.isNotBlank(day)) {
				recurrenceExpression.append(day);
			}
			break;
		default:
		}
		return recurrenceExpression.toString();
	}

	@Override
	public ScheduledDeliveryDetailsForm getModel() {
		return detailsForm;
	}

	public ScheduledDeliveryDetailsForm getScheduledDeliveryDetailsForm() {
		return detailsForm;
	}
}
