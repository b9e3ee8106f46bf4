/*
 * Shows the log data of one server node in the admin UI. The "server" request parameter is
 * URL-decoded and, if not blank, the caller must pass the MANAGE_ENVIRONMENT check. The node's
 * protocol, id and port then come from OperationalServices. The action sends an HTTP GET to that
 * node's getlogs action, reads the body into a string, unmarshals it into ServerData and stores it
 * as the "serverdata" request attribute. Any exception becomes a resolved error message, and the
 * finally block forwards to either the error page or showServerLogsJSP.
 */
package com.weldero.mediamanager.servlet.operationaltasks;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.encode.URLEncodedUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.operationaltasks.ServerInfo;
import com.weldero.mediamanager.operationaltasks.services.OperationalServices;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBIntrospector;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

import ttsg_teams.admin.security.TSecCtx;

public class ShowServerLogsAction extends DispatcherAction
{
    private static final Log log = LogFactory.getLog(ShowServerLogsAction.class);

    public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
            throws ServletException, IOException
    {
        log.trace(">>ShowServerLogsAction");
        // Both are declared outside the try because the finally block reads them: server is always
        // echoed back as a request attribute, and a non-blank errMsg selects the error page.
        String server = null;
        String errMsg = null;
        try
        {
            server = URLEncodedUtils.decodeURL(request.getParameter("server"));

            // A blank or missing parameter skips the permission check and the remote fetch, so the
            // page is rendered with a title and no "serverdata" attribute.
            if (StringUtils.isNotBlank(server))
            {
                // Check for the permissions
                WebAdminSession adminSession = getWebAdminSession(request);
                TSecCtx secCtx = adminSession.getSecurityCtx();
                SecuritySession securitySession = new SecuritySession(secCtx);
                // On a restricted token the error page is forwarded and the method returns, but
                // the finally block still runs; its response.isCommitted() check is what keeps the
                // request from being forwarded a second time.
                if (Common.isTokenRestricted(securitySession, "MANAGE_ENVIRONMENT"))
                {
                    request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                    forwardToJsp("error", request, response);
                    return;
                }

                ServerInfo sInfo = OperationalServices.getInstance().getServerNodeInfoById(server, securitySession);
                String serverURL = sInfo.getProtocol() + "://" + sInfo.getId() + ":" + sInfo.getPort();
                // try-with-resources closes the client once the body has been read or an exception
                // has left the block.
                try (CloseableHttpClient client = HttpClientBuilder.create().build())
                {
                    String httpGetURI = serverURL + "/teams/ServerManager.do?action=getlogs";
                    log.debug("Http Get URI: " + httpGetURI);
                    // The caller's own session id and message digest are sent as query parameters,
                    // so the remote node handles the call under the same session.
                    HttpGet get = new HttpGet(httpGetURI
                            + "&session_id=" + securitySession.getId() + "&security_digest=" + securitySession.getMessageDigest());
                    HttpResponse clientResponse = client.execute(get);
                    int statusCode = clientResponse.getStatusLine().getStatusCode();

                    // Any status other than 200 throws message id "logs-retrieval-failed", which
                    // the catch block looks up in the resource bundle.
                    if (statusCode != HttpURLConnection.HTTP_OK)
                        throw new BaseTeamsException("logs-retrieval-failed", "Unable to retrieve logs from server");

                    InputStream responseStream = clientResponse.getEntity().getContent();
                    StringWriter writer = new StringWriter();
                    try
                    {
                        IOUtils.copy(responseStream, writer);
                    }
                    finally
                    {
                        // The stream is closed even when the copy fails part way.
                        IOUtils.closeQuietly(responseStream);
                    }
                    log.trace("getlogs response:" + writer.toString());

                    // JAXBIntrospector.getValue unwraps a JAXBElement if the deserializer returned
                    // one, and otherwise returns the object as it is, before the cast to
                    // ServerData.
                    ServerData sData = (ServerData) JAXBIntrospector.getValue(JaxbSerializationUtil.deserializeString(writer.toString(), ServerData.class));
                    request.setAttribute("serverdata", sData);
                }
            }
            // Set only when nothing threw; the permission-denied return leaves it unset.
            request.setAttribute("template_title", "Server Logs");
        }
        catch (Exception e)
        {
            log.warn("Retrieve server logs - TeamsException from wrapper - " + e.getMessage());
            // A BaseTeamsException gives its message id, and any other exception uses its message
            // text as the key into the resource bundle.
            String msgId = (e instanceof BaseTeamsException) ? ((BaseTeamsException) e).getMessageId() :
                    e.getMessage();
            try
            {
                errMsg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", msgId);
            }
            catch (Exception e1)
            {
                // If the bundle lookup throws, the fallback is the debug message of a
                // BaseTeamsException or the plain exception message.
                errMsg = (e instanceof BaseTeamsException) ?
                        ((BaseTeamsException) e).getDebugMessage() :
                        e.getMessage();
            }
            // This guarantees a non-blank errMsg after any exception, so the finally block always
            // picks the error page on failure.
            if (StringUtils.isBlank(errMsg))
                errMsg = e.toString();
            setErrorMessage(request, errMsg);
            log.error(ExceptionUtils.getFullStackTrace(e));
        }
        finally
        {
            request.setAttribute("server", server);
            if (response.isCommitted())
                log.debug("Access denied page already sent");
            else if (StringUtils.isNotBlank(errMsg))
                forwardToJsp("error", request, response);
            else
                forwardToJsp("showServerLogsJSP", request, response);
        }

        log.trace(">>ShowServerLogsAction");
    }
}
