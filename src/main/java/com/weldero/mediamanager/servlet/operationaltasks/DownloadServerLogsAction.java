/*
 * Fetches log files from one cluster node over HTTP and streams them back to the admin's browser.
 * The node is looked up by the decoded server parameter, and a URL is built from its protocol, id
 * and port. The node's ServerManager.do is then asked for all logs by GET, or for the listed files
 * by POST, sending the caller's session id and digest. The node's Content-Disposition header and
 * body are copied into this response. Any failure becomes a localized error message and a forward
 * to the error page, provided nothing has been written yet.
 */
package com.weldero.mediamanager.servlet.operationaltasks;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.encode.URLEncodedUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.io.FileUtils;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.operationaltasks.ServerInfo;
import com.weldero.mediamanager.operationaltasks.services.OperationalServices;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;

import ttsg_teams.admin.security.TSecCtx;

public class DownloadServerLogsAction extends DispatcherAction {

    private static final Log log = LogFactory.getLog(DownloadServerLogsAction.class);
    
    @Override
    public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
            throws ServletException, IOException {
        
        log.trace(">>DownloadServerLogsAction");
        // Both parameters arrive URL-encoded; a blank server leaves the method without writing or
        // forwarding anything.
        String server = URLEncodedUtils.decodeURL(request.getParameter("server"));
        String fileList = URLEncodedUtils.decodeURL(request.getParameter("filelist"));
        String errMsg = null;
        
        if(StringUtils.isNotBlank(server)){
            
            WebAdminSession adminSession = getWebAdminSession(request); 
            TSecCtx secCtx = adminSession.getSecurityCtx();
            SecuritySession securitySession = new SecuritySession(secCtx);

            if(Common.isTokenRestricted(securitySession, "MANAGE_ENVIRONMENT")){
                request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                forwardToJsp("error", request, response);
                return;
            }
            
            // Created before the try so finally can close it whatever happens; content likewise
            // stays null until the node's body is opened.
            CloseableHttpClient httpClient = HttpClientBuilder.create().build();
            String httpURI = null;
            HttpResponse transactionResponse = null;
            InputStream content = null;

            try{
                
                ServerInfo serverInfo = OperationalServices.getInstance().getServerNodeInfoById(server, securitySession);
                String serverUrl = serverInfo.getProtocol() + "://" + serverInfo.getId() + ":" + serverInfo.getPort();
                
                // No file list means the whole log set by GET with the credentials in the query
                // string; otherwise a form POST carries the file list along with the same
                // credentials.
                if (StringUtils.isBlank(fileList)) {
                    
                    httpURI = serverUrl + "/teams/ServerManager.do?action=downloadalllogs";
                    log.trace("Http URI: " + httpURI);
                    HttpGet transaction = new HttpGet(httpURI
                            + "&session_id=" + securitySession.getId() + "&security_digest=" + securitySession.getMessageDigest());
                    transactionResponse = httpClient.execute(transaction);
                }
                else{
                    
                    httpURI = serverUrl + "/teams/ServerManager.do";
                    HttpPost transaction = new HttpPost(httpURI);
                    
                    List <BasicNameValuePair> postParameters = new ArrayList<>();
                    
                    postParameters.add(new BasicNameValuePair("action", "downloadlogs"));
                    postParameters.add(new BasicNameValuePair("filelist", fileList));
                    postParameters.add(new BasicNameValuePair("session_id", String.valueOf(securitySession.getId())));
                    postParameters.add(new BasicNameValuePair("security_digest", securitySession.getMessageDigest()));
                    
                    transaction.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
                    
                    transactionResponse = httpClient.execute(transaction);
                }

                int statusCode = transactionResponse.getStatusLine().getStatusCode();
                // Any status other than 200 becomes a BaseTeamsException with message id
                // logs-download-failed, handled by the catch below.
                if(statusCode != 200){
                    throw new BaseTeamsException("logs-download-failed", "Unable to download logs from server");
                }
    
                content = transactionResponse.getEntity().getContent();
                
                String headerKey = "Content-Disposition";
                // The node's Content-Disposition value is passed through unchanged, so the browser
                // receives the file name the node chose.
                String headerValue = transactionResponse.getFirstHeader(headerKey).getValue();
                response.setHeader(headerKey,headerValue);
                
                // Copies the node's body into this response 4096 bytes at a time; once bytes are
                // flushed the response counts as committed.
                FileUtils.copy(content, response.getOutputStream(), 4096);
                
            }catch(Exception e){

                log.warn("Download server logs - TeamsException from wrapper - " + e.getMessage());
                
                //returns exception msgId if its BaseTeamsException 
                String msgId = (e instanceof BaseTeamsException) ? ((BaseTeamsException)e).getMessageId() : e.getMessage();
                
                // If the lookup throws, the debug message or plain message is used instead, and a
                // still blank result falls back to e.toString(), so errMsg is never blank once
                // this catch has run.
                try{
                    errMsg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", msgId);
                }catch(Exception e2) {
                    errMsg = (e instanceof BaseTeamsException) ? ((BaseTeamsException)e).getDebugMessage() : e.getMessage();
                }
                if(StringUtils.isBlank(errMsg)){
                    errMsg = e.toString();
                }
                
                setErrorMessage(request, errMsg);
                log.error(ExceptionUtils.getFullStackTrace(e));
                
            }finally{

                IOUtils.closeQuietly(content);
                IOUtils.closeQuietly(httpClient);
                // The forward to the error page can happen only while nothing has been sent; a
                // failure after streaming began just ends with the output stream closed.
                if(StringUtils.isNotBlank(errMsg) && !response.isCommitted()){

                    forwardToJsp("error", request, response);
                    return;
                    
                }else{
                    
                    IOUtils.closeQuietly(content);
                    IOUtils.closeQuietly(response.getOutputStream());
                    
                }

            }

        }
        
        log.trace(">>DownloadServerLogsAction");

    }

}
