/*
 * Receives HTTP notifications about transfer jobs and starts import processing for them. For a job
 * notification it opens a local security session for the given or a default user id, fetches the
 * job with retries, ignores export jobs and passes any other job to asset import file-transfer
 * processing with the QDS scheme. File notifications are only logged. Every exception is logged
 * instead of being propagated, and the session is logged out in all cases; POST requests are
 * handled the same way as GET.
 */
package com.privoza.servlet.imprt;

import com.eldanex.asset.imprt.services.AssetImportServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.eldanex.transfer.TransferSchemeManager;
import com.weldero.job.Job;
import com.weldero.job.JobClass;
import com.weldero.job.JobCriteria;
import com.weldero.job.services.JobServices;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QDSNotificationServlet extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
			
	public static final Log log = LogFactory.getLog(QDSNotificationServlet.class);
	
	/**
	 * Names of the request parameters read by doGet.
	 */
	private static final String JOB_ID = "jobId";
	private static final String NOTIFICATION_TYPE = "type";
	private static final String NOTIFICATION_TYPE_JOB = "job";
	private static final String NOTIFICATION_TYPE_FILE = "file";
	private static final String FILES = "files";
	private static final String OTMM_USER_ID = "otmmUserId";
	
	/**
	 * Dispatches on the type parameter, compared case-insensitively; an unknown or blank type only
	 * logs a warning, and nothing is written to the response on any path.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse res) throws IOException {
		log.trace(">>doGet()");
		SecuritySession session = null;
		try{
			String type = request.getParameter(NOTIFICATION_TYPE);
			if(StringUtils.isNotBlank(type)){
				if(type.equalsIgnoreCase(NOTIFICATION_TYPE_JOB)){
					log.trace("Received job type notification");
					String jobId = request.getParameter(JOB_ID);
					log.info("Received notification for job: " + jobId);
					String otmmUserId = request.getParameter(OTMM_USER_ID);
					if(StringUtils.isBlank(otmmUserId)){
						// Without an otmmUserId parameter the session is opened for this fixed
						// user id.
						otmmUserId = "tsuper";
						log.warn("Notify user is not available.Defaulting to:" + otmmUserId);
					}
					log.debug("Received notification for user with id:"+otmmUserId);
					// The session is opened before job retrieval because the job lookup and import
					// processing both run under it.
					session = getSession(otmmUserId);
					log.debug("Retrieving otmm job with id:"+jobId);
					
					JobCriteria jCriteria = new JobCriteria();
					// A missing or non-numeric jobId makes Long.valueOf throw, which the outer
					// catch only logs.
					Job otmmJob = JobServices.getInstance().retrieveJob(Long.valueOf(jobId), jCriteria, session);
					int retryCnt = 1;
					// Retries up to five more times, 15 seconds apart, while the job or its status
					// is missing, so the request can be held for about 75 seconds plus lookup
					// time.
					while((otmmJob==null || otmmJob.getStatus()==null) && (retryCnt<=5)){
						Thread.sleep(15000);
						log.info("Retry job retrieval count:"+retryCnt);
						otmmJob = JobServices.getInstance().retrieveJob(Long.valueOf(jobId), jCriteria, session);
						retryCnt++;
					}
					
					// A job found with a still-null status after the retries is processed anyway;
					// only a null job is rejected.
					if(otmmJob!=null){
						boolean isExport = otmmJob.getJobClass().equals(JobClass.EXPORT);
						if(isExport){
							log.trace("Ignoring notification received for export job:"+jobId);
						}
						else{
							log.debug("Handle job notification for the job:"+jobId);
							AssetImportServices.getInstance().processFileTransfer(new TeamsNumberIdentifier(Long.valueOf(jobId)), TransferSchemeManager.SUPPORTED_ALTERNATE_SCHEMES.QDS.name(), null, session);
						}
					}else{
						// The thrown exception goes to the catch below, so an invalid job is
						// logged rather than returned to the caller.
						throw new BaseTeamsException("Invalid Job Notification Request", "Notification received is invalid for job wiht id:"+jobId);
					}
				}else if(type.equalsIgnoreCase(NOTIFICATION_TYPE_FILE)){
					log.trace("Received file type notification");
					String files = request.getParameter(FILES);
					log.debug("Received notification for the file list:"+files);
				}else{
					log.warn("Unknown notification received for type:"+type);
				}
			}else{
				log.warn("The notification type is blank");
			}
		}catch(Exception e){
			log.error("An error occurred while processing notification:"+ExceptionUtils.getFullStackTrace(e));
		}finally{
			// Logging out in finally releases the session whatever happened; a logout failure is
			// logged and swallowed.
			if(session!=null){
				try{
					AuthenticationServices.getInstance().logout(session);
				}catch(BaseTeamsException be){
					log.warn("Unable to logout session with id:"+session.getId());
				}	
			}
		}
		log.trace("<<doGet()");
	}

	private SecuritySession getSession(String otmmUserId) throws BaseTeamsException {
		log.trace(">>getSession()");
		LocalAuthenticationServices localAuthServices = LocalAuthenticationServices.getInstance();
		SecuritySession session = localAuthServices.createLocalSession(otmmUserId);
		log.trace("<<getSession()");
		return session;
	}
	
	@Override
	public void destroy() {
		super.destroy();
	}
	
	@Override
	public void init() throws ServletException {
		super.init();
	}
	
	/**
	 * POST requests go through the same handling as GET.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doGet(req, resp);
	}
}
