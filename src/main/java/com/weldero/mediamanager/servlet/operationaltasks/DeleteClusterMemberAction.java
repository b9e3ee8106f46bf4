/*
 * Handles the admin request that removes one cluster node record and then redisplays the cluster
 * list. After the MANAGE_ENVIRONMENT check, it deletes the node named by the server parameter and
 * reloads all nodes through OperationalServices. It then forwards to showclusterinfoJSP with the
 * refreshed list. A BaseTeamsException instead forwards there with a localized error message.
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
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class DeleteClusterMemberAction extends DispatcherAction {

    private static final Log log = LogFactory.getLog(DeleteClusterMemberAction.class);
    
    @Override
    public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
            throws ServletException, IOException {
        log.trace(">>DeleteClusterMemberAction");
        
        try {

            WebAdminSession adminSession = getWebAdminSession(request); 
            TSecCtx secCtx = adminSession.getSecurityCtx();
            SecuritySession securitySession = new SecuritySession(secCtx);

            // A restricted token forwards to the error page and returns; the finally block then
            // finds the response committed and skips its own forward.
            if(Common.isTokenRestricted(securitySession, "MANAGE_ENVIRONMENT")){
                request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                forwardToJsp("error", request, response);
                return;
            }
            
            String nodeName = request.getParameter("server");
            // Deletion runs before the reload so the page shows the node list as stored after the
            // delete.
            OperationalServices.getInstance().deleteServerNodeInfo(nodeName, securitySession);
            
            // An empty list is the default, so a null or empty service result still gives the page
            // a list with no entries.
            List<ServerData> serverList = new ArrayList<>();
            List<ServerInfo> serverInfoList = OperationalServices.getInstance().getAllServerNodesInfo(securitySession);
            if(serverInfoList != null && serverInfoList.size() > 0){
                serverList = ServerDataUtil.getServerDataFromServerInfo(serverInfoList, securitySession);
            }
            
            request.setAttribute("clusteredNodes", serverList);
            
            request.setAttribute("template_title", "Cluster Info");
            
        } catch(BaseTeamsException e) {
            log.warn("Delete cluster member info - TeamsException from wrapper - " + e.getMessage());
            String msgId = e.getMessageId();
            String msg =null;
            
            // The exception's message id is resolved against MessageResources; clusteredNodes is
            // not set on this path, so the page renders with the error and no node list.
            msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", msgId);
            
           setErrorMessage(request, msg);
        }finally{
            // the access-denied page has been sent already
            if (!response.isCommitted()) forwardToJsp("showclusterinfoJSP", request, response);
        }
        
        log.trace(">>DeleteClusterMemberAction");

    }

}
