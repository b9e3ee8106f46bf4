/*
 * Updates the protocol and port of one cluster node and then shows the refreshed list of all
 * nodes. After the MANAGE_ENVIRONMENT check, the nodeName, nodeProtocol and nodePort parameters
 * are turned into a ServerInfo and saved through OperationalServices. Every node is then read back
 * and converted by ServerDataUtil into the "clusteredNodes" request attribute. Each failure path
 * sets an error message on the request, and the finally block forwards to showclusterinfoJSP
 * unless the response is already committed.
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

public class UpdateClusterInfoAction extends DispatcherAction
{
    private static final Log log = LogFactory.getLog(UpdateClusterInfoAction.class);

    public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
            throws ServletException, IOException
    {
        log.trace(">>DisplayClusterInfoAction");
        try
        {
            // Check for the permissions
            WebAdminSession adminSession = getWebAdminSession(request);
            TSecCtx secCtx = adminSession.getSecurityCtx();
            SecuritySession securitySession = new SecuritySession(secCtx);
            // A restricted token forwards to the error page and returns; the finally block then
            // sees a committed response and does not forward again.
            if (Common.isTokenRestricted(securitySession, "MANAGE_ENVIRONMENT"))
            {
                request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                forwardToJsp("error", request, response);
                return;
            }

            //get all the parameters
            String nodeName = request.getParameter("nodeName");
            String nodeProtocol = request.getParameter("nodeProtocol");
            String nodePort = request.getParameter("nodePort");

            ServerInfo server = new ServerInfo();
            // nodeName is used as the node id as given, with no blank or null check here.
            server.setId(nodeName);
            // The protocol is stored upper-cased, so "http" becomes "HTTP". A missing nodeProtocol
            // parameter throws a NullPointerException here, which the catch below reports.
            server.setProtocol(nodeProtocol.toUpperCase());
            // A non-numeric nodePort throws NumberFormatException, which the catch below reports.
            server.setPort(Integer.valueOf(nodePort));

            // The update runs before the node list is read, so the list below is fetched after the
            // change is stored.
            OperationalServices.getInstance().updateServerNodeInfo(server, securitySession);

            // The list starts empty, so the page gets an empty list, not null, when
            // getAllServerNodesInfo returns null or no nodes.
            List<ServerData> clusteredNodesInfo = new ArrayList<ServerData>();
            List<ServerInfo> serversInfo =
                    OperationalServices.getInstance().getAllServerNodesInfo(securitySession);

            if (serversInfo != null && serversInfo.size() > 0)
                clusteredNodesInfo = ServerDataUtil.getServerDataFromServerInfo(serversInfo, securitySession);

            log.trace("Retrieve Clustered Nodes Info");
            request.setAttribute("clusteredNodes", clusteredNodesInfo);
            request.setAttribute("template_title", "Cluster Info");
        }
        catch (BaseTeamsException e)
        {
            log.warn("Retrieve cluster information - TeamsException from wrapper - " + e.getMessage());
            // The exception's message id is mapped to display text through the resource bundle.
            String msgId = e.getMessageId();
            String msg = null;
            msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", msgId);
            setErrorMessage(request, msg);
        }
        catch (NullPointerException e)
        {
            log.warn("Update cluster information - missing protocol - " + e.getMessage());
            setErrorMessage(request, "A protocol and a numeric port are required.");
        }
        catch (NumberFormatException e)
        {
            log.warn("Update cluster information - invalid port - " + e.getMessage());
            setErrorMessage(request, "A protocol and a numeric port are required.");
        }
        finally
        {
            // Forwards on success and after a Teams exception alike. Any error message has already
            // been set on the request.
            // the access-denied page has been sent already
            if (!response.isCommitted()) forwardToJsp("showclusterinfoJSP", request, response);
        }

        log.trace(">>DisplayClusterInfoAction");
    }
}
