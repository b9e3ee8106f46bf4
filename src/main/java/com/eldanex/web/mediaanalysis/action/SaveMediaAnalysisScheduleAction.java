/*
 * Saves a media analysis schedule from the submitted details form. execute first rejects sessions
 * restricted from MEDIAANALYSIS.VIEW. It then loads the public saved searches and reads the
 * MEDIAANALYSIS_ENABLED system setting. Only when that setting is true does it build a
 * MediaAnalysisSchedulerJob through populateScheduleInfo and createScheduleString and hand the job
 * to the scheduler service. A schedulename request parameter decides between updating and
 * creating, and the outcome is "success", "error" or "access_denied".
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.mediaanalysis.form.MediaAnalysisDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.scheduler.MediaAnalysisSchedulerJob;
import com.weldero.mediamanager.scheduler.ScheduleRecurrence;
import com.weldero.mediamanager.scheduler.SchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;
import com.weldero.web.struts.BaseAbstractAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveMediaAnalysisScheduleAction extends BaseAbstractAction {

	private static final long serialVersionUID = 6297908794062589545L;
	private static final Log log = LogFactory.getLog(SaveMediaAnalysisScheduleAction.class);
	
	/**
	 * The single form instance that getModel, getMediaAnalysisDetailsForm and populateScheduleInfo
	 * all use; execute also writes maEnabled into it and, on failure, the saved search list.
	 */
	private MediaAnalysisDetailsForm  mediaAnalysisDetailsForm = new MediaAnalysisDetailsForm();
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>SaveMediaAnalysisScheduleAction");
		String action = "success";
		String scheduleName =  request.getParameter("schedulename");
		MediaAnalysisSchedulerJob schedulerJob = new MediaAnalysisSchedulerJob();
		Search[] savedSearches = null; 
		//Security check
		if(Common.isTokenRestricted(securitySession, "MEDIAANALYSIS.VIEW"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		// Saved searches are loaded before the enabled check but placed on the form only in the
		// catch blocks, so an error page can offer the list again.
		savedSearches =  AssetSearchServices.getInstance().retrieveSavedSearchesByType( "public", SearchConstants.SaveSearchRetrievalType.BASE,securitySession); 
		// Boolean.valueOf treats anything other than a case-insensitive "true", null included, as
		// disabled, which sends the request to the error outcome.
		boolean maEnabled = Boolean.valueOf(SystemServices.getInstance().retrieveSystemSettingsByPrefDataId(new PrefDataId("MEDIAANALYSIS", "GENERAL","MEDIAANALYSIS_ENABLED"), securitySession).getValue());
		mediaAnalysisDetailsForm.setMaEnabled(maEnabled);
		if(!maEnabled) {
			//send error if MA is not enabled
			request.setAttribute("errMsgs", "Media Analysis has not been enabled!");
			action = "error";
		} else {
		// BaseTeamsException and ParseException from the dates are caught here. Exceptions
		// from an unknown recurrence name leave execute unhandled.
		try {
				// A non-blank schedulename only chooses updateSchedule over createSchedule; the
				// job is built the same way in both branches, and its name comes from the form,
				// not from this parameter.
				if(StringUtils.isNotBlank(scheduleName))
				{	
					populateScheduleInfo(schedulerJob, mediaAnalysisDetailsForm);
					SchedulerServices.getInstance().updateSchedule(schedulerJob, securitySession);
					request.setAttribute("infoMsgs", "Media Analysis schedule has been successfully updated."); 
				} else {
					populateScheduleInfo(schedulerJob, mediaAnalysisDetailsForm);
					SchedulerServices.getInstance().createSchedule(schedulerJob, securitySession);
					request.setAttribute("infoMsgs", "A new media analysis schedule has been successfully added."); 
				}

				
		} catch(ParseException e) {
			log.error("An error occurred"+ e.getMessage());
			mediaAnalysisDetailsForm.setSavedSearchList(savedSearches);
			request.setAttribute("errMsgs", "The start or end date/time is not valid.");
			action = "error";
		} catch(BaseTeamsException e) {
			log.error("An error occurred"+ e.getMessage());
			mediaAnalysisDetailsForm.setSavedSearchList(savedSearches);
			request.setAttribute("errMsgs", "An error has occurred. Please contact system administrator.");
			action = "error";
			
		}
		}
		log.trace("<<SaveMediaAnalysisScheduleAction");
		return action;
		
	}
	
	/**
	 * Copies the form values into the scheduler job, including its start/end dates and recurrence.
	 */
	private void populateScheduleInfo(MediaAnalysisSchedulerJob schedulerJob, MediaAnalysisDetailsForm form) throws ParseException
	{
		schedulerJob.setType(SchedulerJob.SchedulerJobType.ANALYSIS);
		schedulerJob.setName(form.getName());
		schedulerJob.setSavedSearchId(new TeamsIdentifier(form.getSavedSearch()));
		// Only the exact string "0" disables the job; any other value, null included, leaves it
		// enabled.
		boolean isDisabled = "0".equals(form.getActive()) ? true : false; 
		schedulerJob.setDisabled(isDisabled);
		ScheduleRecurrence recurrence = new ScheduleRecurrence();
		String startDateString = form.getStartDate();
		// Slashes become dashes so the form date fits the MM-dd-yyyy pattern below; the start time
		// must then be in HH:mm:ss form.
		startDateString = startDateString.replace("/", "-");
		String scheduledTime = form.getStartTime();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		// With leniency off, an out-of-range field such as month 13 or minute 60 raises
		// ParseException instead of rolling over into the next unit, and execute turns that into
		// the invalid date message.
		sdf.setLenient(false);
		Date startDate = sdf.parse(startDateString + " " + scheduledTime);
		recurrence.setStartTime(startDate);
		String endDateString = form.getEndDate();
		endDateString = endDateString.replace("/", "-");
		// The end date always gets the last second of its day, so the schedule covers that whole
		// day; a blank end date leaves the end time unset.
		String endTimeString = "23:59:59";
		if (StringUtils.isNotBlank(endDateString))
		{
			Date endDate = sdf.parse(endDateString + " " + endTimeString);
			recurrence.setEndTime(endDate);
		}
		
		String recurrenceType = form.getRecurrence();
		recurrence.setRecurrenceType(ScheduleRecurrence.RecurrenceType.valueOf(recurrenceType));
		// valueOf runs again on the same name for the schedule string and gives the same constant
		// as the line above.
		String scheduleString = createScheduleString(ScheduleRecurrence.RecurrenceType.valueOf(recurrenceType), form);
		recurrence.setScheduleString(scheduleString);
		schedulerJob.setJobRecurrence(recurrence);
		
	}
	
	 
	/**
	 * Builds the schedule string for the recurrence type: the daily value, a comma separated
	 * list of week days, or the day of the month.
	 */
	private String createScheduleString(ScheduleRecurrence.RecurrenceType recurrenceType, MediaAnalysisDetailsForm form)
	{
		 
		// Types without a case fall to default and give an empty string, as do a weekly form with
		// no days and a monthly form with a blank day.
		StringBuilder recurrenceExpression = new StringBuilder();
		switch(recurrenceType) {
		case DAILY:
			String daily = form.getDaily();
			recurrenceExpression.append(daily);
			break;
		case WEEKLY:
			String[] weekly = form. getWeekDays();
			if(weekly != null &&  weekly.length > 0)
			{
				for(String w : weekly)
				{
					recurrenceExpression.append(w);
					recurrenceExpression.append(",");
				}
				// The loop leaves one trailing comma, which this removes, so days "2" and "4" give
				// "2,4" rather than "2,4,".
				recurrenceExpression.deleteCharAt(recurrenceExpression.length() - 1);
			}
			break;
		case MONTHLY:
			String day = form.getDayOfMonth();
			if (StringUtils.isNotBlank(day))
			{
				recurrenceExpression.append(day);
			}
			break;
		default:
			break;
		
		}
		return recurrenceExpression.toString();
	}

	@Override
	public MediaAnalysisDetailsForm getModel() {
		
		// Returns the same form instance that execute and populateScheduleInfo use.
		return this.mediaAnalysisDetailsForm;
	}
	 
	public MediaAnalysisDetailsForm getMediaAnalysisDetailsForm() {
		return mediaAnalysisDetailsForm;
	}

	 
}
