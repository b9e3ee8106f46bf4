/*
 * Takes an admin request to act on a named service on one cluster node, then shows the cluster
 * overview page. The server and service names are URL-decoded, the caller's token is checked, and
 * the operation is sent as a form POST to that node's ServerManager.do. The caller's session id
 * and digest go with the POST so the receiving servlet can verify the same admin session. Whatever
 * the POST's outcome, the finally block reloads every node's status through ServerDataUtil and
 * forwards to the cluster info JSP, with any failure attached as an error message.
 */
package com.weldero.mediamanager.servlet.operationaltasks;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.encode.URLEncodedUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.operationaltasks.ServerInfo;
import com.weldero.mediamanager.operationaltasks.services.OperationalServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;

import ttsg_teams.admin.security.TSecCtx;

public class ManageServicesAction extends DispatcherAction  {
	private static final Log log = LogFactory.getLog(ManageServicesAction.class);
	 @Override
	    public void executeAction(HttpServletRequest request,
	            HttpServletResponse response, String actionName)
	            throws ServletException, IOException
	    {
		 log.trace(">>ManageServicesAction");
	     String server = URLEncodedUtils.decodeURL(request.getParameter("server"));
	     String serviceName = URLEncodedUtils.decodeURL(request.getParameter("servicename"));
	    
	     // Both parameters must be non-blank. Otherwise no permission check, remote call or
	     // forward happens, and only the trace lines are logged.
	     if (StringUtils.isNotBlank(server) && StringUtils.isNotBlank(serviceName)) {
	    	 log.debug("Managing the service:" + serviceName);
	    	 WebAdminSession adminSession = getWebAdminSession(request);
	         TSecCtx secCtx = adminSession.getSecurityCtx();
	         SecuritySession securitySession = new SecuritySession(secCtx);
	         // A restricted MANAGE_ENVIRONMENT token ends the request on the error page before any
	         // client is built, so the finally block below never runs in that case.
	         if (Common.isTokenRestricted(securitySession,"MANAGE_ENVIRONMENT")) {
	             request.setAttribute("errMsgs", "You do not have permission to perform this action.");
	             forwardToJsp("error", request, response);
	             return;
	         }
	    	 HttpClient httpClient = HttpClientBuilder.create().build();
	    	 String httpURI = null;
	    	 HttpResponse transactionResponse = null;
	    	 try {
	    		 ServerInfo serverInfo = OperationalServices.getInstance().getServerNodeInfoById(server,securitySession);
	    		 String serverUrl = serverInfo.getProtocol() + "://" + serverInfo.getId() + ":" + serverInfo.getPort();
	    		 // The operation value is read raw, not URL-decoded like the two names above, and
	    		 // is forwarded as is.
	    		 String serviceOperation = request.getParameter("operation");
	    		 httpURI = serverUrl + "/teams/ServerManager.do";
	    		 HttpPost transaction = new HttpPost(httpURI);
	    		 List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
	    		 postParameters.add(new BasicNameValuePair("action","manageservice"));
	    		 postParameters.add(new BasicNameValuePair("servicename",serviceName));
	    		 postParameters.add(new BasicNameValuePair("operation",serviceOperation));
	    		 // The receiving servlet uses these two values to retrieve this session and
	    		 // compare digests. A mismatch or a restricted token makes it answer 403, which
	    		 // lands in the non-200 branch below.
	    		 postParameters.add(new BasicNameValuePair("session_id",String.valueOf(securitySession.getId())));
	    		 postParameters.add(new BasicNameValuePair("security_digest",securitySession.getMessageDigest()));
	    		 transaction.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
	    		 transactionResponse = httpClient.execute(transaction);
	    		 int statusCode = transactionResponse.getStatusLine().getStatusCode();
	    		 // Any status other than 200 becomes a BaseTeamsException, so it goes through the
	    		 // same catch as a network failure. That includes 403 for a rejected session and
	    		 // 500 when the remote restart script exits non-zero.
	    		 if (statusCode != HttpServletResponse.SC_OK) {
	    			log.warn("Exception during service restart ");
	    			throw new BaseTeamsException("service-restart-failed","Unable to restart the service:" + serviceName);
	    		 } else {
	    			 log.debug("Service restart initiated..");
	    		 }
	    	 } catch (Exception e) {
	 			log.error("Restart service - TeamsException from wrapper - " +  e.getMessage());
	 			// A BaseTeamsException supplies its message id for the resource lookup; for any
	 			// other exception the raw exception message is used as the key.
	 			String msgId = e instanceof BaseTeamsException ? ((BaseTeamsException)e).getMessageId() : e.getMessage();
	 			String msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", msgId);
	 			setErrorMessage(request, msg);
	 			log.error(ExceptionUtils.getFullStackTrace(e));
	    	 } finally {
	    		 log.debug("Finally block for Indexer service");
	    		 // Both are closed here so the connection is released on success and failure
	    		 // alike. transactionResponse stays null when execute never returned.
	    		 HttpClientUtils.closeQuietly(transactionResponse);
	    		 HttpClientUtils.closeQuietly(httpClient);
	    		 List<ServerData> serverList = new ArrayList<ServerData>();
	    		 List<ServerInfo> serverInfoList = null;
					try {
						serverInfoList = OperationalServices.getInstance().getAllServerNodesInfo(securitySession);
					} catch (BaseTeamsException e) {
						log.error(e.getMessage());
						setErrorMessage(request, ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", e.getMessageId()));
					}
	    		 // An empty or failed node lookup leaves serverList empty, which also avoids
	    		 // asking ServerDataUtil for a zero-sized thread pool.
	    		 if (serverInfoList != null && serverInfoList.size() > 0) {
	    			 serverList = ServerDataUtil.getServerDataFromServerInfo(serverInfoList, securitySession);
	    		 }
	    		 log.trace("Retrieve Clustered Nodes Info");
	    		 request.setAttribute("clusteredNodes", serverList);
	    		 request.setAttribute("template_title","Cluster Info");
	    		 forwardToJsp("showclusterinfoJSP", request, response);
	    	 }
	     }
	    	 
	    	 
	     log.trace(">>ManageServicesAction");
	    }

}
