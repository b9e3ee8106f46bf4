/*
 * Servlet that sets up scheduling when the container initializes it. It starts the scheduler and
 * opens a local session for a user taken from Preferences. With that session it ensures a
 * CLEANUP-type "Jobs Cleanup" job exists with a recurrence also read from Preferences, then hands
 * the same session to ExpireAssetSchedulerInitializer. The session is logged out in a finally
 * block whether init succeeds or fails. Any failure shuts the scheduler down through destroy and
 * rethrows as ServletException, which fails servlet initialization. GET and POST both answer 403.
 */
package com.weldero.mediamanager.servlet.scheduler;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.weldero.mediamanager.scheduler.ScheduleRecurrence;
import com.weldero.mediamanager.scheduler.SchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QuartzInitializerServlet extends HttpServlet
{

    private static final long serialVersionUID = 1L;

    private static final Log log = LogFactory
            .getLog(QuartzInitializerServlet.class);

    public void init(ServletConfig cfg) throws javax.servlet.ServletException
    {

        // super.init(cfg) runs first so the servlet config is stored before any further work.
        super.init(cfg);
        log.info("Quartz Initializer Servlet loaded, initializing Scheduler...");
        // The session starts as null so the finally block logs out only when createLocalSession
        // succeeded.
        SecuritySession session = null;
        try
        {
            // initialize scheduler
            SchedulerServices.getInstance().initializeScheduler();
            // The scheduler is started before any schedule is read or written; an exception at
            // this point skips everything else and goes to the catch.
            log.info("Scheduler has been started...");

            // The user name comes from the SCHEDULER / CONFIG / SCHEDULE_EXECUTE_USER preference,
            // and the local session created for it carries every schedule call below.
            String user = Preferences.getPreference("SCHEDULER",
                    "CONFIG", "SCHEDULE_EXECUTE_USER", "tsuper");
            session = LocalAuthenticationServices.getInstance()
                    .createLocalSession(user);

            List<SchedulerJob> schedulerJobs = SchedulerServices
                    .getInstance()
                    .retrieveSchedules(
                            SchedulerJob.SchedulerJobType.CLEANUP,
                            session);

            SchedulerJob schedulerJob = null;
            boolean isJobExists = false;

            if (schedulerJobs != null && schedulerJobs.size() > 0)
            {
                // There is no break, so with duplicate "Jobs Cleanup" names the last match is
                // updated.
                for (SchedulerJob schedulerJob2 : schedulerJobs)
                {

                    if ("Jobs Cleanup".equalsIgnoreCase(schedulerJob2
                            .getName()))
                    {
                        schedulerJob = schedulerJob2;
                        isJobExists = true;
                    }
                }
            }

            if (schedulerJob == null)
            {
                schedulerJob = new SchedulerJob();
                schedulerJob.setName("Jobs Cleanup");
                schedulerJob
                        .setScheduleActionClass("com.weldero.mediamanager.server.scheduler.action.JobsCleanupSchedulerAction");
                schedulerJob.setType(SchedulerJob.SchedulerJobType.CLEANUP);
            }

            // The cleanup recurrence comes from the JOB / CONFIG /
            // JOBS_CLEANUP_SCHEDULE_RECURRENCE preference.
            String scheduleString = Preferences
                    .getPreference("JOB", "CONFIG",
                            "JOBS_CLEANUP_SCHEDULE_RECURRENCE",
                            "0 0 0 ? * *");
            // create a schedules for scheduler

            ScheduleRecurrence scheduleRecurrence = new ScheduleRecurrence();
            scheduleRecurrence
                    .setRecurrenceType(ScheduleRecurrence.RecurrenceType.CRON);
            scheduleRecurrence.setScheduleString(scheduleString);
            Calendar calendar = Calendar.getInstance();
            // set start time to the current time+ 1 minute
            calendar.add(Calendar.MINUTE, 1);
            // The start time is one minute after now, and it is reset on every servlet init, for a
            // new job and an existing one alike.
            scheduleRecurrence.setStartTime(calendar.getTime());
            schedulerJob.setJobRecurrence(scheduleRecurrence);
            if (isJobExists)
            {
                log.debug("Updating jobs cleanup scheduler.");
                SchedulerServices.getInstance().updateSchedule(schedulerJob,
                        session);
            }
            else
            {
                log.debug("Creating a new job scheduler for jobs cleanup.");
                SchedulerServices.getInstance()
                        .createSchedule(schedulerJob, session);
            }

            // Runs only after the cleanup job has been saved; this initializer catches its own
            // exceptions, so they never reach the catch below.
            new ExpireAssetSchedulerInitializer().init(session);

        }
        catch (Exception e)
        {
            log.error("Quartz Scheduler failed to initialize: " + e.toString());
            // destroy() stops the scheduler that may already have started; destroy swallows its
            // own errors, so the ServletException below is still thrown.
            destroy();
            throw new ServletException(e);
        }
        finally
        {
            if (session != null)
            {
                try
                {
                    // A failed logout is only logged, so it does not replace a ServletException
                    // already thrown from the catch.
                    AuthenticationServices.getInstance().logout(session);
                }
                catch (BaseTeamsException e)
                {
                    log.error("An error occurred while logout");
                }
            }
        }

    }

    /**
     * Called by the container on shutdown and by init after a failure; exceptions are logged and
     * not rethrown.
     */
    public void destroy()
    {

        try
        {
            log.info("Scheduler shutdown initialized...");
            SchedulerServices.getInstance().shutdownScheduler();
            log.info("Scheduler shutdown completed...");
        }
        catch (Exception e)
        {
            log.error("Quartz Scheduler failed to shutdown cleanly: "
                    + e.toString());
            e.printStackTrace();
        }
    }

    // Direct requests to this servlet are rejected

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {

        response.sendError(HttpServletResponse.SC_FORBIDDEN);
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {

        response.sendError(HttpServletResponse.SC_FORBIDDEN);
    }

}
