/*
 * Creates or updates a storage business rule from the submitted form. After the administrator
 * check, execute loads the content manager list and the public saved searches up front. It then
 * builds a ContentMoveSchedulerJob through populateScheduleInfo and createScheduleString, and
 * calls updateSchedule when the "rulename" parameter is non-blank or createSchedule when it is
 * blank. On a service failure, a date-parse failure or an unknown recurrence name, it puts the
 * preloaded lists back on the form so the page can show its choices again, and returns "error".
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.form.BusinessRulesDetailsForm;
import com.weldero.mediamanager.scheduler.ContentMoveSchedulerJob;
import com.weldero.mediamanager.scheduler.ScheduleRecurrence;
import com.weldero.mediamanager.scheduler.SchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;
import com.weldero.web.struts.BaseAbstractAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class saves/creates the business rules to the system
 *
 */
public class SaveBusinessRulesAction extends BaseAbstractAction {
    private static final long serialVersionUID = 2944587221770231610L;

    private static final Log log = LogFactory.getLog(SaveBusinessRulesAction.class);
    /**
     * execute builds the job from the values on this object, so they must be set before execute
     * runs.
     */
    private BusinessRulesDetailsForm businessRulesDetailsForm = new BusinessRulesDetailsForm();

    /**
     * Saves/creates the business rules to the system as per the entered details
     * @param securitySession
     * @param request
     * @param response
     * @return "success" when the business rules are saved/created successfully
     * @return "error" when any error occurs while saving/creating the business rules
     */
    @Override
    public String execute( SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        log.trace(">>SaveBusinessRulesAction");

        String action = "success";
        
        if(!securitySession.isSystemAdministrator()) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }

        String ruleName = request.getParameter("rulename");
        ContentMoveSchedulerJob schedulerJob = new ContentMoveSchedulerJob();
        List<ContentManagerInfo> contentManagerInfoList = null;
        Search[] savedSearches = null;
        
        //needed to display the business rule details in case of any error
        Map<TeamsIdentifier, ContentManagerInfo> contentManagerInfoMap = ContentServices.getInstance().retrieveContentManagerInfoMap(securitySession);
        // A null or empty map leaves the list null.
        if ( contentManagerInfoMap != null && contentManagerInfoMap.size() > 0 ) 
            contentManagerInfoList = new ArrayList<ContentManagerInfo>(contentManagerInfoMap.values());
        
        // This lookup and the content manager lookup above both run before the try, so a
        // BaseTeamsException from either one propagates out of execute instead of producing
        // "error".
        savedSearches = AssetSearchServices.getInstance().retrieveSavedSearchesByType (
                                                                 "public", 
                                                                 SearchConstants.SaveSearchRetrievalType.BASE,
                                                                 securitySession);
        try 
        {
            // A non-blank rulename marks an edit of an existing rule. The job is built the same
            // way in both branches, and only the service call and the success message differ.
            if(StringUtils.isNotBlank(ruleName))
            {
                populateScheduleInfo(schedulerJob, businessRulesDetailsForm);
                SchedulerServices.getInstance().updateSchedule(schedulerJob, securitySession);
                request.setAttribute("infoMsgs", "Business rule has been successfully updated.");
            } 
            else 
            {
                populateScheduleInfo(schedulerJob, businessRulesDetailsForm);
                SchedulerServices.getInstance().createSchedule(schedulerJob, securitySession);
                request.setAttribute("infoMsgs", "A new business rule has been successfully added.");
            }
        } 
        catch ( BaseTeamsException | ParseException | IllegalArgumentException e ) 
        {
            // ParseException covers a start or end date that does not match MM-dd-yyyy HH:mm:ss,
            // and IllegalArgumentException covers a recurrence name that RecurrenceType.valueOf
            // does not know.
            log.error("An error occurred" + e.getMessage());
            // The choice lists are set only on failure, so the error page can fill its drop-downs
            // again; on success the form carries neither list.
            businessRulesDetailsForm.setContentManagerInfoList(contentManagerInfoList);
            businessRulesDetailsForm.setSavedSearchList(savedSearches);
            request.setAttribute("errMsgs","An error has occurred. Please contact system administrator.");
            action = "error";
        }
        log.trace("<<SaveBusinessRulesAction");
        return action;
    }

    /**
     * Populates the details of the business rules
     * @param schedulerJob
     * @param form
     * @throws ParseException
     */
    private void populateScheduleInfo( ContentMoveSchedulerJob schedulerJob, BusinessRulesDetailsForm form) throws ParseException 
    {
        // Every job saved here is typed STORAGE, the kind the display and edit actions load with
        // retrieveStorageSchedules.
        schedulerJob.setType(SchedulerJob.SchedulerJobType.STORAGE);
        schedulerJob.setName(form.getName());
        schedulerJob.setDestinationContentManager(new TeamsIdentifier(form.getContentManager()));
        schedulerJob.setSavedSearchId(new TeamsIdentifier(form.getSavedSearch()));
        // Only the exact string "0" disables the job; "1", null or any other value leaves it
        // enabled.
        boolean isDisabled = "0".equals(form.getActive());
        schedulerJob.setDisabled(isDisabled);

        ScheduleRecurrence recurrence = new ScheduleRecurrence();
        String startDateString = form.getStartDate();
        // The form sends MM/dd/yyyy, so slashes become dashes to match the parser pattern.
        startDateString = startDateString.replace("/","-");
        
        String scheduledTime = form.getStartTime();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        // Non-lenient parsing rejects out-of-range fields such as month 13 or day 32 with a
        // ParseException instead of rolling them into the next month or year.
        sdf.setLenient(false);
            
        // The date and time are joined with one space to fill the full pattern, which gives
        // "MM-dd-yyyy" + " " + "HH:mm:ss".
        Date startDate = sdf.parse(startDateString + " " + scheduledTime);
        recurrence.setStartTime(startDate);

        String endDateString = form.getEndDate();
        if (endDateString != null)
            endDateString = endDateString.replace("/","-");
        // The form has no end-time field, so an end date lets the rule run through the last second
        // of that day.
        String endTimeString = "23:59:59";
        
        // A null or blank end date leaves the recurrence without an end time.
        if(StringUtils.isNotBlank(endDateString)) 
        {
            Date endDate = sdf.parse(endDateString + " " + endTimeString);
            recurrence.setEndTime(endDate);
        }

        String recurrenceType = form.getRecurrence();
        // valueOf needs the exact enum constant name, which is what EditBusinessRulesAction puts
        // in the form; any other string throws IllegalArgumentException, which execute catches.
        recurrence.setRecurrenceType(ScheduleRecurrence.RecurrenceType.valueOf(recurrenceType));
        String scheduleString = createScheduleString(ScheduleRecurrence.RecurrenceType.valueOf(recurrenceType), form);
        recurrence.setScheduleString(scheduleString);
        schedulerJob.setJobRecurrence(recurrence);
    }

    /**
     * Builds the schedule string for the given recurrence type from the form values
     * @param recurrenceType
     * @param form
     * @return the schedule string, empty if nothing applies
     */
    private String createScheduleString(ScheduleRecurrence.RecurrenceType recurrenceType, 
                                                       BusinessRulesDetailsForm form ) 
    {
        // The builder starts empty, so a type with no input, or any type other than DAILY, WEEKLY
        // and MONTHLY, produces an empty schedule string.
        StringBuilder recurrenceExpression  = new StringBuilder();
        switch (recurrenceType) 
        {
         case DAILY:
             String daily = form.getDaily();
             // The daily value is appended as given; StringBuilder appends the text "null" when
             // the value is null.
             recurrenceExpression.append(daily);
             break;

         case WEEKLY:
             String[] weekly = form.getWeekDays();

             // A null or empty day selection leaves the weekly string empty.
             if( weekly != null && weekly.length > 0) 
             {
                 for (String w : weekly) 
                 {
                     recurrenceExpression.append(w);
                     recurrenceExpression.append(",");
                 }
                 
                 // Every day is followed by a comma, so the last comma is removed: {"A","B"} gives
                 // "A,B", which EditBusinessRulesAction splits back into days.
                 recurrenceExpression.deleteCharAt(recurrenceExpression.length() - 1);
             }
             break;

         case MONTHLY:
             String day = form.getDayOfMonth();
             // A blank day of month leaves the string empty instead of storing whitespace.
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

    /**
     * Overrides from base abstract action class
     */
    @Override
    public BusinessRulesDetailsForm getModel() 
    {
        return businessRulesDetailsForm;
    }

    public BusinessRulesDetailsForm getBusinessRulesDetailsForm() 
    {
        return businessRulesDetailsForm;
    }
}
