package com.eldanex.web.common;

import com.eldanex.asset.bulk.services.AssetImporterJobsServices;
import com.eldanex.cache.CacheConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.net.HostnameUtils;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.solr.SolrServerWrapper;
import com.eldanex.user.ClientSession;
import com.eldanex.user.services.UserServices;
import com.eldanex.web.cache.WebClientLegacyCacheListener;
import com.weldero.mediamanager.asset.AssetImporterJob;
import com.weldero.mediamanager.otds.OtdsServices;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.engine.ConnectionMgr;

/**
 * Actions to do when the Eldanex Web Client Servlet starts
 * and shuts down.
 */
public class WebClientLifecycleListener implements ServletContextListener {
	

    private final Log log = LogFactory.getLog(WebClientLifecycleListener.class);
	
	// The JMS Listener on the cache topic
	private WebClientLegacyCacheListener _legacyCacheListener = null;

    /**
     * The security session object to use when internal actions must be performed.
     */
    private SecuritySession internalSecuritySession = null;
    
    /**
     * Constructor
     *
     */
    public WebClientLifecycleListener() {
        // Created here, so contextDestroyed always has a listener to disconnect.
        _legacyCacheListener = new WebClientLegacyCacheListener();
    }

    /**
     * Initialize the web server.
     *
     * @param event The event.
     */
	public void contextInitialized(ServletContextEvent event) {
		log.info("Eldanex Web Client starting up");
		
		initializeWebClient();

		log.info("Eldanex Web Client started");
	}

    /**
     * Clean up the web server.
     *
     * @param event The event.
     */
	public void contextDestroyed(ServletContextEvent event) {
        log.info("Eldanex Web Client shutting down");
        
        // Close JMS connection to CacheManager topic    
        log.info("Disconnecting from JMS server");
        // Runs before the try block, so it happens even if the session cleanup below fails.
        _legacyCacheListener.disconnect();
        
        
        try {
        	
            // Creating logged in SecuritySession instance for internal use
            this.internalSecuritySession = AuthenticationServices.getInstance().createInternalServerSession();
        	
        	
        	long sessionTimeout = 0;
        	// Getting session timeout value
        	if(event.getServletContext().getAttribute("SESSION_TIMEOUT_IN_SEC") != null){
        		// Seconds become milliseconds and are doubled: 1800 s gives 3600000 ms, so a
        		// session counts as stale only after twice the timeout. The product is an int and
        		// overflows above 1073741 seconds. Without the attribute the value stays 0 and no
        		// client session is collected.
        		sessionTimeout = ((Integer)event.getServletContext().getAttribute("SESSION_TIMEOUT_IN_SEC")).intValue()*1000*2;	
        	}
        	// Fetching all logged in client sessions
        	ClientSession[] clientSessions = UserServices.getInstance().retrieveAllClientSessions(this.internalSecuritySession);
            List<Long> sessionIds = new ArrayList<Long>();
            String hostName = HostnameUtils.getHostname();
            for(ClientSession clientSession : clientSessions){
            	// Only sessions opened from this host
            	if(clientSession.getClientMachineAddress().equalsIgnoreCase(hostName)){
            			// Verifying the session id is not matching with the session id used by internal subsystems
            		if(this.internalSecuritySession.getId() != clientSession.getSessionId() && sessionTimeout != 0){
	            		long lastPinged = clientSession.getTimePinged().getTime();
	            		long currentTime = System.currentTimeMillis();
	            		// Checking if the session has not been pinged within the timeout
	            		if((currentTime - lastPinged) > sessionTimeout){
	            			// Collecting the stale sessions
	            			sessionIds.add(clientSession.getSessionId());
	            		}
            		}
            	}
            }
            // Jobs are not filtered by host. Every NEW or INPROGRESS job is set to ABORTED with
            // the current end time; other statuses are left alone.
            List<AssetImporterJob> jobs = AssetImporterJobsServices.getInstance().retrieveAssetImporterJobs(this.internalSecuritySession);
            if(jobs != null && !jobs.isEmpty()){
                log.trace("Aborting active asset import jobs..");
                for(AssetImporterJob job : jobs){
                    if(job.getStatus().equals(AssetImporterJob.Status.NEW.name()) || 
                            job.getStatus().equals(AssetImporterJob.Status.INPROGRESS.name())){
                        job.setStatus(AssetImporterJob.Status.ABORTED.name());
                        job.setEndTime(new Date(System.currentTimeMillis()));
                        AssetImporterJobsServices.getInstance().updateAssetImporterJob(job, this.internalSecuritySession);
                    }
                }
            }
            // Adding internal session also to destroy list.
            sessionIds.add(internalSecuritySession.getId());
            // Destroying the old session
            if(sessionIds != null ){
            	// The list always holds at least the internal session, so this call runs. It logs
            	// out the stale sessions and the internal one together.
            	AuthenticationServices.getInstance().logoutSessions(sessionIds, true, this.internalSecuritySession);
            }
        } catch(BaseTeamsException e){
        	log.error("Caught : "+e.getClass() + "\n" + e.getMessage());
        	LogUtils.logException(e);
        	if(this.internalSecuritySession != null){
        		try {
        			List<Long> internalSessionIds = new ArrayList<Long>();
        			internalSessionIds.add(this.internalSecuritySession.getId());
        			AuthenticationServices.getInstance().logoutSessions(internalSessionIds, true, this.internalSecuritySession);
        		} catch(Exception e2){
        			log.error("Caught : "+e2.getClass() + "\n" + e2.getMessage());
        		}
        	}
        } finally {
        	try {
        		OtdsServices.shutdownOtdsClientPool();
        	} catch(Exception e3){
        		log.error("Caught : "+e3.getClass() + "\n" + e3.getMessage());
        	}
        	try {
        		SolrServerWrapper.releaseServer();
        	} catch(Exception e4){
        		log.error("Caught : "+e4.getClass() + "\n" + e4.getMessage());
        	}
        }
        
        // Release all database connections in our internal connection pool
        log.info("Closing engine connections to Eldanex");
        // Outside the try block, so database connections are released even when the cleanup above
        // fails.
        ConnectionMgr.getInstance().releaseAll();
        
       
        
		log.info("Eldanex Web Client has been shut down");
	}
	
	private void initializeWebClient() {
		log.debug("Connecting to distributed CacheManager JMS Topic");
		try {
			// A connect failure is logged, and startup goes on without receiving cache-clear
			// messages.
			_legacyCacheListener.connect(CacheConstants.CACHE_TOPIC_CLIENTS);
		} catch (BaseTeamsException e1) {
			log.error("Error contacting JMS Server. Verify your JMS port");
			LogUtils.logException(e1);
		}
	}

}
