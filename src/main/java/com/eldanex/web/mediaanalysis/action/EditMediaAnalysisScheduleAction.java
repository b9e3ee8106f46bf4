/*
 * Fills the schedule form for editing an existing media analysis schedule chosen by name. execute
 * loads every media analysis schedule, picks the one whose name matches the request parameter, and
 * copies its fields into the form through populateEditMediaAnalysisSchedule. It then loads the
 * public base saved searches for the selection list. The helper turns the stored start and end
 * times into the slash-separated text the form holds, and unpacks the recurrence schedule string
 * according to the recurrence type.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.mediaanalysis.MessageKeyCatalog;
import com.eldanex.web.mediaanalysis.form.MediaAnalysisDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.scheduler.MediaAnalysisSchedulerJob;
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

public class EditMediaAnalysisScheduleAction extends BaseAbstractAction {

	private static final long serialVersionUID = -7855299537521247556L;
	private static final Log log = LogFactory.getLog(EditMediaAnalysisScheduleAction.class);
	
	private MediaAnalysisDetailsForm mediaAnalysisDetailsForm = new MediaAnalysisDetailsForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>EditMediaAnalysisScheduleAction");
		String action = "success";
		List<MediaAnalysisSchedulerJob> schedules = null;
		String scheduleName = request.getParameter(MessageKeyCatalog.MEDIA_ANALYSIS_SCHEDULE_NAME);
		Search[] savedSearches = null;
		if (Common.isTokenRestricted(securitySession,"MEDIAANALYSIS.VIEW")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		// A blank name skips both lookups and still returns success with an empty form.
		if (StringUtils.isNotBlank(scheduleName)) {
			try {
				schedules = SchedulerServices.getInstance().retrieveMediaAnalysisSchedules(securitySession);
				// Linear scan in which the first schedule with an equal name wins; with no match,
				// the form gets no schedule fields.
				for (MediaAnalysisSchedulerJob schedule : schedules) {
					if(StringUtils.equals(scheduleName, schedule.getName().toString())) {
						populateEditMediaAnalysisSchedule(schedule, mediaAnalysisDetailsForm );
						mediaAnalysisDetailsForm.setSchedule(schedule);
						break;
					}
				}
				// Saved searches are loaded whether or not a schedule matched.
				savedSearches = AssetSearchServices.getInstance().retrieveSavedSearchesByType(
						"public", SearchConstants.SaveSearchRetrievalType.BASE, securitySession);
				mediaAnalysisDetailsForm.setSavedSearchList(savedSearches);
			} catch (BaseTeamsException e) {
				log.error("An error occurred" + e.getMessage());
				request.setAttribute("errMsgs", MessageKeyCatalog.ERROR_MSG);
				action = "error";
			}
		}
		log.trace("<<EditMediaAnalysisScheduleAction");
		return action;
	}
	
	private void populateEditMediaAnalysisSchedule(MediaAnalysisSchedulerJob schedule, MediaAnalysisDetailsForm  form){
		form.setName(schedule.getName());
		form.setSavedSearch(schedule.getSavedSearchId().asString());
		
		// A disabled job maps to 0 and an active one to 1.
		String status = schedule.isDisabled()? "0":"1";
		form.setActive(status);
		
		ScheduleRecurrence recurrence = schedule.getJobRecurrence();
		Date startDate = recurrence.getStartTime();
		// Both parts come from one formatted string split on its space. A start formatted as
		// MM-dd-yyyy HH:mm:ss gives the date part at index 0 and the time part at index 1. The
		// dashes in the date are then swapped for slashes, so the form gets MM/dd/yyyy and
		// HH:mm:ss.
		String startDateString = DateFormatUtils.format(startDate,MessageKeyCatalog.DATE_TIME_FORMAT_PATTERN).split(" ")[0];
		String scheduledTimeString = DateFormatUtils.format(startDate,MessageKeyCatalog.DATE_TIME_FORMAT_PATTERN).split(" ")[1];
		startDateString = startDateString.replace("-", "/");
		form.setStartDate(startDateString);
		form.setStartTime(scheduledTimeString);
		
		Date endDate = recurrence.getEndTime();
		// The end time is optional; when it is null, the form's end date is left untouched.
		if (endDate != null) {
		String endDateString = DateFormatUtils.format(endDate, MessageKeyCatalog.END_DATE_FORMAT);
		endDateString = endDateString.replace("-", "/");
		form.setEndDate(endDateString);
		}
		
		ScheduleRecurrence.RecurrenceType recurrenceType = recurrence.getRecurrenceType();
		form.setRecurrence(recurrenceType.name());
		// Recurrence types are compared by name. DAILY and MONTHLY store the schedule string as it
		// is, and WEEKLY splits it on commas, so a string such as a,b becomes two week-day
		// entries. Any other type only sets the recurrence name.
		if(StringUtils.equals(recurrenceType.name(), ScheduleRecurrence.RecurrenceType.DAILY.name())) {
			String schedString = schedule.getJobRecurrence().getScheduleString();
			form.setDaily(schedString);
		} else if(StringUtils.equals(recurrenceType.name(), ScheduleRecurrence.RecurrenceType.WEEKLY.name())) {
			String schedString = schedule.getJobRecurrence().getScheduleString();
			String[] d = schedString.split(",");
			form.setWeekDays(d);
		} else if(StringUtils.equals(recurrenceType.name(), ScheduleRecurrence.RecurrenceType.MONTHLY.name())) {
			String schedString = schedule.getJobRecurrence().getScheduleString();
			form.setDayOfMonth(schedString);
		}
		
	}
	
	@Override
	public MediaAnalysisDetailsForm getModel() {
		return mediaAnalysisDetailsForm;
	}
	
	   public MediaAnalysisDetailsForm  getMediaAnalysisDetailsForm() {
	    return mediaAnalysisDetailsForm;
	    }

}
