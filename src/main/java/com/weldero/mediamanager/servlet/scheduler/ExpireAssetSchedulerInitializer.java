/*
 * Makes sure a SYSTEM-type schedule named "Asset Expire Events" exists and runs
 * ExpireAssetsEventSchedulerAction on a fixed cron recurrence. The existing SYSTEM schedules are
 * searched by name without regard to case. A match is reused, otherwise a new job is built. Either
 * way a fresh recurrence starting one minute from now is attached, and the job is updated or
 * created. The caller supplies the session, and every failure is logged and swallowed, so init
 * never throws.
 */
package com.weldero.mediamanager.servlet.scheduler;

import com.eldanex.security.SecuritySession;
import com.weldero.mediamanager.scheduler.ScheduleRecurrence;
import com.weldero.mediamanager.scheduler.SchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExpireAssetSchedulerInitializer
{
    private static final Log log = LogFactory
            .getLog(ExpireAssetSchedulerInitializer.class);

    public void init(SecuritySession session)
    {
        log.info("Quartz Initializer Servlet loaded, initializing Scheduler...");

        try
        {
            List<SchedulerJob> schedulerJobs = SchedulerServices
                    .getInstance()
                    .retrieveSchedules(
                            SchedulerJob.SchedulerJobType.SYSTEM,
                            session);

            SchedulerJob schedulerJob = null;
            boolean isJobExists = false;

            if (schedulerJobs != null && schedulerJobs.size() > 0)
            {
                // The loop does not break, so if several jobs share the name, the last one in the
                // list is the one updated.
                for (SchedulerJob schedulerJob2 : schedulerJobs)
                {

                    if ("Asset Expire Events".equalsIgnoreCase(schedulerJob2
                            .getName()))
                    {
                        schedulerJob = schedulerJob2;
                        isJobExists = true;
                    }
                }
            }

            // Name, action class and type are set only for a new job; a reused job keeps its
            // stored values.
            if (schedulerJob == null)
            {
                schedulerJob = new SchedulerJob();
                schedulerJob.setName("Asset Expire Events");
                schedulerJob
                        .setScheduleActionClass("com.weldero.mediamanager.server.scheduler.action.ExpireAssetsEventSchedulerAction");
                schedulerJob.setType(SchedulerJob.SchedulerJobType.SYSTEM);
            }

            // The recurrence is fixed in code here, unlike the cleanup job, whose string comes
            // from Preferences.
            String scheduleString = "0 0 0 * * ?";
            // create a schedules for scheduler

            ScheduleRecurrence scheduleRecurrence = new ScheduleRecurrence();
            scheduleRecurrence
                    .setRecurrenceType(ScheduleRecurrence.RecurrenceType.CRON);
            scheduleRecurrence.setScheduleString(scheduleString);
            // Started at 10:15:30, the job gets a start time of 10:16:30; an existing job has its
            // start time reset like this on every init.
            Calendar calendar = Calendar.getInstance();
            // set start time to the current time+ 1 minute
            calendar.add(Calendar.MINUTE, 1);
            scheduleRecurrence.setStartTime(calendar.getTime());
            schedulerJob.setJobRecurrence(scheduleRecurrence);
            // The flag from the name search decides between updateSchedule and createSchedule.
            if (isJobExists)
            {
                log.debug("Updating expire assets notification events scheduler.");
                SchedulerServices.getInstance().updateSchedule(schedulerJob,
                        session);
            }
            else
            {
                log.debug("Creating a expire assets notification events scheduler for jobs cleanup.");
                SchedulerServices.getInstance()
                        .createSchedule(schedulerJob, session);
            }

        }
        catch (Exception e)
        {
            // Only e.toString() is logged and nothing is rethrown, so the caller carries on after
            // a failure here.
            log.error("Quartz Scheduler failed to initialize: " + e.toString());
        }
    }
}
