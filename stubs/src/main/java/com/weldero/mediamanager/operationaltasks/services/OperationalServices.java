package com.weldero.mediamanager.operationaltasks.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;
import com.weldero.mediamanager.operationaltasks.ServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the backend server: the nodes of the cluster. The nodes come from the seed data; a
 * value "${name:default}" there is read from the system property of that name (so the node of this
 * machine gets the port this app runs on).
 */
public class OperationalServices {

	private static final OperationalServices instance = new OperationalServices();

	private static final Pattern PROPERTY = Pattern.compile("\\$\\{([^:}]+):?([^}]*)\\}");

	public static OperationalServices getInstance() {
		return instance;
	}

	private static Map<String, ServerInfo> nodes() {
		Map<String, ServerInfo> nodes = Store.map("clusterNodes");
		synchronized (nodes) {
			if (nodes.isEmpty() && !Store.map("clusterSeeded").containsKey("done")) {
				Store.map("clusterSeeded").put("done", Boolean.TRUE);
				for (Map<String, String> row : Store.seedRows("clusternode")) {
					ServerInfo node = new ServerInfo();
					node.setId(row.get("id"));
					node.setProtocol(row.get("protocol"));
					Matcher port = PROPERTY.matcher(row.get("port"));
					node.setPort(Integer.parseInt(port.matches() ? System.getProperty(port.group(1), port.group(2)) : row.get("port")));
					nodes.put(node.getId(), node);
				}
			}
		}
		return nodes;
	}

	public List<ServerInfo> getAllServerNodesInfo(SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		Map<String, ServerInfo> nodes = nodes();
		synchronized (nodes) {
			return new ArrayList<ServerInfo>(nodes.values());
		}
	}

	public ServerInfo getServerNodeInfoById(String id, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		ServerInfo node = nodes().get(id);
		if (node == null) throw new BaseTeamsException("cluster-node-not-found", "No cluster node " + id);
		return node;
	}

	public void updateServerNodeInfo(ServerInfo node, SecuritySession session) throws BaseTeamsException {
		ServerInfo stored = getServerNodeInfoById(node.getId(), session);
		if (node.getPort() < 0 || node.getPort() > 65535) throw new BaseTeamsException("cluster-node-bad-port", "Bad port " + node.getPort());
		stored.setProtocol(node.getProtocol());
		stored.setPort(node.getPort());
	}

	public void deleteServerNodeInfo(String id, SecuritySession session) throws BaseTeamsException {
		getServerNodeInfoById(id, session);
		nodes().remove(id);
	}
}
