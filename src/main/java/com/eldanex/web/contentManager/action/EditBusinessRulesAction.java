/*
 * Prepares the edit form for one existing storage business rule, named by the "rulename" request
 * parameter. After the administrator check, execute loads all storage schedules and finds the
 * first one whose name equals the parameter. It copies that schedule's fields into the form
 * through populateEditBusinessRule, then loads the public saved searches and the content manager
 * list that the form offers as choices. A blank rule name skips all loading and still returns
 * "success"; a BaseTeamsException returns "error". Dates are written as MM/dd/yyyy with a separate
 * HH:mm:ss time, the same shapes SaveBusinessRulesAction parses back.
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
import com.weldero.mediamanager.scheduler.services.SchedulerServices;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class populates existing business rules edit form by getting the required details of the business rules
 * to be edited.
 *
 */
public class EditBusinessRulesAction extends BaseAbstractAction 
{
    private static final long serialVersionUID = 6363011429113301167L;
    private static final Log log = LogFactory.getLog(EditBusinessRulesAction.class);
    /**
     * Shared by execute, populateEditBusinessRule and both getters, so the framework sees whatever
     * execute filled in.
     */
    private BusinessRulesDetailsForm businessRulesDetailsForm = new BusinessRulesDetailsForm();

    /**
     * Gets the existing business rules and content manager details from the system
     * @param securitySession
     * @param request
     * @param response
     * @return "success" when the required details to edit business rules are retrieved successfully
     * @return "error " when any error while retrieving the required details to edit business rules
     */
    @Override
    public String execute( SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        log.trace(">>EditBusinessRulesAction");

        String action = "success";
        
        if(!securitySession.isSystemAdministrator()) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }

        List<ContentMoveSchedulerJob> schedules = null;
        String ruleName = request.getParameter("rulename");
        Search[] savedSearches = null;
        List<ContentManagerInfo> contentManagerInfoList = null;
        
        // A blank or missing rulename skips every lookup, so the form stays empty and the result
        // is still "success".
        if(StringUtils.isNotBlank(ruleName))
        {
            try 
            {
                //Get the Business Rule details for editing
                schedules = SchedulerServices.getInstance().retrieveStorageSchedules(securitySession); 
                // Linear scan over all storage schedules where the first name match wins. With no
                // match, the form gets no rule details but still receives the search and content
                // manager lists.
                for(ContentMoveSchedulerJob schedule : schedules) 
                {
                    // StringUtils.equals is null-safe on both sides; the comparison is exact and
                    // case-sensitive.
                    if(StringUtils.equals(ruleName, schedule.getName().toString())) 
                    {
                        populateEditBusinessRule(schedule, businessRulesDetailsForm);
                        businessRulesDetailsForm.setSchedule(schedule);
                        break;
                    }
                }
                
                //Get the saved search details to be applied to business rules
                savedSearches = AssetSearchServices.getInstance().retrieveSavedSearchesByType (
                                                                         "public", 
                                                                         SearchConstants.SaveSearchRetrievalType.BASE,
                                                                         securitySession);
                
                //Get the content manager details to be applied to business rules
                Map<TeamsIdentifier, ContentManagerInfo> map = ContentServices.getInstance().retrieveContentManagerInfoMap(securitySession);
                
                // A null or empty map leaves the list null, and the form receives that null.
                if ( map != null && map.size() > 0 ) 
                    contentManagerInfoList = new ArrayList<ContentManagerInfo>(map.values());

                businessRulesDetailsForm.setSavedSearchList(savedSearches);
                businessRulesDetailsForm.setContentManagerInfoList(contentManagerInfoList);    
            } 
            catch ( BaseTeamsException e ) 
            {
                log.error("An error occurred" + e.getMessage());
                request.setAttribute("errMsgs","An error has occurred. Please contact system administrator.");
                // Only BaseTeamsException is handled here; the form may then hold rule details
                // without the choice lists.
                action = "error";
            }          
        } 
        
        log.trace("<<EditBusinessRulesAction");
        return action;
    }

    /**
     * Populates the details of business rules to be edited
     * @param schedule
     * @param form
     */
    private void populateEditBusinessRule(ContentMoveSchedulerJob schedule, BusinessRulesDetailsForm form) 
    {
        // Identifiers are converted to plain strings with asString; SaveBusinessRulesAction wraps
        // them back into TeamsIdentifier.
        form.setName(schedule.getName());
        form.setContentManager(schedule.getDestinationContentManager().asString());
        form.setSavedSearch(schedule.getSavedSearchId().asString());

        // The job's disabled flag is inverted into "1" for active and "0" for disabled, matching
        // the "0"-means-disabled test in SaveBusinessRulesAction.
        String status = schedule.isDisabled() ? "0" : "1";
        form.setActive(status);

        ScheduleRecurrence recurrence = schedule.getJobRecurrence();

        Date startDate = recurrence.getStartTime();

        //MM-dd-yyyy
        String startDateString = DateFormatUtils.format(startDate, "MM-dd-yyyy HH:mm:ss").split(" ")[0];
        // The start is formatted as "MM-dd-yyyy HH:mm:ss" and split on the single space, so index
        // 0 is the MM-dd-yyyy date and index 1 is the HH:mm:ss time.
        String scheduledTimeString = DateFormatUtils.format(startDate, "MM-dd-yyyy HH:mm:ss").split(" ")[1];
        // Dashes become slashes so the form shows MM/dd/yyyy; the save action reverses this before
        // parsing.
        startDateString = startDateString.replace("-","/");

        form.setStartDate(startDateString);
        form.setStartTime(scheduledTimeString);

        Date endDate = recurrence.getEndTime();

        // A rule with no end time leaves the form's end date unset. Only the date part is shown
        // because the save action always uses 23:59:59 as the end time.
        if(endDate != null) 
        {
            String endDateString = DateFormatUtils.format(endDate, "MM-dd-yyyy");
            endDateString = endDateString.replace("-","/");
            form.setEndDate(endDateString);
        }

        ScheduleRecurrence.RecurrenceType recurrenceType = recurrence.getRecurrenceType();
        // The enum constant name is stored, because SaveBusinessRulesAction turns it back with
        // RecurrenceType.valueOf.
        form.setRecurrence(recurrenceType.name());

        // Exactly one of daily, weekDays or dayOfMonth is filled, chosen by the recurrence type;
        // any other type fills none of them.
        if(StringUtils.equals(recurrenceType.name(), ScheduleRecurrence.RecurrenceType.DAILY.name())) 
        {
            String schedString = schedule.getJobRecurrence().getScheduleString();
            form.setDaily(schedString);
        }
        else if(StringUtils.equals(recurrenceType.name(), ScheduleRecurrence.RecurrenceType.WEEKLY.name())) 
        {
            String schedString = schedule.getJobRecurrence().getScheduleString();
            // The weekly string is the comma-joined day list built by the save action, so "A,B"
            // becomes {"A","B"} for the form's day selection.
            String[] d = schedString.split(",");

            form.setWeekDays(d);
        }
        else if(StringUtils.equals(recurrenceType.name(), ScheduleRecurrence.RecurrenceType.MONTHLY.name())) 
        {
            String schedString = schedule.getJobRecurrence().getScheduleString();
            form.setDayOfMonth(schedString);
        }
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
