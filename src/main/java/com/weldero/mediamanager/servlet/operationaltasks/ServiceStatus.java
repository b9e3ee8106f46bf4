/*
 * Polls one cluster node for whether its web application and its indexer are running;
 * ServerDataUtil runs these tasks in parallel. Each call builds its own HTTP client with the
 * configured timeout and fills a ServerData with the node's name, protocol, port and base URL. It
 * then probes the node and closes the client. The indexer is probed only when the web application
 * answers, because that probe goes through the node's ServerManager.do and carries the caller's
 * session id and digest.
 */
package com.weldero.mediamanager.servlet.operationaltasks;

import com.eldanex.common.prefs.PrefData;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.services.SystemServices;
import com.weldero.mediamanager.operationaltasks.ServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * Helper task to fetch the status of hosts
 * 
 */
public class ServiceStatus implements Callable<ServerData> {
    private static final Log log = LogFactory.getLog(ServiceStatus.class);
    private ServerInfo serverInfo;
    private SecuritySession session;
    /**
     * Set by initHttpClient at the start of each call and closed when that call ends.
     */
    private CloseableHttpClient client = null;
    
    public ServiceStatus(ServerInfo serverInfo, SecuritySession session) {
        this.serverInfo = serverInfo;
        this.session = session;
    }
    
    @Override
    public ServerData call() throws Exception {
        initHttpClient();
        try {
            ServerData serverData = new ServerData();
            serverData.setName(serverInfo.getId());
            serverData.setProtocol(serverInfo.getProtocol());
            serverData.setPort(serverInfo.getPort());
            serverData.setBaseUrl((serverInfo.getProtocol() + "://" + serverInfo.getId() + (serverInfo.getPort() <= 0 ? "" : (":" + serverInfo.getPort()))));
            
            // An unreachable node is returned with only its address fields set, and its indexer is
            // not queried.
            if (isOTMMServiceActive(serverData.getBaseUrl())) {
                serverData.setActive(true);
                serverData.setIndexerActive(isIndexerServiceActive(serverData.getBaseUrl()));
            }
            
            return serverData;
        } finally {
            client.close();
        }
    }
    
    private boolean isOTMMServiceActive(final String url) {
        boolean status = false;
        // A GET of a static image under the admin pages serves as the liveness probe. Only status
        // 200 counts as up; a connection error or timeout counts as down.
        String httpGetURI = url + "/teams/images/admin/ping/warning.gif";
        HttpGet transaction = new HttpGet(httpGetURI);
        try {
            log.debug("Http Get URI: " + httpGetURI);
            HttpResponse transactionResponse = client.execute(transaction);
            log.debug("Http Response : " + transactionResponse);
            status = transactionResponse.getStatusLine().getStatusCode() == 200;
        } catch (Exception e) {
            log.debug("Uanble to connect OTMM service");
        }
        
        if (status) {
            log.debug("OTMM is up and running");
        } else {
            log.debug("OTMM service is unreachable or down.");
        }
    	
        return status;
    }
    
    private boolean isIndexerServiceActive(final String url) {
        boolean status = false;
        
        // The form matches the one ManageServicesAction sends but asks for statusCheck. The
        // servlet answers 200 when its probe command exits 0, 417 otherwise, and 403 if the
        // session is rejected, so only 200 means running.
        String httpURI = url + "/teams/ServerManager.do";
        List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
        postParameters.add(new BasicNameValuePair("action","manageservice"));
        postParameters.add(new BasicNameValuePair("servicename","indexer"));
        postParameters.add(new BasicNameValuePair("operation","statusCheck"));
        postParameters.add(new BasicNameValuePair("session_id",String.valueOf(session.getId())));
        postParameters.add(new BasicNameValuePair("security_digest",session.getMessageDigest()));
        HttpPost httpPostReq = new HttpPost(httpURI);
        try {
            httpPostReq.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
            HttpResponse transactionResponse = client.execute(httpPostReq);
            status = transactionResponse.getStatusLine().getStatusCode() == 200;
        } catch (Exception e) {
            log.debug("Uanble to connect OpenText Indexer service");
        }
        
        if (status) {
            log.debug("OpenText Indexer is up and running");
        } else {
            log.debug("OpenText Indexer service is unreachable or down.");
        }
        
        return status;
    }
    
	private void initHttpClient() {
		int timeout = 0;
		try {
			PrefDataId dataId = new PrefDataId("MANAGE_ENVIRONMENT", "GENERAL", "HTTP_TIME_OUT");
			Map<PrefDataId, PrefData> map = SystemServices.getInstance().retrievePublicSystemConfiguration();
			PrefData prefData = map.get(dataId);
			if (prefData != null) {
				timeout = Integer.valueOf(prefData.getValue());
			}
		} catch (Exception e) {
			log.debug("Unable to retrieve system setting", e);
		}
		// A missing, unparsable or non-positive HTTP_TIME_OUT falls back to 10 seconds.
		if (timeout <= 0) {
			timeout = 10;
		}
		// The same value in milliseconds bounds connecting, waiting for a pooled connection and
		// each socket read. With the default, each limit is 10000 ms.
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(timeout * 1000)
				.setConnectionRequestTimeout(timeout * 1000)
				.setSocketTimeout(timeout * 1000).build();
		client = HttpClientBuilder.create().setDefaultRequestConfig(config)
				.build();
	}    
}
