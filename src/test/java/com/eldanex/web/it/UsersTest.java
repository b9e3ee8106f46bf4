/*
 * Integration tests that drive the admin web pages over HTTP through the Browser helper and check
 * the returned HTML by substring and regex. Each test signs in with its own administrator session
 * through admin(). post() sends a form together with the nonce scraped from a page that the same
 * Browser opened first. addUser builds and posts the new-user form, and id() pulls numeric ids out
 * of the pages so that later requests can address the records just made. Created records carry a
 * "ut7" prefix, so wildcard searches such as ut7* match only them. The tests also rely on data the
 * server already holds: user 1 (the signed-in admin), user 2, roles 1 and 2, user group 1 named
 * Everyone, and the logins tsuper and jdoe.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.ADMIN;
import static com.eldanex.web.it.AdminServer.ADMIN_PASSWORD;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Users, roles, function enablement tokens, preference templates, active sessions and user administration. */
public class UsersTest {

	/**
	 * Tests append more query parameters to these paths with "&", since each one already carries
	 * its action parameter.
	 */
	private static final String USERS = "/Admin.do?action=showuseradmin", DETAIL = "/Admin.do?action=showuserdetail";

	/**
	 * Each new Browser has its own cookie session, so every call gives an administrator session
	 * that shares no page state with the others.
	 */
	private static Browser admin() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		return browser;
	}

	/** Posts the form with the nonce of a page opened first in the same session. */
	private static String post(Browser browser, String noncePage, String path, String... form) throws Exception {
		// The form pairs are copied into an ArrayList because Arrays.asList is fixed-size and the
		// add calls below would throw UnsupportedOperationException.
		List<String> fields = new ArrayList<String>(Arrays.asList(form));
		fields.add("otmmNonce");
		// The nonce page is fetched in this browser's session, so the nonce belongs to the session
		// that posts it; the pair goes after the caller's pairs, whose order is kept.
		fields.add(Browser.field(browser.get(noncePage), "otmmNonce"));
		return browser.post(path, fields.toArray(new String[0]));
	}

	/**
	 * The password is always the login plus "pw", so "ut7mgr" later signs in with "ut7mgrpw".
	 * Extra pairs such as roleId follow the defaults, and the page returned after the post is
	 * passed back for the caller to check or scrape.
	 */
	private static String addUser(Browser browser, String login, String... more) throws Exception {
		List<String> form = new ArrayList<String>(Arrays.asList("loginName", login, "password", login + "pw", "firstName", "F", "lastName", login));
		// DETAIL is opened here for its userId field and opened again inside post for the nonce.
		String userId = Browser.field(browser.get(DETAIL), "userId"); // what the new user form posts, if anything
		if (userId != null) form.addAll(Arrays.asList("userId", userId));
		form.addAll(Arrays.asList(more));
		return post(browser, DETAIL, "/Admin.do?action=adduser", form.toArray(new String[0]));
	}

	/**
	 * Only the first match is used, and the regex needs a capture group: `name="userId"
	 * value="(\d+)"` on a page holding value="42" returns "42". When nothing matches, the test
	 * fails here with the regex as the message, rather than passing null into a later URL.
	 */
	private static String id(String page, String regex) {
		Matcher m = Pattern.compile(regex).matcher(page);
		assertTrue(regex, m.find());
		return m.group(1);
	}

	@Test
	public void userPickerPostsChosenUsersToApplyUrl() throws Exception {
		Browser browser = admin();
		String form = "/do/DisplayUserSearch?applyURL=do/AddUserGroupUsers&destinationUnitId=1";
		// A last-name search is run from a picker opened with applyURL do/AddUserGroupUsers. The
		// result form must post to that URL with /teams in front of it and offer user 2 as a
		// selectable id.
		String found = post(browser, form, "/do/SearchUsers", "lastName", "Do", "firstName", "", "loginName", "", "userGroupId", "",
				"department", "-1", "role", "-1", "operator", "and", "applyURL", "do/AddUserGroupUsers", "destinationUnitId", "1");
		assertTrue(found, found.contains("action=\"/teams/do/AddUserGroupUsers\"") && found.contains("name=\"selectedUserIds\" value=\"2\""));
		// A search with every name field empty counts as incomplete criteria rather than as a
		// search for all users.
		assertTrue(post(browser, form, "/do/SearchUsers", "lastName", "", "firstName", "", "loginName", "", "userGroupId", "")
				.contains("your search criteria are incomplete or invalid"));
		// With only a last name that matches nobody, the empty-result message is shown instead.
		assertTrue(post(browser, form, "/do/SearchUsers", "lastName", "Nobody-ut7").contains("There are no users matching"));

		// The candidate flag set when the user is made decides its admin type: a search with
		// adminType 1 must list the user, and one with adminType 2 must not.
		String candidate = id(addUser(browser, "ut7cand", "roleId", "2", "securityPolicyCandidate", "true"), "name=\"userId\" value=\"(\\d+)\"");
		String admins = post(browser, "/do/DisplayAdminSearch", "/do/SearchAdmins", "loginName", "ut7*", "department", "-1", "role", "-1", "adminType", "1");
		assertTrue(admins, admins.contains("value=\"" + candidate + "\""));
		assertFalse(post(browser, "/do/DisplayAdminSearch", "/do/SearchAdmins", "loginName", "ut7*", "department", "-1", "role", "-1",
				"adminType", "2").contains("value=\"" + candidate + "\""));
	}

	@Test
	public void userGroupsOfAUserAreShown() throws Exception {
		Browser browser = admin();
		// The new user is put into group 1, so the group page must show Everyone; user 2 belongs
		// to no group and gets the empty message.
		String userId = id(addUser(browser, "ut7grp", "roleId", "2", "userGroupIds", "1"), "name=\"userId\" value=\"(\\d+)\"");
		String groups = browser.get("/do/DisplayUserUserGroups?userId=" + userId);
		assertTrue(groups, groups.contains("<td>Everyone</td>") && groups.contains("ut7grp"));
		assertTrue(browser.get("/do/DisplayUserUserGroups?userId=2").contains("The user is in no user group."));
	}

	@Test
	public void rolesAreCreatedViewedEditedDuplicatedAndDeleted() throws Exception {
		Browser browser = admin();
		String created = post(browser, "/do/manageRoles?mode=new", "/do/processRole?mode=new", "roleName", "UT7 Role",
				"roleDescription", "first", "fetIds", "ADMIN_APP:LOGIN");
		// The quotes in the name come back HTML-escaped as &#039;.
		assertTrue(created, created.contains("Role &#039;UT7 Role&#039; successfully created."));
		// A name that differs from the new role only in letter case is rejected, so role names are
		// compared without regard to case.
		assertTrue(post(browser, "/do/manageRoles?mode=new", "/do/processRole?mode=new", "roleName", "ut7 role", "roleDescription", "x")
				.contains("Role with name &#039;ut7 role&#039; already exists."));
		// The id is read from the role list row, where the id cell comes straight before the name
		// cell.
		String roleId = id(browser.get("/do/viewRoles"), "<td>(\\d+)</td><td>UT7 Role</td>");

		String edit = "/do/manageRoles?mode=edit&roleid=" + roleId;
		// fetIds is sent twice, and each value becomes one token of the role, so the edit leaves
		// it with two.
		assertTrue(post(browser, edit, "/do/processRole?mode=edit&roleid=" + roleId, "roleName", "UT7 Role", "roleDescription", "second",
				"fetIds", "ADMIN_APP:LOGIN", "fetIds", "ROLE:MANAGE").contains("successfully updated"));
		String view = browser.get("/do/manageRoles?mode=view&roleid=" + roleId);
		assertTrue(view, view.contains("value=\"ROLE:MANAGE\" checked") && view.contains("value=\"second\""));
		// Duplication posts to processRole with mode=duplicate and the source role's id, using the
		// nonce of the edit page.
		assertTrue(post(browser, edit, "/do/processRole?mode=duplicate&roleid=" + roleId, "roleName", "UT7 Copy", "roleDescription", "c")
				.contains("successfully duplicated"));

		// Deletion is a POST carrying only the nonce. The copy must remain after the original is
		// gone.
		String delete = post(browser, "/do/viewRoles", "/do/manageRoles?mode=delete&roleid=" + roleId);
		assertTrue(delete, delete.contains("successfully removed") && !delete.contains(">UT7 Role<") && delete.contains("UT7 Copy"));
		// Role 2 cannot be removed because users hold it.
		assertTrue(post(browser, "/do/viewRoles", "/do/manageRoles?mode=delete&roleid=2").contains("Role is associated with one or more users."));
		// Once the role is deleted, both opening its edit page and posting an edit to it report
		// errors.
		assertTrue(browser.get(edit).contains("Error while retrieving the role."));
		assertTrue(post(browser, "/do/viewRoles", "/do/processRole?mode=edit&roleid=" + roleId, "roleName", "UT7 Role").contains("does not exist"));
	}

	@Test
	public void tokensAreManagedAndARoleRestrictsItsUsersFromTheirNextSignIn() throws Exception {
		Browser browser = admin();
		assertTrue(post(browser, "/do/createFET", "/do/saveFET?mode=new", "id", "UT7:REPORT", "description", "Reports", "actionName", "view")
				.contains("&#039;UT7:REPORT&#039; successfully created"));
		assertTrue(post(browser, "/do/createFET", "/do/saveFET?mode=new", "id", "ut7:report").contains("Function Enablement Token ID already exists."));
		assertTrue(post(browser, "/do/createFET", "/do/saveFET?mode=new", "id", " ").contains("Error while saving the Function Enablement Token"));
		assertTrue(post(browser, "/do/editFET?fetId=UT7:REPORT", "/do/saveFET?mode=edit", "id", "UT7:REPORT", "description", "All reports")
				.contains("successfully updated"));
		assertTrue(browser.get("/do/viewFET?fetId=ut7:report").contains("All reports"));
		// Built-in tokens such as ROLE:MANAGE cannot be deleted; only custom ones like UT7:REPORT
		// can.
		assertTrue(post(browser, "/do/displayFETs", "/do/deleteFET", "id", "ROLE:MANAGE").contains("is not a custom token"));
		String deleted = post(browser, "/do/displayFETs", "/do/deleteFET", "id", "UT7:REPORT");
		assertTrue(deleted.contains("removed successfully") && !deleted.contains("UT7:REPORT"));

		// The role gets ADMIN_APP:LOGIN and USER:MANAGE. Its member lands on the user admin page
		// after sign-in, but without ROLE:MANAGE it is refused the role list.
		post(browser, "/do/manageRoles?mode=new", "/do/processRole?mode=new", "roleName", "UT7 Managers", "roleDescription", "m",
				"fetIds", "ADMIN_APP:LOGIN", "fetIds", "USER:MANAGE");
		String roleId = id(browser.get("/do/viewRoles"), "<td>(\\d+)</td><td>UT7 Managers</td>");
		addUser(browser, "ut7mgr", "roleId", roleId);
		Browser manager = new Browser();
		assertTrue(manager.signIn("ut7mgr", "ut7mgrpw").contains("action=showuseradmin"));
		assertTrue(manager.get("/do/viewRoles").contains("You do not have permission"));

		// USER:MANAGE is taken away from the role while the manager's session is still open.
		post(browser, "/do/manageRoles?mode=edit&roleid=" + roleId, "/do/processRole?mode=edit&roleid=" + roleId, "roleName", "UT7 Managers",
				"roleDescription", "m", "fetIds", "ADMIN_APP:LOGIN");
		assertTrue("kept until the session ends", manager.get(USERS + "&searchCriteria=loginname&searchString=ut7mgr").contains("ut7mgr"));
		Browser again = new Browser();
		assertFalse(again.signIn("ut7mgr", "ut7mgrpw").contains("action=showuseradmin"));
		assertTrue(again.get(USERS).contains("You do not have permission"));
	}

	@Test
	public void preferenceTemplatesAreMadeFromAUserAndAppliedToTheUsersOfGroups() throws Exception {
		Browser browser = admin();
		String form = "/do/DisplayPreferenceTemplate?mode=new&reset=TRUE";
		// The template takes its preferences from user tsuper, and the page confirms the save and
		// shows the preferred view.
		String made = post(browser, form, "/do/CheckPreference", "loginName", "tsuper", "templateName", "UT7 Grid", "description", "grid");
		assertTrue(made, made.contains("Preference Template saved successfully!") && made.contains("preferred view"));
		// A template name that differs only in case asks for overwrite confirmation instead of
		// saving.
		assertTrue(post(browser, form, "/do/CheckPreference", "loginName", "jdoe", "templateName", "ut7 grid", "description", "d")
				.contains("already exists. Do you want to overwrite?"));
		assertTrue(post(browser, form, "/do/CheckPreference", "loginName", "ut7-nobody", "templateName", "UT7 X").contains("The login name is not valid."));
		// The template id is read from the link in the template admin list.
		String templateId = id(browser.get("/Admin.do?action=showpreferenceadmin"), "preferenceTemplateId=(\\d+)\">UT7 Grid<");
		addUser(browser, "ut7tpl", "roleId", "2", "preferenceTemplate", "UT7 Grid");
		assertTrue("the user's template became its preferences", post(browser, form, "/do/CheckPreference", "loginName", "ut7tpl",
				"templateName", "UT7 Copied").contains("Preference Template saved successfully!"));

		String userId = id(addUser(browser, "ut7pref", "roleId", "2", "userGroupIds", "1"), "name=\"userId\" value=\"(\\d+)\"");
		// In edit mode the name appears as plain text and is carried in a hidden field.
		assertTrue("the name is shown, not offered for change", browser.get("/do/DisplayPreferenceTemplate?mode=edit&preferenceTemplateId="
				+ templateId).contains("Template name UT7 Grid<input type=\"hidden\" name=\"templateName\" value=\"UT7 Grid\"/>"));
		String groups = "/do/DisplaySelectedUserGroups?preferenceTemplateId=" + templateId;
		assertTrue(post(browser, groups, "/do/DisplaySelectedUserGroups", "userGroupId", "1").contains("<td>Everyone</td>"));
		// A second admin session with its own nonce is used. Sending select-all-subgroups as both
		// true and false still adds the subgroups, such as Everyone > Marketing.
		assertTrue("subgroups ticked with the group added", post(admin(), groups, "/do/DisplaySelectedUserGroups", "userGroupId", "1",
				"select-all-subgroups", "true", "select-all-subgroups", "false").contains("Everyone &gt; Marketing"));
		assertTrue(post(browser, groups, "/do/SavePreferenceTemplate", "preferenceTemplateId", templateId, "templateName", "UT7 Grid",
				"description", "for everyone").contains("for everyone"));
		assertTrue(browser.get(DETAIL + "&userId=" + userId).contains("<option selected>UT7 Grid</option>"));
		assertTrue(browser.get("/do/DisplayPreferenceTemplate?mode=edit&preferenceTemplateId=" + templateId).contains("<td>Everyone</td>"));
	}

	@Test
	public void activeSessionsAreListedSearchedSortedAndLoggedOut() throws Exception {
		Browser browser = admin();
		addUser(browser, "ut7sess", "roleId", "1");
		Browser other = new Browser();
		// The second browser gives the server one more active session, owned by ut7sess.
		other.signIn("ut7sess", "ut7sesspw");
		// The user list is sorted by column 1 first, so that the session list can be checked for
		// keeping its own default sort by login time.
		browser.get(USERS + "&sortBy=1");
		String list = browser.get("/Admin.do?action=showcurrentusers");
		assertTrue("own sort column, login time", list.contains("Login time</a> ^"));
		String found = browser.get("/Admin.do?action=searchUserSessions&searchCriteria=loginId&searchUserField=ut7sess&sortBy=5&isSort=false");
		assertTrue(found, found.contains("1 sessions, page 1 of 1."));
		// The session id is the value of the one checkbox in the result for ut7sess.
		String sessionId = id(found, "name=\"sessionBox\" value=\"(\\d+)\"");
		assertTrue(browser.get("/Admin.do?action=searchUserSessions&sortBy=0&isSort=true").contains("Name</a> ^"));

		// Logging out sends the chosen session id along with the current sort, sortBy 5 and isSort
		// false.
		String out = post(browser, "/Admin.do?action=showcurrentusers", "/Admin.do?action=deleteSessions", "deleteSessions", "delete",
				"selectedSessionIds", sessionId, "sortBy", "5", "isSort", "false");
		assertTrue(out.contains("Selected user session was logged out") && !out.contains("value=\"" + sessionId + "\""));
		// The other browser's next request finds its session ended.
		assertTrue(other.get("/Admin.do?action=showWelcome").contains("Your session has timed out"));
	}

	@Test
	public void oddPagingOrAnEmptySortColumnStillListsUsersAndSessions() throws Exception {
		Browser browser = admin();
		// After a sort by column 2, an empty sortBy must fall back to the user id column rather
		// than fail.
		browser.get(USERS + "&sortBy=2");
		assertTrue(browser.get(USERS + "&sortBy=").contains("User id</a> ^"));
		// The session list is opened before the searches below are requested.
		browser.get("/Admin.do?action=showcurrentusers");
		// An empty sort column, a non-numeric page, page 0 and a page size of 0 must each still
		// render page 1.
		for (String odd : new String[] { "sortBy=&isSort=true", "pageNumber=abc", "pageNumber=0", "noOfItems=0" })
			assertTrue(odd, browser.get("/Admin.do?action=searchUserSessions&" + odd).contains("sessions, page 1 of"));
	}

	@Test
	public void usersAreAdministeredThroughTheDispatcher() throws Exception {
		Browser browser = admin();
		assertTrue(addUser(browser, "ut7adm1", "roleId", "1", "licenseType", "READ_ONLY").contains("User &#039;ut7adm1&#039; created."));
		for (int i = 2; i <= 6; i++) addUser(browser, "ut7adm" + i, "roleId", "2");
		// The upper-case login clashes with ut7adm2, so login names are compared without regard to
		// case.
		assertTrue(addUser(browser, "UT7ADM2", "roleId", "2").contains("A user with login name UT7ADM2 already exists."));
		assertTrue(addUser(browser, "", "roleId", "2").contains("The login name is required."));

		String search = USERS + "&searchCriteria=lastname&searchString=ut7adm";
		// The last-name search matches all six users, which fill two pages.
		assertTrue(browser.get(search).contains("6 users, page 1 of 2."));
		// pageCount=1 gives the page that holds ut7adm6.
		assertTrue(browser.get(search + "&pageCount=1").contains("ut7adm6"));
		// (?s) lets .* cross line breaks. READ_ONLY sorts first, so ut7adm1 comes before ut7adm2.
		assertTrue("licence sort, READ_ONLY first", browser.get(search + "&sortBy=5").matches("(?s).*ut7adm1<.*ut7adm2<.*"));
		// Asking for sortBy=5 again in the session reverses the order, which moves ut7adm1 to page
		// 2.
		assertFalse("then last, on page 2", browser.get(search + "&sortBy=5").contains(">ut7adm1<"));

		String userId = id(browser.get(USERS + "&searchCriteria=loginname&searchString=ut7adm1"), "userId=(\\d+)\">ut7adm1<");
		// Dispatcher actions go to /Admin.do with action as a form field. A disabled user's
		// sign-in is refused as invalid.
		assertTrue(post(browser, USERS, "/Admin.do", "action", "disableuser", "userIds", userId).contains("The selected users were disabled."));
		assertTrue(new Browser().signIn("ut7adm1", "ut7adm1pw").contains("Invalid user name or password."));
		post(browser, USERS, "/Admin.do", "action", "enableuser", "userIds", userId);
		String detail = DETAIL + "&userId=" + userId;
		// An empty new password is rejected before any change is made.
		assertTrue(post(browser, detail, "/Admin.do?action=changepswduser", "userIds", userId, "userId", userId, "newPassword", "")
				.contains("The password is required."));
		post(browser, detail, "/Admin.do?action=changepswduser", "userIds", userId, "userId", userId, "newPassword", "fresh7");
		assertTrue(new Browser().signIn("ut7adm1", "fresh7").contains("Signed in as ut7adm1"));

		// The edit sends an empty password, and the update message is the only thing checked.
		assertTrue(post(browser, detail, "/Admin.do?action=edituser", "userId", userId, "loginName", "ut7adm1", "password", "",
				"firstName", "Renamed", "lastName", "ut7adm1", "roleId", "1").contains("User &#039;ut7adm1&#039; updated."));
		post(browser, USERS, "/Admin.do", "action", "changesecprofileuser", "userIds", userId, "roleId", "2");
		String changed = browser.get(detail);
		assertTrue(changed, changed.contains("value=\"Renamed\"") && changed.contains("<option value=\"2\" selected>"));
		// User 1 is the signed-in administrator and cannot delete itself.
		assertTrue(post(browser, USERS, "/Admin.do", "action", "deleteuser", "userIds", "1").contains("can&#039;t delete the user you are signed in as"));
		assertFalse(post(browser, USERS, "/Admin.do", "action", "deleteuser", "userIds", userId).contains(">ut7adm1<"));
		// After deletion, even the new password no longer signs in.
		assertTrue(new Browser().signIn("ut7adm1", "fresh7").contains("Invalid user name or password."));
	}
}
