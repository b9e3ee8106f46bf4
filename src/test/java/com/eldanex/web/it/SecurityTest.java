/*
 * Drives the admin web application over HTTP as signed-in browsers to check user groups and
 * security policies. For groups it covers the hierarchy, create, edit and delete, members,
 * administrators, directory mapping, branding and field restrictions; for policies it covers
 * create, edit and delete, administrators, edit locks, permissions and asset access. Every test
 * starts a fresh administrator session through admin(). Changes are posted through send(), which
 * appends the session's nonce to each form, and the ids of created groups and policies are read
 * back from the returned pages, so each test's requests must run in order. Tests that need a
 * second user sign in rlane in a separate Browser, so that the two sessions' locks and rights can
 * be compared.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** User groups (tree, groups, members, directory mapping, branding) and security policies (admins, permissions, access). */
public class SecurityTest {

	/**
	 * Message the tests expect on a page once rlane's administrator role has been removed.
	 */
	private static final String DENIED = "You do not have permission to perform this action.";
	/**
	 * User id posted as selectedUserIds and adminId; the tests expect the login rlane on the
	 * resulting page, then sign in as rlane to check what that id gained or lost.
	 */
	private static final String RLANE = "6";

	/**
	 * Appends the current nanoTime, so repeated runs against the same server do not collide on
	 * names the server refuses to repeat, e.g. Group plus a long number.
	 */
	private static String unique(String name) {
		return name + System.nanoTime();
	}

	/** Posts a form with the nonce of a page of the same session. */
	private static String send(Browser browser, String path, String... form) throws Exception {
		// Copies the form into an array two slots longer; the key/value pairs keep their places
		// and the last two slots take the nonce name and value, e.g. {"a","1"} becomes
		// {"a","1","otmmNonce",nonce}.
		String[] all = Arrays.copyOf(form, form.length + 2);
		all[form.length] = "otmmNonce";
		// Fetches the welcome page in the same session and reads its otmmNonce field, so every
		// post costs one extra GET and carries a nonce of this browser's session.
		all[form.length + 1] = Browser.field(browser.get("/Admin.do?action=showWelcome"), "otmmNonce");
		return browser.post(path, all);
	}

	/**
	 * Takes the first Id row of the details table; the assertion prints the whole page when no
	 * such row exists, so a failed save shows what the server returned.
	 */
	private static String id(String page) {
		Matcher m = Pattern.compile("<td>Id</td><td>(\\d+)</td>").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/**
	 * Each call builds a new Browser and signs in as the administrator, so tests do not share a
	 * session.
	 */
	private static Browser admin() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		return browser;
	}

	/**
	 * Creates a group under parentId and returns its id, read from the confirmation page; 1 is the
	 * root group, shown as Everyone elsewhere in these tests.
	 */
	private static String newGroup(Browser browser, String parentId, String name) throws Exception {
		String page = send(browser, "/do/SaveUserGroup", "parentId", parentId, "userGroupData.name", name);
		assertTrue(page, page.contains("The User Group has been added successfully."));
		return id(page);
	}

	@Test
	public void treeOpensAGroupAndShowsItsChildren() throws Exception {
		Browser browser = admin();
		String parent = newGroup(browser, "1", unique("TreeParent"));
		String child = unique("TreeChild");
		newGroup(browser, parent, child);
		// Opening only the root does not list the grandchild; the tree shows it once the parent is
		// also requested as the group to open.
		assertFalse(browser.get("/do/DisplayUserGroupHierarchy?type=UserGroup&userGroupId=1").contains(child));
		String tree = browser.get("/do/DisplayUserGroupHierarchy?type=UserGroup&userGroupId=" + parent + "&userGroupIdToOpen=" + parent);
		assertTrue(tree, tree.contains(child) && tree.contains("DisplayUserGroup?userGroupId=" + parent));
	}

	@Test
	public void userGroupIsCreatedEditedAndDeletedWithItsNameChecked() throws Exception {
		Browser browser = admin();
		String name = unique("Group");
		String id = newGroup(browser, "1", name);
		// The same name in lower case is refused: the response is the add form again, still
		// carrying parentId 1, rather than a success page.
		assertTrue(send(browser, "/do/SaveUserGroup", "parentId", "1", "userGroupData.name", name.toLowerCase())
				.contains("name=\"parentId\" value=\"1\""));
		assertTrue(browser.get("/do/EditUserGroup?userGroupId=" + id + "&mode=edit").contains("value=\"" + name + "\""));
		// An edit posts userGroupId and userGroupData.id as well as parentId, which makes the save
		// update this group instead of adding one.
		String saved = send(browser, "/do/SaveUserGroup", "userGroupId", id, "parentId", "1", "userGroupData.id", id,
				"userGroupData.name", name + "X", "userGroupData.description", "Renamed");
		assertTrue(saved, saved.contains("Your changes have been edited successfully.") && saved.contains("Renamed"));
		String child = newGroup(browser, id, unique("Child"));
		// A group with a child cannot be deleted; the child is removed first, after which the
		// parent's delete succeeds and its name leaves the tree.
		assertTrue(send(browser, "/do/DeleteUserGroup", "userGroupId", id, "parentId", "1").contains("unable to delete"));
		assertTrue(send(browser, "/do/DeleteUserGroup", "userGroupId", child, "parentId", id).contains("deleted successfully"));
		assertTrue(send(browser, "/do/DeleteUserGroup", "userGroupId", id, "parentId", "1").contains("deleted successfully"));
		assertFalse(browser.get("/do/DisplayUserGroupHierarchy?type=UserGroup&userGroupId=1").contains(name));
	}

	@Test
	public void rootGroupIsSaved() throws Exception {
		Browser browser = admin();
		String edit = browser.get("/do/EditUserGroup?userGroupId=1&mode=edit");
		String description = unique("All users ");
		// Reuses the parentId that the root's edit page shows; the nanoTime description proves
		// that this run's save took effect.
		String saved = send(browser, "/do/SaveUserGroup", "userGroupId", "1", "parentId", Browser.field(edit, "parentId"), "userGroupData.id", "1",
				"userGroupData.name", "Everyone", "userGroupData.description", description);
		assertTrue(saved, saved.contains("Your changes have been edited successfully.") && saved.contains(description));
	}

	@Test
	public void groupAdministratorGetsInLocksKeepOthersOutAndRemovalEndsAccess() throws Exception {
		Browser browser = admin();
		String id = newGroup(browser, "1", unique("Locked"));
		// Makes rlane an administrator of the new group, which gives rlane the user-group pages.
		assertTrue(send(browser, "/do/AddUserGroupAdmins", "destinationUnitId", id, "selectedUserIds", RLANE, "userGroupId", id,
				"page", "Administrators").contains("rlane"));
		Browser rita = new Browser();
		rita.signIn("rlane", "rlane123");
		assertTrue(rita.get("/do/DisplayUserGroups").contains("DisplayUserGroupHierarchy?type=UserGroup"));
		// The admin opening the edit form locks the group, so rlane's edit of the same group is
		// refused.
		assertTrue(browser.get("/do/EditUserGroup?userGroupId=" + id + "&mode=edit").contains("userGroupData.name"));
		assertTrue(rita.get("/do/EditUserGroup?userGroupId=" + id + "&mode=edit").contains("could not be locked"));
		// Visiting other pages without a Cancel is expected to release the admin's lock, as the
		// next assertion checks.
		browser.get("/do/DisplayUserGroups");
		browser.get("/do/ManageSecurityPolicies");
		assertTrue("the cleanup released the lock", rita.get("/do/EditUserGroup?userGroupId=" + id + "&mode=edit").contains("userGroupData.name"));
		// rlane cancels its own edit so that lock is released before the role is removed.
		send(rita, "/do/CancelUserGroup", "userGroupId", id);
		// Removing the administrator role makes the group pages deny rlane afterwards.
		assertTrue(send(browser, "/do/RemoveUserGroupAdmins", "userGroupId", id, "adminId", RLANE, "page", "Administrators")
				.contains("The administrator has been removed"));
		assertTrue(rita.get("/do/DisplayUserGroups").contains(DENIED));
	}

	@Test
	public void membersAreAddedAndRemoved() throws Exception {
		Browser browser = admin();
		String id = newGroup(browser, "1", unique("Members"));
		// User id 2 is expected to show up as jdoe; id 999 is expected to be refused with an error
		// instead of a success page.
		String added = send(browser, "/do/AddUserGroupUsers", "destinationUnitId", id, "selectedUserIds", "2", "userGroupId", id, "page", "Users");
		assertTrue(added, added.contains("The users have been added successfully.") && added.contains("jdoe"));
		assertTrue(send(browser, "/do/AddUserGroupUsers", "destinationUnitId", id, "selectedUserIds", "999", "userGroupId", id, "page", "Users")
				.contains("unable to add"));
		// The removed member no longer appears, and removing the same member a second time fails.
		String removed = send(browser, "/do/RemoveUserGroupUsers", "userGroupId", id, "userId", "2", "page", "Users");
		assertTrue(removed.contains("The user has been removed") && !removed.contains("jdoe"));
		assertTrue(send(browser, "/do/RemoveUserGroupUsers", "userGroupId", id, "userId", "2", "page", "Users").contains("unable to remove"));
	}

	@Test
	public void pickersAddTheChosenUsersAndAdministratorsAndLandOnTheirTab() throws Exception {
		Browser browser = admin();
		String id = newGroup(browser, "1", unique("Picked"));
		// Reads the picker's applyURL from the Search users link on the group's Users tab and
		// passes it on unchanged, so the search results form posts to AddUserGroupUsers.
		Matcher link = Pattern.compile("applyURL=([^\"]+)\">Search users").matcher(browser.get("/do/DisplayUserGroup?userGroupId=" + id + "&page=Users"));
		assertTrue(link.find());
		String picker = send(browser, "/do/SearchUsers", "lastName", "Do", "destinationUnitId", id, "applyURL", link.group(1), "unit", "UserGroup");
		assertTrue(picker, picker.contains("action=\"/teams/do/AddUserGroupUsers\""));
		// Posting only destinationUnitId and selectedUserIds, as the picker does, still lands on
		// the Users tab, shown by the value Users in the response.
		String added = send(browser, "/do/AddUserGroupUsers", "destinationUnitId", id, "selectedUserIds", "2");
		assertTrue(added, added.contains("The users have been added successfully.") && added.contains("jdoe") && added.contains("value=\"Users\""));
		String policy = newPolicy(browser, unique("Picked"));
		// The same picker form for policies: AddSecurityPolicyAdmins with only destinationUnitId
		// and selectedUserIds.
		String admins = send(browser, "/do/AddSecurityPolicyAdmins", "destinationUnitId", policy, "selectedUserIds", RLANE);
		assertTrue(admins, admins.contains("The administrators have been added successfully.") && admins.contains("rlane"));
	}

	@Test
	public void directoryGroupIsFoundAndMapped() throws Exception {
		Browser browser = admin();
		String name = unique("Mapped");
		String id = newGroup(browser, "1", name);
		// The directory search page offers the partners.local partition; searching a partition
		// with no groups reports none.
		assertTrue(browser.get("/do/DisplayOtdsUserGroupSearch?userGroupId=" + id).contains("partners.local"));
		assertTrue(send(browser, "/do/SearchOtdsGroup", "userGroupId", id, "otdsPartition", "none.local").contains("No user groups available"));
		// Opens the edit form with the mapping in the query, @ encoded as %40, before saving the
		// same mapping through the form.
		browser.get("/do/EditUserGroup?userGroupId=" + id + "&mode=edit&otdsGroupMapping=Agencies%40partners.local");
		send(browser, "/do/SaveUserGroup", "userGroupId", id, "parentId", "1", "userGroupData.id", id, "userGroupData.name", name,
				"userGroupData.otdsGroupMapping", "Agencies@partners.local");
		String found = send(browser, "/do/SearchOtdsGroup", "userGroupId", id, "otdsPartition", "partners.local");
		// The mapped group then shows in the partition's search with its path from the root,
		// Everyone > name, HTML-escaped.
		assertTrue(found, found.contains("<td>Agencies@partners.local</td><td>Everyone &gt; " + name + "</td>"));
	}

	@Test
	public void brandingAndFieldRestrictionsOfAGroup() throws Exception {
		Browser browser = admin();
		String id = newGroup(browser, "1", unique("Branded"));
		// Branding 2 is assigned; deleting branding 1, which the group does not have, fails, and
		// deleting 2 leaves none.
		assertTrue(send(browser, "/do/SaveUserGroupBranding", "userGroupId", id, "id", "2", "page", "Branding").contains("Branding: Partner"));
		assertTrue(send(browser, "/do/DeleteUserGroupBranding", "userGroupId", id, "id", "1", "page", "Branding").contains("Failed to remove"));
		assertTrue(send(browser, "/do/DeleteUserGroupBranding", "userGroupId", id, "id", "2", "page", "Branding").contains("Branding: none"));

		// Turns on field restriction 1 for the parent; the child then picks restriction 2, and its
		// page must show both checked, with 1 marked as coming from the parent.
		send(browser, "/do/SaveUserGroup", "userGroupId", id, "parentId", "1", "userGroupData.id", id, "isFieldRestrcitionTab", "true",
				"userGroupData.isFieldRestrcitionTab", "true", "userGroupData.selectedfieldRestriction", "1");
		String child = newGroup(browser, id, unique("Restricted"));
		send(browser, "/do/SaveUserGroup", "userGroupId", child, "parentId", id, "userGroupData.id", child, "isFieldRestrcitionTab", "true",
				"userGroupData.isFieldRestrcitionTab", "true", "userGroupData.selectedfieldRestriction", "2");
		String page = browser.get("/do/DisplayUserGroup?userGroupId=" + child + "&page=FieldRestrictions");
		assertTrue("the parent's restriction stays", page.contains("value=\"1\" checked/> Hide rights fields (from the parent group)"));
		assertTrue(page.contains("value=\"2\" checked/>"));
	}

	/**
	 * Creates a policy and returns the first securityPolicyId in the response; the success text
	 * and the match share one assertion, so a page lacking either fails showing its content.
	 */
	private static String newPolicy(Browser browser, String name) throws Exception {
		String page = send(browser, "/do/SaveSecurityPolicy", "securityPolicyData.name", name);
		Matcher m = Pattern.compile("securityPolicyId=(\\d+)").matcher(page);
		assertTrue(page, page.contains("Your new Security Policy has been added successfully.") && m.find());
		return m.group(1);
	}

	@Test
	public void securityPolicyIsCreatedEditedAndDeletedUnlessAssetsUseIt() throws Exception {
		Browser browser = admin();
		String name = unique("Policy");
		String id = newPolicy(browser, name);
		// Policy names are compared without regard to case: the upper-case copy is refused as
		// already existing.
		assertTrue(send(browser, "/do/SaveSecurityPolicy", "securityPolicyData.name", name.toUpperCase()).contains("already exists"));
		assertTrue(browser.get("/do/ManageSecurityPolicies").contains(name));
		// Opens the edit form first; renaming to Published, the name of policy 1, fails and
		// returns the edit form with its name field.
		browser.get("/do/EditSecurityPolicyInfo?securityPolicyId=" + id + "&mode=edit");
		String failed = send(browser, "/do/SaveSecurityPolicy", "securityPolicyId", id, "securityPolicyData.id", id, "mode", "edit",
				"securityPolicyData.name", "Published");
		assertTrue("a failed save stays in the edit form", failed.contains("already exists") && failed.contains("securityPolicyData.name"));
		assertTrue(send(browser, "/do/SaveSecurityPolicy", "securityPolicyId", id, "securityPolicyData.id", id, "mode", "edit",
				"securityPolicyData.name", name + "X").contains("Your changes have been saved successfully."));
		// Policy 1 has assets under it and cannot be deleted; the new unused policy can, and its
		// name leaves the list returned.
		assertTrue(send(browser, "/do/DeleteSecurityPolicy", "securityPolicyId", "1").contains("assets are under it"));
		String deleted = send(browser, "/do/DeleteSecurityPolicy", "securityPolicyId", id);
		assertTrue(deleted.contains("deleted successfully") && !deleted.contains(name));
	}

	@Test
	public void policyAdministratorSeesOnlyItsPoliciesAndIsLockedOut() throws Exception {
		Browser browser = admin();
		String name = unique("Administered");
		String id = newPolicy(browser, name);
		// Posting without selectedUserIds is refused with an error.
		assertTrue(send(browser, "/do/AddSecurityPolicyAdmins", "destinationUnitId", id, "securityPolicyId", id, "page", "Administrators")
				.contains("unable to add the selected administrators to this Security Policy"));
		assertTrue(send(browser, "/do/AddSecurityPolicyAdmins", "destinationUnitId", id, "selectedUserIds", RLANE, "securityPolicyId", id,
				"page", "Administrators").contains("rlane"));
		Browser rita = new Browser();
		rita.signIn("rlane", "rlane123");
		String list = rita.get("/do/ManageSecurityPolicies");
		// rlane sees the policy it administers but not Published, which it does not administer.
		assertTrue(list, list.contains(name) && !list.contains("Published"));
		browser.get("/do/EditSecurityPolicyInfo?securityPolicyId=" + id + "&mode=edit");
		// The admin's edit lock keeps rlane out of the same policy until the admin's Cancel.
		assertTrue(rita.get("/do/EditSecurityPolicyInfo?securityPolicyId=" + id + "&mode=edit").contains("could not be locked"));
		send(browser, "/do/CancelSecurityPolicy", "securityPolicyId", id);
		String permissions = "/do/EditSecurityPolicyPermissions?securityPolicyId=" + id + "&userGroupId=1&mode=edit";
		// The permissions editor's Cancel posts to CancelSecurityPolicy; posting it with mode view
		// and page Permissions returns to the group chooser and must release the lock for rlane.
		assertTrue(browser.get(permissions).contains("action=\"/teams/do/CancelSecurityPolicy\""));
		assertTrue(send(browser, "/do/CancelSecurityPolicy", "securityPolicyId", id, "mode", "view", "page", "Permissions").contains("Choose a user group"));
		assertTrue("the permissions' Cancel released the lock", rita.get(permissions).contains("name=\"selectedPermissions\""));
		// rlane cancels to release its own lock before the admin locks the policy again.
		send(rita, "/do/CancelSecurityPolicy", "securityPolicyId", id);
		String other = newPolicy(browser, unique("Other"));
		// The admin locks the first policy again; opening a second policy for group 2 must drop
		// that lock without any Cancel.
		browser.get(permissions);
		browser.get("/do/EditSecurityPolicyPermissions?securityPolicyId=" + other + "&userGroupId=2&mode=edit");
		assertTrue("editing another group's policy released the first lock", rita.get(permissions).contains("name=\"selectedPermissions\""));
		send(rita, "/do/CancelSecurityPolicy", "securityPolicyId", id);
		// Releases the admin's lock on the second policy before rlane's role is removed.
		send(browser, "/do/CancelSecurityPolicy", "securityPolicyId", other);
		send(browser, "/do/RemoveSecurityPolicyAdmins", "securityPolicyId", id, "adminId", RLANE, "page", "Administrators");
		assertTrue(rita.get("/do/ManageSecurityPolicies").contains(DENIED));
	}

	@Test
	public void permissionsAreInheritedAndDifferingChildrenListed() throws Exception {
		Browser browser = admin();
		String policy = newPolicy(browser, unique("Permissions"));
		String parent = newGroup(browser, "1", unique("Granted"));
		String childName = unique("Inheriting");
		String child = newGroup(browser, parent, childName);
		String edit = browser.get("/do/EditSecurityPolicyPermissions?securityPolicyId=" + policy + "&userGroupId=" + parent + "&mode=edit");
		// EDIT is offered as a checkbox for the parent group before VIEW and EDIT are saved.
		assertTrue(edit, edit.contains("name=\"selectedPermissions\" value=\"EDIT\""));
		String saved = send(browser, "/do/SaveSecurityPolicyPermissions", "securityPolicyId", policy, "userGroupId", parent,
				"selectedPermissions", "VIEW", "selectedPermissions", "EDIT");
		assertTrue(saved, saved.contains("Your changes have been saved successfully.") && saved.contains("<td>EDIT</td><td>yes</td>"));
		// The child has no permissions of its own yet shows EDIT as granted, marked as coming from
		// the parent.
		String inherited = browser.get("/do/DisplaySecurityPolicyPermissions?securityPolicyId=" + policy + "&userGroupId=" + child);
		assertTrue(inherited.contains("(from the parent group)") && inherited.contains("<td>EDIT</td><td>yes</td>"));
		// Asking the root for children that differ on EDIT lists the inheriting child, whose EDIT
		// comes from the new parent.
		String differing = browser.get("/do/DisplaySecurityPolicyPermissionsDifferingChildren?securityPolicyId=" + policy
				+ "&userGroupId=1&permissionName=EDIT");
		assertTrue(differing, differing.contains(childName));
	}

	@Test
	public void accessCheckSumsWhatThePoliciesOfAnAssetGrantTheUsersGroups() throws Exception {
		Browser browser = admin();
		// Checks that Published (policy 1) holds assets before granting on it.
		assertTrue(browser.get("/do/DisplaySecurityPolicyAssets?securityPolicyId=1&securityPolicyName=Published").contains("Spring poster.jpg"));
		String groupName = unique("Downloaders");
		String group = newGroup(browser, "1", groupName);
		// rlane joins the new group and Published grants that group DOWNLOAD, so rlane's access
		// check on the asset must list that row.
		send(browser, "/do/AddUserGroupUsers", "destinationUnitId", group, "selectedUserIds", RLANE, "userGroupId", group, "page", "Users");
		browser.get("/do/EditSecurityPolicyPermissions?securityPolicyId=1&userGroupId=" + group + "&mode=edit");
		send(browser, "/do/SaveSecurityPolicyPermissions", "securityPolicyId", "1", "userGroupId", group, "selectedPermissions", "DOWNLOAD");
		String access = send(browser, "/do/DisplaySecurityPolicyUserAccess", "assetId", "A100", "loginName", "rlane");
		// (?s) lets .* cross line breaks, and \s* allows whitespace between the group and
		// permission cells.
		assertTrue(access, access.matches("(?s).*<td>Published</td><td>Everyone &gt; " + groupName + "</td>\\s*<td>DOWNLOAD</td>.*"));
		// An unknown login yields no access rows, while an empty login is reported as incomplete
		// criteria.
		assertTrue(send(browser, "/do/DisplaySecurityPolicyUserAccess", "assetId", "A100", "loginName", "nobody").contains("no Security Policy User Access"));
		assertTrue(send(browser, "/do/DisplaySecurityPolicyUserAccess", "assetId", "A100", "loginName", "").contains("Search Criteria are incomplete"));
	}
}
