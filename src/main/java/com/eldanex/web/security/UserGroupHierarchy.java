/*
 * Keeps a collapsible user group tree between requests and turns it into a flat list of rows for a
 * page. initialize loads the root group and opens it. Opening a group adds it to the open set and
 * loads its direct children from the server. getNodes walks depth-first from the root and descends
 * only into groups that are open and have loaded children. Call initialize before getNodes: while
 * root is null, getNodes returns an empty list.
 */
package com.eldanex.web.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user group tree a page shows: the root group "1", the groups opened so far with their
 * children, the selected group and the type of page that uses the tree. Kept in the HTTP session;
 * reset() brings it back to uninitialized.
 */
public class UserGroupHierarchy implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ROOT_USER_GROUP_ID = "1";

	/**
	 * Starts true and is cleared only as the last step of initialize, so if initialize throws, the
	 * tree stays marked uninitialized.
	 */
	private boolean uninitialized = true;
	private String type;
	/**
	 * Defaults to the root, so the root row is marked selected until another id is set; reset
	 * restores this.
	 */
	private String selectedUserGroupId = ROOT_USER_GROUP_ID;
	private String userGroupIdToOpen;
	private UserGroup root;
	/**
	 * Ids of the open groups in insertion order. refreshOpenUserGroupNodeList reloads children in
	 * this order, and an id opened twice is kept once.
	 */
	private final Set<String> openUserGroupIds = new LinkedHashSet<String>();
	/**
	 * Direct children for each open group id. A group's children show only when its id is both in
	 * the open set and a key here.
	 */
	private final Map<String, List<UserGroup>> children = new HashMap<String, List<UserGroup>>();

	/** One visible row of the tree. */
	public static class Node implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The open and selected flags are captured when the row is built, so a row does not follow
		 * later changes to the tree.
		 */
		private final UserGroup userGroup;
		private final int depth;
		private final boolean open;
		private final boolean selected;

		Node(UserGroup userGroup, int depth, boolean open, boolean selected) {
			this.userGroup = userGroup;
			this.depth = depth;
			this.open = open;
			this.selected = selected;
		}

		/**
		 * Reads through to the held UserGroup, so a null group id would fail here rather than when
		 * the row is built.
		 */
		public String getId() {
			return userGroup.getId().asString();
		}

		public String getName() {
			return userGroup.getName();
		}

		public String getPath() {
			return userGroup.getPath();
		}

		public int getDepth() {
			return depth;
		}

		public boolean isOpen() {
			return open;
		}

		public boolean isSelected() {
			return selected;
		}
	}

	public boolean isUninitialized() {
		return uninitialized;
	}

	/** Loads the root group and opens it. */
	public void initialize(SecuritySession securitySession) throws BaseTeamsException {
		// The root is fetched before the state is cleared, so if the service throws, the previous
		// open set and children stay as they were.
		root = UserGroupServices.getInstance().retrieveUserGroup(id(ROOT_USER_GROUP_ID), securitySession);
		openUserGroupIds.clear();
		children.clear();
		openUserGroupIds.add(ROOT_USER_GROUP_ID);
		// Loads the root's direct children, which become the depth-1 rows.
		refreshOpenUserGroupNodeList(securitySession);
		uninitialized = false;
	}

	public void reset() {
		uninitialized = true;
		root = null;
		openUserGroupIds.clear();
		children.clear();
		selectedUserGroupId = ROOT_USER_GROUP_ID;
		userGroupIdToOpen = null;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSelectedUserGroupId() {
		return selectedUserGroupId;
	}

	public void setSelectedUserGroupId(String selectedUserGroupId) {
		this.selectedUserGroupId = selectedUserGroupId;
	}

	public String getUserGroupIdToOpen() {
		return userGroupIdToOpen;
	}

	public void setUserGroupIdToOpen(String userGroupIdToOpen) {
		this.userGroupIdToOpen = userGroupIdToOpen;
	}

	/** Opens the group and each group of its parentage (ids from the root down). */
	public void addToOpenUserGroupNodeList(String userGroupId, String[] parentage, SecuritySession securitySession)
			throws BaseTeamsException {
		// Ancestors are opened before the group, so each level on the way down is expanded. For
		// example, parentage {1, 5} with group 9 opens 1, 5 and 9. getNodes then shows 5 under the
		// root, 9 under 5 and 9's children under 9. Each open call reloads that group's children
		// from the server.
		if (parentage != null) {
			for (String ancestorId : parentage) open(ancestorId, securitySession);
		}
		open(userGroupId, securitySession);
	}

	/** Reloads the children of every open group. */
	public void refreshOpenUserGroupNodeList(SecuritySession securitySession) throws BaseTeamsException {
		// Clearing first drops the children of groups that are no longer open. If a load throws
		// midway, only the groups already reloaded keep children.
		children.clear();
		for (String openId : openUserGroupIds) {
			children.put(openId, loadChildren(openId, securitySession));
		}
	}

	/** The visible rows: the root, then the children of each open group below their parent. */
	public List<Node> getNodes() {
		List<Node> nodes = new ArrayList<Node>();
		if (root != null) addNode(nodes, root, 0);
		return nodes;
	}

	/**
	 * Recursion follows the tree: the root has depth 0, and each child gets its parent's depth
	 * plus one.
	 */
	private void addNode(List<Node> nodes, UserGroup group, int depth) {
		String id = group.getId().asString();
		boolean open = openUserGroupIds.contains(id);
		nodes.add(new Node(group, depth, open, id.equals(selectedUserGroupId)));
		// An id in the open set with no entry in children shows as open but with no child rows.
		if (open && children.containsKey(id)) {
			for (UserGroup child : children.get(id)) addNode(nodes, child, depth + 1);
		}
	}

	private void open(String userGroupId, SecuritySession securitySession) throws BaseTeamsException {
		// Null or empty ids are skipped, since id() would throw on them.
		if (userGroupId == null || userGroupId.isEmpty()) return;
		openUserGroupIds.add(userGroupId);
		children.put(userGroupId, loadChildren(userGroupId, securitySession));
	}

	private List<UserGroup> loadChildren(String userGroupId, SecuritySession securitySession) throws BaseTeamsException {
		List<UserGroup> direct = new ArrayList<UserGroup>();
		TeamsNumberIdentifier id = id(userGroupId);
		// Keeps only groups whose parent id equals this group's id, so each list holds exactly the
		// next level down.
		for (UserGroup group : UserGroupServices.getInstance().retrieveAllChildUserGroups(id, securitySession)) {
			if (id.equals(group.getParentId())) direct.add(group);
		}
		return direct;
	}

	private static TeamsNumberIdentifier id(String userGroupId) {
		// Long.valueOf throws NumberFormatException on a null or non-numeric id. Unlike
		// UserGroupHelper.id, this does not trim or convert the error.
		return new TeamsNumberIdentifier(Long.valueOf(userGroupId));
	}
}
