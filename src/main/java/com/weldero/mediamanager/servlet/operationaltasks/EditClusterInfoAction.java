/*
 * Loads one cluster node record for editing and forwards to editclusterinfoJSP with it as the
 * clusteredNode attribute. After the MANAGE_ENVIRONMENT check, the node named by the serverId
 * parameter is fetched from OperationalServices. Its fields are copied into a ServerData along
 * with a derived base URL. A BaseTeamsException instead sets a localized error message before the
 * same forward.
 */
package com.weldero.mediamanager.servlet.operationaltasks;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.operationaltasks.ServerInfo;
import com.weldero.mediamanager.operationaltasks.services.OperationalServices;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class EditClusterInfoAction extends DispatcherAction {

    private static final Log log = LogFactory.getLog(EditClusterInfoAction.class);
    
    @Override
    public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
            throws ServletException, IOException {
        log.trace(">>EditClusterInfoAction");
        
        try {

            WebAdminSession adminSession = getWebAdminSession(request); 
            TSecCtx secCtx = adminSession.getSecurityCtx();
            SecuritySession securitySession = new SecuritySession(secCtx);

            // Restricted access goes to the error page and returns; the committed response stops
            // the finally block from also forwarding to the edit page.
            if(Common.isTokenRestricted(securitySession, "MANAGE_ENVIRONMENT")){
                request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                forwardToJsp("error", request, response);
                return;
            }
            
            String serverId = request.getParameter("serverId");
            // Created up front so an unknown serverId still gives the page a ServerData, just with
            // no fields filled.
            ServerData serverData = new ServerData();
            
            ServerInfo serverInfo = OperationalServices.getInstance().getServerNodeInfoById(serverId, securitySession); 

            if(serverInfo != null){
                
                serverData.setName(serverInfo.getId());
                serverData.setProtocol(serverInfo.getProtocol());
                serverData.setPort(serverInfo.getPort());
                serverData.setBaseUrl(serverInfo.getProtocol() + "://" 
                                      + serverInfo.getId()
                                      + (serverInfo.getPort() <= 0 ? "" : ":" + serverInfo.getPort())); 
                
            }
            
            log.trace("Retrieved Clustered Node Info");
            request.setAttribute("clusteredNode", serverData);
            
            request.setAttribute("template_title", "Cluster Info");
            
        } catch(BaseTeamsException e) {
            log.warn("Retrieve cluster information - TeamsException from wrapper - " + e.getMessage());
            String msgId = e.getMessageId();
            String msg =null;
            
            // The exception's message id is resolved against MessageResources; clusteredNode is
            // not set on this path, so the edit page opens with only the error.
            msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", msgId);
            setErrorMessage(request, msg);
            
         }finally{
            // the access-denied page has been sent already
            if (!response.isCommitted()) forwardToJsp("editclusterinfoJSP", request, response);
        }

        log.trace(">>EditClusterInfoAction");
    }
    
}
