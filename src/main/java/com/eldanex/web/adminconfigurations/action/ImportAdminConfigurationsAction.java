/*
 * Handles the import page for system administrators. On an import submission it stages uploaded
 * zip files under a per-job directory and merges every uploaded XML configuration into one
 * AdminConfigurations object. It hands that object, with the overwrite option, to
 * AdminConfigurationsAsyncSubmitter. On every permitted request it then reads recent
 * AdminConfigurations status events, pairs each end event with its start event into EventsReport
 * rows, and decides whether the page should auto-refresh. The current job id is kept in
 * CacheManager under webAdminImport/ImportJobId between requests, so a later request can show that
 * job's per-item result once before the id is removed.
 */
package com.eldanex.web.adminconfigurations.action;

import com.eldanex.admin.AdminImportUtils;
import com.eldanex.admin.configurations.AdminConfigurations;
import com.eldanex.admin.configurations.AdminConfigurationsAsyncSubmitter;
import com.eldanex.admin.configurations.AdminConfigurationsHelper;
import com.eldanex.admin.configurations.AdminConfigurationsOptions;
import com.eldanex.admin.configurations.EventsReport;
import com.eldanex.common.NameValue;
import com.eldanex.common.cache.CacheManager;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.io.FileUtils;
import com.eldanex.event.Event;
import com.eldanex.event.StatusEventResult;
import com.eldanex.event.services.EventServices;
import com.eldanex.event.utils.EventUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;
import com.eldanex.web.adminconfigurations.MessageCatalog;
import com.eldanex.web.adminconfigurations.form.AdminConfigurationsForm;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;
import com.weldero.web.struts.BaseAbstractAction;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Responsible for staging ImportAdminConfiguration request to be sent to the
 * server
 */
public class ImportAdminConfigurationsAction extends BaseAbstractAction {
    private static final String ZIP_EXTENSION = ".zip";
    
    private static final String XML_EXTENSION = ".xml";
    
    private static final Log log = LogFactory.getLog(ImportAdminConfigurationsAction.class);

    /** Backing form bean */
    private AdminConfigurationsForm adminConfigurationsForm = new AdminConfigurationsForm();

    /** Empty Constructor */
    public ImportAdminConfigurationsAction() {

    }

    public  String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception,
                                                                                        BaseTeamsException {
	
	log.debug(">>ImportAdminConfigurationsAction()");
	boolean needRefresh = false;
	String action = "success";
	String generatedJobId = null;
	
	if(!securitySession.isSystemAdministrator())
	{
	    request.setAttribute("errMsgs", "You do not have permission to perform this action.");
	    return "access_denied";
	}
	// While the server is locked by a running import, a new submission is refused with a message,
	// but the event report below is still built.
	if (!AdminImportUtils.isServerLocked(securitySession)) 
	{
		// The import parameter marks a form submission; without it the page is only being shown,
		// so a fresh form is exposed instead.
		if (request.getParameter(MessageCatalog.IMPORT_PARAM) != null)
		{
		    boolean overwriteOrSkip = false;
		    String overwriteOrSkipCheckbox = request.getParameter(MessageCatalog.OVERWRITE_OR_SKIP_PARAM);
		    if (overwriteOrSkipCheckbox != null) 
		    {
			// Only the values on or checked, in any letter case, turn the option on; an absent
			// parameter leaves it false.
			overwriteOrSkip = overwriteOrSkipCheckbox.equalsIgnoreCase("on") || overwriteOrSkipCheckbox.equalsIgnoreCase("checked") ? true : false;
		    }
		    
		    // The generated id names both the staging directory and the merged configuration, and
		    // is cached at the end so later refreshes can match its events.
		    int jobID = getJobID();
		    generatedJobId = String.valueOf(jobID);
		    File[] files = null;
		    files =  adminConfigurationsForm.getImportConfigFile();
	            String[] fileNames = null;
	            fileNames =  adminConfigurationsForm.getImportConfigFilenames();
		    
	            // The job id is appended to the import directory's string form, so each job stages
	            // into its own path, for example job 4821 uses the import directory path followed
	            // by 4821.
	            String baseDirectory = AdminImportUtils.getAdminConfImportDir().toString() + Integer.toString(jobID);
	            
	            
                    AdminConfigurations adminConfigurationTotal = new AdminConfigurations();
                    adminConfigurationTotal.setJobID(jobID);
                    AdminConfigurationsOptions adminConfigurationsOptions = new AdminConfigurationsOptions();
		    adminConfigurationsOptions.setOverwriteOrSkip(overwriteOrSkip);
		    

	            // stage zip files and merge the xml configurations into one admin configuration
	            int i = 0;
	            // files and fileNames are parallel arrays, so the name at index i belongs to the
	            // upload at index i. The extension of that name, not the file content, picks the
	            // branch.
	            for(File uploadFile : files)
	            {
	        	
	        	String filename = fileNames[i];
	        	if(filename.endsWith(ZIP_EXTENSION))
	        	{
	        	    File destFile = new File (baseDirectory + File.separator + filename );
		
	        	    try
	        	    {
	        		// Canonical paths resolve .. segments. With a base of /imp/4821, a name of
	        		// ../x.zip resolves to /imp/x.zip, fails the prefix test and is skipped rather
	        		// than copied.
	        		if (!isInsideDirectory(new File(baseDirectory), destFile))
	        		{
	        		    log.warn("Uploaded zip file name points outside the import directory.  Ignoring file [ " + filename + " ]");
	        		}
	        		else
	        		{
	        		    //create the directory structure if it doesn't exist
	        		    FileUtils.createPath(baseDirectory, false);
	        		    FileUtils.copyFile(uploadFile, destFile, true);
	        		}
	        	    }
	        	    catch(IOException ioe)
	        	    {
	        		log.error("Error while importing zip file " + ioe.getMessage());
	        		// A staging failure aborts the whole request before anything is submitted.
	        		throw new BaseTeamsException("message.error.import.staging.content", "Error staging imported branding zip file.");
	        	    }
	        	}
	        	else if(filename.endsWith(XML_EXTENSION))
	        	{
			    String configData  = FileUtils.readTextFileContents(uploadFile.getAbsolutePath());
		
		            // Each XML file is parsed into its own AdminConfigurations and merged into the
		            // running total, so several uploads become one import job.
		            AdminConfigurations conf =  (AdminConfigurations) JaxbSerializationUtil.deserializeObjectFromString(configData, AdminConfigurations.class);
		            
		            // fillup the AdminConfiguration object
		            AdminConfigurationsHelper.fillupAdminConfigurations(adminConfigurationTotal, conf);
	        	}
	        	else
	        	{
	        	    log.warn("Uploaded file was neither XML or ZIP file format.  Ignoring file [ " + filename + " ]");
	        	}
	        	
	        	// Advanced for every file, including skipped ones, so the index keeps fileNames
	        	// aligned with files.
	        	i++;
	            }
	        
		    // process Import Admin Items request
		    needRefresh = true;
	            // initiate() is called and execute does not wait for a result; the outcome is
	            // later read from status events, which is why the page is set to refresh.
	            AdminConfigurationsAsyncSubmitter thread = new AdminConfigurationsAsyncSubmitter(adminConfigurationTotal, adminConfigurationsOptions,securitySession);
		    thread.initiate();
		    request.setAttribute("infoMsgs", "The import configurations request has been initiated. Page will refresh automatically.");
		} 
		else 
		{
		    // reset the form
		    adminConfigurationsForm = new AdminConfigurationsForm();
		    request.setAttribute(MessageCatalog.ADMIN_CONFIGURATION_PARAM, adminConfigurationsForm);
		    log.debug("<<ImportAdminConfiguratonsAction  import request was not made....");
		}
	} 
	else 
	{
		if (request.getParameter(MessageCatalog.IMPORT_PARAM) != null) 
		{
			request.setAttribute("errMsgs",
					"The import configurations request is being processed. Please try again after the previous process finished.");
		}
	}
    
	try {
	    // Reads status events whose object type is AdminConfigurations; the arguments 0 and 25
	    // bound the batch that is examined.
	    StatusEventResult statusEventResult = EventServices.getInstance().retrieveStatusEventsByObjectType("AdminConfigurations", 0, 25,securitySession);
	    List<Event> eventList = statusEventResult.getEvents();
	    boolean emptyEventList = false;
	    
	    
	    // A null or empty result is replaced by an empty list, and emptyEventList guards every
	    // get(0) below.
	    if(eventList !=null && !eventList.isEmpty())
	    {
		// After sorting, the code treats the first entry as the latest event, both for the five
		// report rows and for the status checks.
		Collections.sort(eventList, new EventComparator());
	    }
	    else
	    {
		emptyEventList = true;
		eventList = new ArrayList<Event>();
	    }
	    
	    List<EventsReport> eventsReport = new ArrayList<EventsReport>();
	    EventsReport eventReport = null;
	    
	    // report at most the five most recent events
	    for(int i = 0; i< eventList.size();i++)
	    {
		if(i==5)
		    break;
		Event event = eventList.get(i);
		eventReport = new EventsReport();
		eventReport.setErrorMessage(event.getMessage());
		eventReport.setEventId(event.getObjectId());
		eventReport.setStatus(event.getMessage());
		TeamsUser user = UserServices.getInstance().retrieveTeamsUser(event.getUserId(), securitySession);
		eventReport.setUserId(user.getName());
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss zzz");
		boolean startTimeAdded = false;
		// find the matching start event of the same job
		for(int j = i+1; j< eventList.size(); j++)
		{
		    // Looks ahead for the started event of the same job, matching object ids
		    // case-insensitively. Removing it stops that start event from also being reported as
		    // its own row.
		    if(event.getObjectId().equalsIgnoreCase(eventList.get(j).getObjectId()) && eventList.get(j).getMessage().equalsIgnoreCase("Import Admin Configurations is started"))
		    {
			    eventReport.setStartTime(sdf.format(eventList.get(j).getTime()));
			    eventReport.setEndTime(sdf.format(event.getTime()));
			    startTimeAdded = true;
			    eventList.remove(j);
			    break;
		    }
		}
		// With no matching start event the event is treated as a running job: its own time becomes
		// the start time, the end time stays empty and the status is forced to started.
		if(!startTimeAdded)
		{
		    eventReport.setEndTime(null);
		    eventReport.setStartTime(sdf.format(event.getTime()));
		    eventReport.setStatus("Import Admin Configurations is started");
		}
		eventsReport.add(eventReport);
	    }
		request.setAttribute(MessageCatalog.EVENTS_REPORTS, eventsReport);
		// Job id cached by an earlier import submission, or null when none is pending.
		String jobIdFromImport = (String) CacheManager.getInstance().getCachedObject("webAdminImport", "ImportJobId");
		// If the latest event is a start event, an import is still running, so the page keeps
		// refreshing.
		if(!emptyEventList && eventList.get(0).getMessage().equalsIgnoreCase("Import Admin Configurations is started"))
	    	{
		    needRefresh = true;
		    request.setAttribute("infoMsgs", "The import configurations request has been initiated. Page will refresh automatically.");
		}
	    	else if (!emptyEventList
			&& jobIdFromImport != null
			&& eventList.get(0).getObjectId().equals(jobIdFromImport)
			&& (eventList.get(0).getMessage().equalsIgnoreCase("Import Admin Configurations is failed") || eventList.get(
				0).getMessage().equalsIgnoreCase("Import Admin Configurations is completed"))
			&& request.getParameter("import") == null) 
	    	{
		    // Reached only when the latest event belongs to the cached job, has completed or
		    // failed, and this request is not a new submission. Refresh stops, and that also
		    // removes the cached id at the end, so this summary is shown once.
		    needRefresh = false;
	    	    // The event's XML carries name/value pairs whose value is a job status; names with
	    	    // the failed status and with the succeeded status are gathered into two lists.
	    	    NameValue[] data = EventUtils.extractAttributesFromEventXmlContent(eventList.get(0).getXmlContent());

	    	    StringBuilder failedJobName = new StringBuilder();
	    	    StringBuilder succeededJobName = new StringBuilder();

	    	    String failedMessage = null;
	    	    String succeededMessage = null;

	    	    // The loop runs one step past the last element; that extra step, with i equal to
	    	    // data.length, finishes both lists instead of reading data.
	    	    for (int i = 0; i <= data.length; i++) 
	    	    {
	    		if (i != data.length) 
	    		{
	    		    if (AdminImportUtils.jobStatus.failed.toString().equals(data[i].getValue())) 
	    		    {
	    			failedJobName.append(data[i].getName()).append(", ");
	    		    } 
	    		    else if (AdminImportUtils.jobStatus.succeeded.toString().equals(data[i].getValue())) 
	    		    {
	    			succeededJobName.append(data[i].getName()).append(", ");
	    		    }
	    		} 
	    		else 
	    		{

	    		    if (failedJobName.length() > 0) 
	    		    {
	    			// Each name is followed by a comma and a space, so deleting the character at
	    			// length minus two removes the last comma. For a, b, this gives a, b plus a
	    			// trailing space that trim removes, producing Import failed for: a, b.
	    			failedJobName.deleteCharAt(failedJobName.length() - 2);
	    			failedMessage = String.format("Import failed for: %s.", failedJobName.toString().trim());
	    		    }
	    		    if (succeededJobName.length() > 0) 
	    		    {
	    			succeededJobName.deleteCharAt(succeededJobName.length() - 2);
	    			succeededMessage = String.format("Import successful for: %s.", succeededJobName.toString().trim());
	    		    }
	    		}
	    	    }
	    	    if (failedMessage != null)
	    	    {
	    		 request.setAttribute("errMsgs", failedMessage.toString());
	    	    }
	    	    if(succeededMessage != null) 
	    	    {
	    		 request.setAttribute("infoMsgs", succeededMessage.toString());
	    	    }
		}
	} catch (Exception e) {
	    log.error("Error while collecting Events Report for recent Import Configurations");
	    throw e;
	}
	
	if (needRefresh) 
	{
	    // Asks the browser to reload the page after 8 seconds while an import is pending or
	    // running.
	    response.setIntHeader("Refresh", 8);
		// Only a request that submitted an import replaces the cached job id; plain refreshes keep
		// the existing one.
		if(generatedJobId != null){
			// reset the previous jobid in the cache with the current one
			CacheManager.getInstance().setCachedObject("webAdminImport", "ImportJobId", generatedJobId);
		}
	} else {
		// Once no refresh is needed the cached id is dropped, so the finished-job summary is not
		// repeated on later visits.
		CacheManager.getInstance().removeCachedObject("webAdminImport", "ImportJobId");
	}
	
	return action;
    }

    /**
     * Generates a random job id for an import request
     */
    public static int getJobID() {
        // Passes bounds 1000 and 9999 to generateRandomNumber; the result names the staging
        // directory and tags the merged configuration.
        return AdminConfigurationsHelper.generateRandomNumber(1000, 9999);
    }

    /**
     * Checks that the given file resolves to a location within the given directory
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        // The separator is appended so that a sibling such as /imp/48210 does not pass as inside
        // /imp/4821 through a bare prefix match.
        String basePath = directory.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /** 
     * Returns ModelDrivenAction form
     */
    public AdminConfigurationsForm getModel() {
        return adminConfigurationsForm;
    }

   
}
