/*
 * Runs on each cluster node and serves that node's side of server management: listing log files,
 * zipping logs for download, checking the indexer and scheduling service restarts. Every request
 * must first present the session id and matching digest of a session whose MANAGE_ENVIRONMENT
 * token is not restricted; ManageServicesAction and ServiceStatus send exactly these when they
 * post here. The action parameter then picks a branch. Results reach callers mainly through the
 * HTTP status code, which they compare against 200, and any exception inside the try becomes a
 * 500.
 */
package com.weldero.mediamanager.servlet.operationaltasks;

import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.io.FileUtils;
import com.eldanex.common.lang.ProcessResult;
import com.eldanex.common.lang.ProcessUtils;
import com.eldanex.common.net.HostnameUtils;
import com.eldanex.common.prefs.PrefData;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.ZipUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.system.services.SystemServices;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;
import com.privoza.servlet.common.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerManagerServlet extends HttpServlet {

	private static final Log log = LogFactory
			.getLog(ServerManagerServlet.class);
	public static final String OPERATION = "action";
	public static final String GET_LOGS = "getlogs";
	public static final String DOWNLOAD_LOGS = "downloadlogs";
	public static final String DOWNLOAD_ALL_LOGS = "downloadalllogs";
	public static final String MANAGE_SERVICE = "manageservice";
	

	@Override
	protected void doPost(HttpServletRequest req, final HttpServletResponse resp)
			throws ServletException, IOException {
		try {
			// the calling node proves the signed-in admin's session
			String sessionId = req.getParameter("session_id");
			// Only an all-digit session id is looked up. Anything else, including a missing value,
			// is treated as no session.
			SecuritySession session = NumberUtils.isDigits(sessionId) ? AuthenticationServices.getInstance().retrieveSecuritySessionInternal(Long.parseLong(sessionId)) : null;
			// A missing session, a digest that differs from the posted one, or a restricted token
			// all give 403 with no body.
			if (session == null || !session.getMessageDigest().equals(req.getParameter("security_digest")) || Common.isTokenRestricted(session, "MANAGE_ENVIRONMENT")) {
				resp.setStatus(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
			String managerAction = req.getParameter(OPERATION);
			log.info("ManagerAction : " + managerAction);
			log.debug("ManagerAction : " + managerAction);
			// The exclusion list is a comma-separated preference that defaults to .lck. Each entry
			// is later applied as a case-insensitive regex to log file names.
			String [] fileExclusionPatterns = Preferences.getPreference("MANAGE_ENVIRONMENT", "GENERAL", "LOG_FILES_EXCLUSION_LIST",".lck").split(",");
			List<String> logExclustionPatternList = Arrays.asList(fileExclusionPatterns);

			// An empty inclusion list means every log file that passes the exclusions is listed.
			// The result is serialized as a ServerData document through JAXB.
			if (managerAction.equalsIgnoreCase(GET_LOGS)) {
				List<File> logFiles = ServerDataUtil.getAllServerLogs(
						new ArrayList<String>(),logExclustionPatternList);
				ServerData data = new ServerData();
				data.setLogs(logFiles);

				String getLogFilesResponse = JaxbSerializationUtil.serializeObjectToString(data);
				resp.getOutputStream().write(getLogFilesResponse.getBytes());
				resp.flushBuffer();
			}

			if (managerAction.equalsIgnoreCase(DOWNLOAD_LOGS) || managerAction.equalsIgnoreCase(DOWNLOAD_ALL_LOGS)) {
				// For downloadalllogs the empty string is never used as a name list, because that
				// action passes an empty inclusion list below.
				String logFilesStr = managerAction.equalsIgnoreCase(DOWNLOAD_LOGS) ? req.getParameter("filelist") : "";
				// A selected-logs download with no filelist returns at once, leaving an empty
				// response with the default status.
				if (StringUtils.isBlank(logFilesStr) && managerAction.equalsIgnoreCase(DOWNLOAD_LOGS)) { 
					return;					
				}
				String[] logFileNames = logFilesStr.split(",");

				List<String> logsToGet = Arrays.asList(logFileNames);
				List<File> logFiles = ServerDataUtil.getAllServerLogs(
				    managerAction.equalsIgnoreCase(DOWNLOAD_LOGS) ? logsToGet : new ArrayList<String>(),logExclustionPatternList);

				String hostName = HostnameUtils.getHostname();
				// Every request on this node writes the same hostname_logs.zip. The class lock
				// stops one request from deleting or rewriting the archive while another builds or
				// streams it.
				synchronized (ServerManagerServlet.class) {
				File outputFile = new File(
						ServerDataUtil.SERVER_LOGS_DIR, hostName + "_logs.zip");

				if(outputFile.exists()) {
					FileUtils.deleteFile(outputFile.getAbsolutePath());
				}

				if (logFiles != null) {
					List<String> logsToZip = new ArrayList<String>();
					for (File lFile : logFiles) {
						logsToZip.add(lFile.getName());
					}
					ZipUtils.zipRelativeDirectory(ServerDataUtil.SERVER_LOGS_DIR, logsToZip, outputFile, ZipUtils.STORAGE_METHOD__COMPRESS, ZipUtils.COMPRESSION_LEVEL__DEFAULT);
					// The redirect path is used only when the zip file is absent after zipping.
					streamDownloadContent(outputFile,"/Admin.do?action=showclusterinfo",req, resp);
				}
				}
			}

			if (managerAction.equalsIgnoreCase(MANAGE_SERVICE)) {
				String serviceName = req.getParameter("servicename");
				String serviceOperation = req.getParameter("operation");
				// The timeout comes from the HTTP_TIME_OUT system setting. A missing, unparsable
				// or non-positive value falls back to 10, and the value is multiplied by 1000
				// before it is passed to each command.
				int timeOut = 0;
				try {
					PrefDataId dataId = new PrefDataId("MANAGE_ENVIRONMENT", "GENERAL", "HTTP_TIME_OUT");
					Map<PrefDataId, PrefData> map = SystemServices.getInstance().retrievePublicSystemConfiguration();
					PrefData prefData = map.get(dataId);
					if (prefData != null) {
						timeOut = Integer.valueOf(prefData.getValue());
					}
				} catch (Exception e) {
					log.debug("Unable to retrieve system setting",e);
				}
				if (timeOut <= 0) {
					timeOut = 10;
				}
				
				log.info("Invoking service :" + serviceOperation + " on the service:" + serviceName);
				boolean isUnix = SystemProperty.isUnixEnv();
				if (serviceOperation != null) {
					// Only the indexer has a status check. Exit code 0 from the probe gives 200
					// and anything else gives 417, which ServiceStatus reads as indexer down. For
					// other service names no status is set, so the response keeps its default.
					if (serviceOperation.equalsIgnoreCase("statusCheck")) {
						if (serviceName.toLowerCase().equalsIgnoreCase("indexer")) {
							String [] metaCommand = new String[2];
							if (isUnix) {
								metaCommand[0] = "jps";
								metaCommand[1] = "-mlvV | grep com.eldanex.indexer.IndexAssets";
							} else {
								metaCommand[0] = "sc";
								metaCommand[1] = "query OpenTextIndexer | find /I \"STATE\" | find \"RUNNING\"";
							}
							ProcessResult cmdResult = ProcessUtils.execCommand(metaCommand,null,true,true,(timeOut * 1000),1024000);
						     log.debug("Service manager result:" + cmdResult.getExitValue());
							if (cmdResult.getExitValue() != 0) {
								resp.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
							} else {
								resp.setStatus(HttpServletResponse.SC_OK);
							}
						}
					} else if (serviceOperation.equalsIgnoreCase("restart")){
						List<String> command = new ArrayList<String>();
						String serviceManagerExec = null;
						String teamsBin = ServerDataUtil.SERVER_BIN_DIR.getPath(); 
						command.add("schedule-service-restart"  +  (isUnix ? ".sh" : ".bat"));
						  
						command.add(teamsBin);
						
						
						// Names other than otmm and indexer add neither a manager nor an argument,
						// so the script receives only the bin path and the trigger time.
						if(serviceName.toLowerCase().equals("otmm")){
							serviceManagerExec = isUnix ? "mediamanagement-process-manager" : "restart-service.bat"; 
							command.add(serviceManagerExec);
							command.add(isUnix ? serviceOperation : "otmm");
						} else if (serviceName.toLowerCase().equals("indexer")) {
							serviceManagerExec = isUnix ? "indexer-process-manager" : "restart-service.bat";
							command.add(serviceManagerExec);
							command.add(isUnix ? serviceOperation : "indexer");
						}
						
						//Passing the restart time to schedule-service-restart
						
						Calendar calendar = Calendar.getInstance();
						// The trigger is two minutes from now, formatted as
						// month/day/year_hour:minute:second. The literal underscore keeps it a
						// single argument.
						calendar.add(Calendar.MINUTE, 2);
						DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy_HH:mm:ss");
						Date fromDateDt = calendar.getTime();
						String triggerDate = formatter.format(fromDateDt);
						command.add(triggerDate);
						
						final String[] cmdArr = command.toArray(new String[command.size()]);
						ProcessResult result = ProcessUtils.execCommand(cmdArr,ServerDataUtil.SERVER_BIN_DIR,false,true,(timeOut * 1000),1024000);
					     log.debug("Service manager result:" + result.getExitValue());
						if (StringUtils.isNotBlank(result.getStandardErrContents())) {
							log.error("Error occurred restarting the service: " + result.getStandardErrContents());
						}
						// A non-zero exit becomes an exception, so the catch below answers 500,
						// which ManageServicesAction reports as a failed restart. A zero exit sets
						// no status, and the default 200 is taken as success.
						if (result.getExitValue() != 0) {
							log.error("manage-service-failed : An error occurred while restarting service");
							throw new BaseTeamsException("manage-service-failed","An error occurred while restarting service");
						}
					}  
				}
			}
		} catch (Exception e) {
			// No forward follows, so callers see only the 500 status.
			req.setAttribute("errMsgs",
					"An error has occurred. Please contact system administrator.");
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			log.error(ExceptionUtils.getFullStackTrace(e));
		}

	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// GET requests go through the same session check and dispatch as POST.
		doPost(req, resp);
	}

	/**
	 * Streams a finished file as an attachment, or forwards to errorRedirectPath with an error
	 * message when the file does not exist.
	 */
	private void streamDownloadContent(File downloadFile, String errorRedirectPath, HttpServletRequest request, HttpServletResponse response) throws FileNotFoundException, IOException, ServletException {
		if(downloadFile.exists()) {
			FileInputStream inputStream = new FileInputStream(
					downloadFile);

			// get MIME type of the file
			String responseMimeType = request.getServletContext()
					.getMimeType(downloadFile.getAbsolutePath());
			if (responseMimeType == null) {
				// set to binary type if MIME mapping not found
				responseMimeType = "application/octet-stream";
			}

			// set content attributes for the response
			response.setContentType(responseMimeType);
			response.setContentLength((int)downloadFile.length());

			// set headers for the response
			String headerKey = "Content-Disposition";
			String headerValue = String.format(
					"attachment; filename=\"%s\"",
					downloadFile.getName());
			response.setHeader(headerKey, headerValue);

			try {
				FileUtils.copy(inputStream, response.getOutputStream(), 4096);
			} finally {
				IOUtils.closeQuietly(inputStream);
			}
			// Closing the servlet output stream ends the response once the copy is done.
			IOUtils.closeQuietly(response.getOutputStream());

		} else {
			log.error("Zip file doesn't exist:" + downloadFile.getAbsolutePath());
			request.setAttribute("errMsgs",
					"An error has occurred. Please contact system administrator.");
			RequestDispatcher rd = request
					.getRequestDispatcher(errorRedirectPath);
			rd.forward(request, response);
		}

	}

}
