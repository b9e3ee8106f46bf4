/*
 * Receives a callback whose JSON body carries job_id and status, matches it to a media analysis
 * queue entry, and passes the result on for asynchronous processing. doPost opens a local session
 * and parses the body with getAssetObject. It then validates the queue entry and the status block.
 * Next it either starts a daemon processor thread, when the DB_TYPE preference is SQLSERVER, or
 * sends a JMS message. Failures mark the queue entry ERROR and answer 500 or 400, and the finally
 * block writes back any entry that has left INPROGRESS before logging the session out.
 */
package com.weldero.mediaanalysis.servlet;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.AppServerInfo;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.io.ObjectSerializationUtils;
import com.eldanex.common.message.MessageConstants;
import com.eldanex.common.message.util.JmsUtil;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.weldero.mediaanalysis.MediaAnalysisQueue;
import com.weldero.mediaanalysis.MediaAnalysisQueueStatus;
import com.weldero.mediaanalysis.services.MediaAnalysisServices;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class MediaAnalysisCallbackServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	public static final Log log = LogFactory.getLog(MediaAnalysisCallbackServlet.class);
	/**
	 * Compared case-insensitively with the COMMON/SERVER/DB_TYPE preference to choose between an
	 * in-process thread and a JMS message.
	 */
	private static final String SQLSERVER = "SQLSERVER"; 

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest
	 * , javax.servlet.http.HttpServletResponse)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		log.trace(">>doPost()");
		response.setContentType("text/html");
		// Declared outside the try so the catch blocks and finally can see them; while queue is
		// null no queue update is written and errors are only logged.
		SecuritySession session = null;
		JSONObject assetJsonObj = null;
		AssetIdentifier assetId = null;
		MediaAnalysisQueue queue = null;
		try {
			// Passing null makes getSecuritySession use the configured job user; finally logs this
			// session out whatever the outcome.
			session = getSecuritySession(null);
			assetJsonObj = getAssetObject(request);
			// An empty body makes getAssetObject return null, and that is answered as a bad
			// request (400).
			if(assetJsonObj == null){
				throw new IllegalArgumentException("Invalid or No response json parameter found.");
			}
			log.debug("RMA Response: "+ assetJsonObj);
			if(assetJsonObj.get("job_id") == null){
				throw new IllegalArgumentException("JOB ID should be defined.");
			}
			queue = MediaAnalysisServices.getInstance().retrieveAssetbyJobId(assetJsonObj.get("job_id").toString().trim(), session);
			// A missing entry gets one 1-second wait before the second lookup; an interrupt during
			// the wait surfaces as a ServletException, which none of the catch blocks below
			// handle.
			if(queue == null){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					log.error("Unable to initiate a sleep on the servlet!");
					throw new ServletException("Unable to initiate a sleep on the servlet!");
				}
			}
			// The lookup is repeated even when the first one found an entry, so this result is the
			// one used from here on.
			queue = MediaAnalysisServices.getInstance().retrieveAssetbyJobId(assetJsonObj.get("job_id").toString().trim(), session);
			if(queue == null){
				throw new BaseTeamsException("message.error.media.analysis.queue.fetch-failed", "Failed to fetch queue pertaining to the jobid");
			}
			// Only an INPROGRESS entry may take a callback; clearing queue before throwing keeps
			// the catch and finally blocks from overwriting an entry that is already in another
			// state.
			if(!queue.getStatus().equals(MediaAnalysisQueueStatus.INPROGRESS)){
				queue = null;
				throw new BaseTeamsException("message.error.media.analysis.queue.timeout", "Unable to fetch the updated queue due to TIMEOUT!");
			}
			assetId = queue.getAssetId();
			if(assetId == null){
				throw new BaseTeamsException("message.error.media.analysis.assetid.fetch-failed", "Failed to fetch asset pertaining to the queue");
			}
			if(assetJsonObj.get("status") == null){
				throw new IllegalArgumentException("Status Code of asset analysis should be provided.");
			}
			JSONObject statusObj = (JSONObject) assetJsonObj.get("status");
			// Any code other than OK (case ignored) aborts with the callback's own message as both
			// message id and text, so the entry is marked ERROR with the exception's message and
			// the reply is 500.
			if (!statusObj.get("code").toString().equalsIgnoreCase("OK")) {
				String errorMessage = statusObj.get("message").toString();
				throw new BaseTeamsException(errorMessage,errorMessage);
			}
			
			log.debug("Sending message for async processing: " + queue.getJobId());
            // The asset is loaded only for its content type, which both branches below hand on.
            Asset asset = AssetServices.getInstance().retrieveAsset(assetId, new AssetDataLoadRequest(), session);
            String dbType = Preferences.getPreference("COMMON","SERVER","DB_TYPE");
            // For SQLSERVER the work runs in a thread inside this server; the processor class
            // follows the APPLICATION_SERVER property, TomEE or otherwise JBoss, and each
            // processor gets a fresh session for the job's user rather than the request session.
            if(dbType.equalsIgnoreCase(SQLSERVER)){
            	Thread processorThread = null;
            	if(AppServerInfo.getProperty("APPLICATION_SERVER").equalsIgnoreCase("TomEE")){
            		AsyncMAResponseQueueTomEEProcessor processor = new AsyncMAResponseQueueTomEEProcessor();
                    processor.setAssetJsonObj(assetJsonObj);
                    processor.setQueue(queue);
                    processor.setContentType(asset.getContentType());
                    processor.setSecuritySession(getSecuritySession(queue.getJobUserName()));
                    processorThread = new Thread(processor);
            	}else{
            		AsyncMAResponseQueueJBossProcessor processor = new AsyncMAResponseQueueJBossProcessor();
                    processor.setAssetJsonObj(assetJsonObj);
                    processor.setQueue(queue);
                    processor.setContentType(asset.getContentType());
                    processor.setSecuritySession(getSecuritySession(queue.getJobUserName()));
                    processorThread = new Thread(processor);
            	}
                // As a daemon the thread does not keep the JVM alive, and the servlet returns
                // without waiting for it.
                processorThread.setDaemon(true);
                processorThread.start();
            }else{
            	log.debug("Sending message for async processing: " + queue.getJobId());
               	// The message carries the login name of the request session, the job id, the JSON
               	// response serialized to a transportable form, and the content type.
               	Map<String, Object> messageMap = new HashMap<String, Object>();
               	messageMap.put("LoginName", session.getLoginName());
               	messageMap.put("JobID", queue.getJobId());
               	messageMap.put("RMAResponseObj", ObjectSerializationUtils.serializeObject(assetJsonObj));
               	messageMap.put("ContentType", asset.getContentType());
               	JmsUtil.sendMessages(JmsUtil.CONNECTION_FACTORY_JNDI_NAME, MessageConstants.QUEUE_NAME__MEDIA_ANALYSIS_JOB, "Start Processing Response of RMA JOB", JmsUtil.buildMessageListForOneMessageMap(messageMap), false, false);
            }
			// Success leaves the entry INPROGRESS, so finally does not write it back here.
			response.setStatus(HttpServletResponse.SC_OK);
		} catch (BaseTeamsException e) {
			if (queue != null) {
				queue.setStatus(MediaAnalysisQueueStatus.ERROR);
				queue.setErrorDetails(e.getMessage());
			}else {
				log.error(e.getMessage());
			}
			// Service-level failures such as a failed lookup, a non-INPROGRESS entry or a non-OK
			// status answer 500.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}catch(IllegalArgumentException | ParseException ex){
			if (queue != null) {
				queue.setStatus(MediaAnalysisQueueStatus.ERROR);
				queue.setErrorDetails(ex.getMessage());
			}else {
				log.error(ex.getMessage());
			}
			// Malformed input, meaning an empty body, a missing job_id or status, or unparseable
			// JSON, answers 400.
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		} finally {
			try {
				// Writes back only entries no longer INPROGRESS, in practice those just marked
				// ERROR, stamping the end time first; a failed write is logged and does not change
				// the response code.
				if (queue != null && !queue.getStatus().equals(MediaAnalysisQueueStatus.INPROGRESS)) {
					queue.setEndTime(Calendar.getInstance().getTime());
					MediaAnalysisServices.getInstance().updateAssetinQueue(queue, session);
				}
			} catch (BaseTeamsException e) {
				LogUtils.logException(e, "Unable to update Media Analysis Queue: " + queue.getJobId(), true);
			}
			// Runs after the queue write so the session is still valid for updateAssetinQueue.
			logoutSession(session);
		}
		log.trace("<<doPost()");
	}

	/**
	 * Reads the whole body as UTF-8 and parses it; a null stream or an empty body gives null, and
	 * the stream is closed quietly after reading.
	 */
	private JSONObject getAssetObject(HttpServletRequest request) throws ParseException, IOException {
		JSONObject jsonObj = null;
		JSONParser parser = new JSONParser();
		ServletInputStream servInputStr = request.getInputStream();
		if (servInputStr != null) {
			String servletBody = IOUtils.toString(servInputStr, "UTF-8");
			if (servletBody.length() > 0) {
				jsonObj = (JSONObject) parser.parse(servletBody);
			}
			IOUtils.closeQuietly(servInputStr);
		}
		return jsonObj;
	}

    /**
     * A null user id falls back to the JOB/CONFIG/JOB_USER preference, defaulting to "tsuper",
     * before a local session is created for that user.
     */
    private SecuritySession getSecuritySession(String jobUserId) throws BaseTeamsException{
        if (jobUserId == null) {
            jobUserId = Preferences.getPreference("JOB", "CONFIG", "JOB_USER", "tsuper");
        }
        LocalAuthenticationServices localAuthServices = LocalAuthenticationServices.getInstance();
        return localAuthServices.createLocalSession(jobUserId);
    }
	
	/**
	 * Null sessions are ignored and a failed logout is only logged, so this cleanup never throws
	 * out of finally.
	 */
	private void logoutSession(SecuritySession session) {
		if (session != null) {
			AuthenticationServices authServices = AuthenticationServices.getInstance();
			try {
				authServices.logout(session);
			} catch (BaseTeamsException e) {
				LogUtils.logException(e, "Session logout failed for the session with id:" + session.getId(), true);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// GET requests run the same callback handling as POST.
		doPost(req, resp);
	}
}
