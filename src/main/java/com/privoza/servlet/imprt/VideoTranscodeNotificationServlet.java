/*
 * Receives transcode-job callbacks over GET or POST, turns each into a workflow event published on
 * the event topic, and records the job's outcome. doGet checks a request attribute and the server
 * type, reads the job id, error flag, message, user and job instance id, builds a completed or
 * failed event, and sends it through JmsUtil. A static local security session and the user id
 * taken from it are shared by all requests: init creates the session, each notification
 * re-validates or recreates it through getSecuritySession, and destroy logs it out. Requests
 * without a known server type or a job id are forwarded to the common message page.
 */
package com.privoza.servlet.imprt;

import com.eldanex.common.NameValue;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.message.util.JmsUtil;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.event.Event;
import com.eldanex.event.EventConstants;
import com.eldanex.event.utils.EventUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.eldanex.video.transcode.helper.VideoStatusHelper;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.WorkflowEvents;

public class VideoTranscodeNotificationServlet extends HttpServlet {
	
	public static final Log log = LogFactory.getLog(VideoTranscodeNotificationServlet.class);
	
	private static final String SERVER_TYPE_STR = "servertype";
	private static final String RHOZET_STR = "Rhozet";
	private static final String FFMPEG_STR = "FFMPEG";
	private static final String JOB_ID_STR = "jobguid";
	private static final String USER_STR_CONST = "user";
	private static final String ERR_STR_CONST = "errored";
	private static final String ERR_MSG_CONST = "errormsg";
	private static final String JOBINSTANCEID_STR = "jobInstanceId";
	private static final String PROCESS_REQ_STR = "validRequest";
	
	private static final int ACT_COMMON_DISPLAY_PAGE = 0;
	private static final String PAGE_PATH = "page_path";
	
	/**
	 * Built once at class load: action 0 plus a page_path pointing at the common message.jsp under
	 * Common's JSP path.
	 */
	private static final String ERROR_PATH = "?"
			+ "action" + "=" + ACT_COMMON_DISPLAY_PAGE + "&"
			+ PAGE_PATH + "="
			+ Common.getInstance().getJspPath() 
			+ Common.COMMON_JSP + "/message.jsp";
	
	/**
	 * Static, so one session serves every request to this servlet; both getSecuritySession and
	 * doGet assign it.
	 */
	private static SecuritySession session = null;
	/**
	 * Set only when getSecuritySession creates a session from null; a replacement session created
	 * after failed re-authentication does not update it.
	 */
	private static String  TRANSCODE_USER_ID = null;
		
	
	protected void doGet(HttpServletRequest req,HttpServletResponse resp) throws ServletException, IOException {
		/*Get the transcode job id*/
		String transcodeJobId = null;
		String jobInstanceId = null;
		String serverType = req.getParameter(SERVER_TYPE_STR);
		String errorMsg = null;
		String loginName = null;
		boolean isErrored = false;
		boolean isValidReq = true;
		
		// An earlier component may set validRequest; any value whose string form is not "true"
		// (ignoring case) rejects the request, while an absent attribute keeps it valid.
		if(req.getAttribute(PROCESS_REQ_STR) != null)
		{
			isValidReq = Boolean.valueOf(req.getAttribute(PROCESS_REQ_STR).toString());		
		}
		
		
		if(isValidReq && (serverType != null))
		{
			log.debug("Transcode server type set to:"+ serverType);			
			// Only these two server types fill in the parameters; any other type leaves the job id
			// null, so the request falls to the invalid-request path below.
			if(serverType.equalsIgnoreCase(RHOZET_STR) || serverType.equalsIgnoreCase(FFMPEG_STR))
			{
				 transcodeJobId = req.getParameter(JOB_ID_STR);
				 // Boolean.valueOf gives false for null or any text other than "true", so a
				 // missing errored parameter is treated as a successful transcode.
				 isErrored = Boolean.valueOf(req.getParameter(ERR_STR_CONST));
				 errorMsg =  req.getParameter(ERR_MSG_CONST);
				 loginName = req.getParameter(USER_STR_CONST);
				 jobInstanceId = req.getParameter(JOBINSTANCEID_STR);				
			}
			
			if(serverType != null && transcodeJobId != null )
			{
				List<NameValue> dataList = new ArrayList<NameValue>(3);
				Event teamsEvent = null;
				if(isErrored)
				{
					log.info("Sending transcode error notfication event for the transcode job:"+transcodeJobId);
			
					teamsEvent = new Event(EventConstants.EventContextType.WORKFLOW, 4,
		                    WorkflowEvents.ASSET_TRANSCODE_FAILED_WF);
					
					dataList.add(new NameValue("TranscodeErrorMessage", 
							errorMsg));
				}
				else
				{
					log.info("Sending transcode completed notfication event for the transcode job:"+transcodeJobId);
					
					teamsEvent = new Event(EventConstants.EventContextType.WORKFLOW, 4,
		                    WorkflowEvents.ASSET_TRANSCODE_COMPLETED_WF);
				}
				
				// The job id serves as both the object id and the object name.
				teamsEvent.setObjectData(transcodeJobId, transcodeJobId, "WORKFLOW");
				try	{
					// If the session cannot be set up, the request ends with a ServletException
					// before any event is sent or job status is updated.
					session = getSecuritySession();
                }
				catch(BaseTeamsException ex) {
                  log.error("Failed to setup server local session!", ex);
                  throw new ServletException("Failed to setup server local session");
                }
				
				try
				{			
					// A missing or non-numeric jobInstanceId makes parseLong throw
					// NumberFormatException, which this catch does not handle, though the finally
					// block still updates the job status.
					dataList.add(new NameValue("JOB_INSTANCE_ID",Long.parseLong(jobInstanceId)));
					
					if(loginName != null)
					{
						dataList.add(new NameValue("TranscodeUser", 
								loginName));
					}
					teamsEvent.setData(dataList);
					
		    		teamsEvent.setMessage("Transcode job notification for jobid:"+transcodeJobId);
		    		
		    		// TRANSCODE_USER_ID is passed as the user for the event map.
		    		Map<String,Object> eventMap = EventUtils.createEventMap(
		    				teamsEvent, TRANSCODE_USER_ID);
		            ArrayList<Map<String,Object>> msgList = new ArrayList<Map<String,Object>>(1);
		    		msgList.add(eventMap);
				
		    		JmsUtil.sendMessages(
		    		    JmsUtil.CONNECTION_FACTORY_JNDI_NAME, 
		    			EventConstants.TEAMS_EVENT_TOPIC, 
		                "Teams Event", 
		                msgList, 
		                true);
					
				}
				catch(BaseTeamsException e)
				{
					LogUtils.logException(e,"Unable to handle video notification for the transcode job:"
										+ transcodeJobId,true);
					// A failure to publish marks the job as errored with the exception's debug
					// message, so the status update in finally records a failure even for a
					// successful transcode.
					isErrored = true;
					errorMsg = e.getDebugMessage();
				}
				finally{
					/*
					 * Update the video job status.
					 */
					VideoStatusHelper.updateVideoJobStatus(transcodeJobId, isErrored, errorMsg,session);
				}
			}
			else
			{				
				handleInvalidRequest(req,resp);
			}
		}
		else
		{
			log.error("An invalid VideoNotify request has been made.. Skipping the request.");
			handleInvalidRequest(req,resp);
		}
	}
	
	/**
	 * Sets the message and hide_header attributes that the message page reads, then forwards to
	 * ERROR_PATH.
	 */
	private void handleInvalidRequest(HttpServletRequest req,HttpServletResponse resp) throws ServletException, IOException
    {
    	req.setAttribute("message", "An invalid action was specified.  Please contact the Eldanex administrator.");
    	req.setAttribute("hide_header", new Boolean(true));
    	req.getRequestDispatcher(ERROR_PATH).forward(req,resp);
    }
	
	@Override
	public void destroy() {
		logoutSession();
		super.destroy();
	}

	@Override
	public void init() throws ServletException {
		try {
			// A failure here is only logged, so the servlet still starts and doGet retries the
			// session setup on the next notification.
			getSecuritySession();
		} catch (BaseTeamsException e) {
			LogUtils.logException(e);
		}
		super.init();
	}

	protected void doPost(HttpServletRequest req,HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}
	
    
    /**
     * Reads the job user from the JOB/CONFIG/JOB_USER preference, defaulting to "tsuper". With no
     * session it creates one and records its user id; otherwise it re-authenticates the existing
     * session and replaces it if that fails. It writes the static field itself and also returns
     * it.
     */
    private SecuritySession getSecuritySession()throws BaseTeamsException
    {
    	String jobUserId = Preferences.getPreference("JOB", "CONFIG", "JOB_USER","tsuper");
    	LocalAuthenticationServices localAuthServices = LocalAuthenticationServices.getInstance();
    	if(session == null){
    		session = localAuthServices.createLocalSession(jobUserId);
			/*Store the user id in a static variable*/
    		TRANSCODE_USER_ID = session.getUserId().asString();
    	}
    	else
    	{
    		AuthenticationServices authServices = AuthenticationServices.getInstance();
			try {
				authServices.authenticateUserSession(session);
			} catch (BaseTeamsException e) {
                log.warn("The existing session with id:"+session.getId()+
								" is invalid. Creating a new user session for the user:"+jobUserId);
                session = localAuthServices.createLocalSession(jobUserId);
            }
		}
		return session;
	}
    
	/**
	 * Does nothing when no session exists; a failed logout is logged, not rethrown, and the static
	 * field is not cleared.
	 */
	private void logoutSession(){
		if(session != null)
		{
			AuthenticationServices authServices = AuthenticationServices.getInstance();
			try {
				authServices.logout(session);
			} catch (BaseTeamsException e) {
				LogUtils.logException(e,"Session logout failed for the session with id:" 
 						+ session.getId(),true);
			}
		}
	}
}
