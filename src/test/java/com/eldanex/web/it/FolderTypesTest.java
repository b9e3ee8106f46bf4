/*
 * Admin-page tests for folder types, content managers, business rules, brands, YouTube accounts,
 * scheduled deliveries and failed video jobs, all against the one embedded server. Each test signs
 * in its own admin browser and makes its records under names suffixed with nanoTime, so tests
 * don't collide with each other or with the seed data. Every post goes through send or saveType,
 * which add an otmmNonce read from the welcome page of the same session, so each post costs one
 * extra GET. The folder type tests first build and apply two folder models with folderModels and
 * then refer to them by the ids it returns. The other tests work on seeded records and usually
 * repeat a delete to check the error that follows.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import java.util.Arrays;

import org.junit.Test;

/** Folder types, content managers and business rules, brands, YouTube accounts, scheduled deliveries, failed video proxies. */
public class FolderTypesTest {

	/**
	 * Bytes posted as the thumbnail; the first test checks that the image served back for the type
	 * begins with the same leading characters.
	 */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0 };

	/**
	 * Distinct names rest on nanoTime having moved on between calls.
	 */
	private static String unique(String name) {
		return name + System.nanoTime();
	}

	/**
	 * A new browser each time, so each admin has a session and nonce of its own.
	 */
	private static Browser admin() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		return browser;
	}

	/**
	 * Every form in these tests takes its nonce from the welcome page of the same session.
	 */
	private static String nonce(Browser browser) throws Exception {
		return Browser.field(browser.get("/Admin.do?action=showWelcome"), "otmmNonce");
	}

	/** Posts a form with the nonce of a page of the same session. */
	private static String send(Browser browser, String path, String... form) throws Exception {
		// Copies the form into an array two entries longer and fills those entries with the nonce
		// pair, e.g. a four-entry form becomes six entries with otmmNonce at index four and its
		// value at five.
		String[] all = Arrays.copyOf(form, form.length + 2);
		all[form.length] = "otmmNonce";
		all[form.length + 1] = nonce(browser);
		return browser.post(path, all);
	}

	/** Posts the multipart folder type form with a thumbnail; the page puts its nonce in the action too. */
	private static String saveType(Browser browser, String... form) throws Exception {
		// The nonce is fetched once and its value, kept at all[form.length + 1], is used both in
		// the body and in the query string, so the two always match.
		String[] all = Arrays.copyOf(form, form.length + 2);
		all[form.length] = "otmmNonce";
		all[form.length + 1] = nonce(browser);
		return browser.postFile("/do/saveContainerType?otmmNonce=" + all[form.length + 1], "thumbNailFile", "thumb.png", PNG, all);
	}

	/** Makes and applies two folder models (with one field group of two fields) in the metadata editor; returns their ids. */
	private static String[] folderModels(Browser browser) throws Exception {
		// One prefix for every id, so the group can name the fields and the models can name the
		// group.
		String id = unique("F9");
		for (String column : new String[] { "SKU", "COLOR" }) {
			// Two CHAR fields of length 20 on PRODUCT_INFO; both go into the one field group
			// below.
			send(browser, "/do/SaveField", "isNew", "true", "id", id + column, "name", column, "tableName", "PRODUCT_INFO", "columnName", column,
					"dataType", "CHAR", "dataLength", "20", "editType", "TEXT", "isEnabled", "true");
		}
		// Repeating the associatedElementsId name sends both fields as values of one parameter.
		send(browser, "/do/SaveFieldGroup", "isNew", "true", "id", id + "G", "name", "Group", "associatedElementsId", id + "SKU",
				"associatedElementsId", id + "COLOR");
		for (String model : new String[] { "A", "B" }) {
			send(browser, "/do/SaveModel", "isNew", "true", "id", id + model, "name", "Folder " + model, "objectType", "FOLDER",
					"associatedFieldGroupId", id + "G");
		}
		// The models appear on the folder type form only after the configuration is applied.
		assertTrue(send(browser, "/do/ApplyMetadataConfigurations").contains("applied successfully"));
		// Models A and B are at indexes 0 and 1 and the SKU and COLOR field ids at 2 and 3; the
		// tests use index 3 as the inherited field.
		return new String[] { id + "A", id + "B", id + "SKU", id + "COLOR" };
	}

	@Test
	public void folderTypeIsCreatedWithItsThumbnailEditedAndDeleted() throws Exception {
		Browser browser = admin();
		String[] m = folderModels(browser);
		String form = browser.get("/do/ShowContainerType");
		assertTrue(form, form.contains(m[0]) && form.contains(m[1]));
		String id = unique("CT"), name = unique("Project");
		// Creates the type on model A with the COLOR field inherited at all levels; saveType also
		// sends the thumbnail.
		String list = saveType(browser, "id", id, "name", name, "metadataModelId", m[0], "active", "true", "allLevelInheritedFields", m[3],
				"editView", "false", "viewOnly", "false");
		assertTrue(list, list.contains("Successfully created folder type as id : " + id));
		// cache=none is part of the image request; the body must start with the PNG signature.
		assertTrue(browser.get("/do/ShowContainerTypeImage?id=" + id + "&imageType=THUMBNAIL&cache=none").startsWith("\u0089PNG"));
		String view = browser.get("/do/ShowContainerType?id=" + id + "&viewOnly=true");
		assertTrue(view, view.contains("alt=\"thumb.png\"") && view.contains("name=\"allLevelInheritedFields\" value=\"" + m[3] + "\" checked"));
		// A new id with the same name in upper case is still refused, so the name check ignores
		// case.
		assertTrue(saveType(browser, "id", unique("CT"), "name", name.toUpperCase(), "metadataModelId", m[0], "editView", "false", "viewOnly", "false")
				.contains("is already being used for folder type"));
		// An edit of the same id that switches to model B and asks to revert the thumbnail; the
		// list must show the new name.
		list = saveType(browser, "id", id, "name", name + "X", "metadataModelId", m[1], "revertThumbnail", "true", "editView", "true", "viewOnly", "false");
		assertTrue(list, list.contains("Successfully updated folder type for selected id : " + id) && list.contains(name + "X"));
		assertTrue(send(browser, "/do/deleteContainerType", "id", id).contains("Successfully deleted container type of id : " + id));
		// The second delete of the same id finds no type and reports the error.
		assertTrue(send(browser, "/do/deleteContainerType", "id", id).contains("Error while deleting Folder type"));
	}

	@Test
	public void folderTypeRulesGuardItsFoldersAndItsForm() throws Exception {
		Browser browser = admin();
		String[] m = folderModels(browser);
		// A fixed id marked as root and able to hold assets; the folders listed in the refusal
		// below belong to this type.
		assertTrue(saveType(browser, "id", "FT.PRESS", "name", unique("Press"), "metadataModelId", m[0], "root", "true", "assets", "true",
				"editView", "false", "viewOnly", "false").contains("Successfully created"));
		assertTrue(saveType(browser, "id", "FT.PRESS", "name", "Press", "metadataModelId", m[0], "editView", "false", "viewOnly", "false")
				.contains("Folder Type with id : FT.PRESS is already existed."));
		// Edits the type with neither flag sent, which would change both; the refusal names the
		// existing folders of the type and both flags.
		String refused = saveType(browser, "id", "FT.PRESS", "name", unique("Press"), "metadataModelId", m[1], "editView", "true", "viewOnly", "false");
		assertTrue(refused, refused.contains("Press 2026, Press images")
				&& refused.contains("IsRoot property can not be changed") && refused.contains("CanContainAssets property can not be changed"));
		// Keeps both flags but names a field that doesn't exist for one-level inheritance, so only
		// the field check can refuse it.
		assertTrue(saveType(browser, "id", "FT.PRESS", "name", "Press", "metadataModelId", m[0], "root", "true", "assets", "true",
				"oneLevelInheritedFields", "NO.SUCH.FIELD", "editView", "true", "viewOnly", "false").contains("Invalid fields are selected for OneLevelInheritance."));
		// The type still has folders, so it can't be deleted.
		assertTrue(send(browser, "/do/deleteContainerType", "id", "FT.PRESS").contains("Folders of the type FT.PRESS exist"));
		// With no id the save must be treated as an invalid request, not as a failed update.
		String noId = saveType(browser, "name", unique("NoId"), "metadataModelId", m[0], "editView", "false", "viewOnly", "false");
		assertTrue(noId, noId.contains("Invalid request for Folder Type with id : null") && !noId.contains("Error while updating"));
	}

	@Test
	public void userGroupsArePickedForAFolderType() throws Exception {
		Browser browser = admin();
		String[] m = folderModels(browser);
		// The list page is opened before the group pages so that the session works on folder
		// types.
		browser.get("/do/ShowContainerTypes");
		assertTrue(browser.get("/do/DisplayUserGroupHierarchy?type=ContainerType&userGroupId=1&userGroupIdToOpen=1")
				.contains("/do/ManageUserGroupsContainerType?userGroupId=2"));
		// a read-only transformer instance page leaves its flag in the session
		browser.get("/do/UserGroupTransformerInstance?viewOnly=true&userGroupId=2");
		// Right after the read-only page, the group isn't shown as picked; opening the folder type
		// list again lets the same request pick it.
		assertFalse(browser.get("/do/ManageUserGroupsContainerType?userGroupId=2").contains("Marketing"));
		browser.get("/do/ShowContainerTypes");
		assertTrue(browser.get("/do/ManageUserGroupsContainerType?userGroupId=2").contains("Marketing"));
		// Group 3 was never picked, so removing it must not put the Sales group on the page.
		assertFalse("removing a group not chosen adds nothing", browser.get("/do/ManageUserGroupsContainerType?type=delete&userGroupId=3")
				.contains("Sales"));
		String id = unique("CT");
		// The save takes up the group picked earlier in the session, which the page shows as [2].
		assertTrue(saveType(browser, "id", id, "name", unique("Grouped"), "metadataModelId", m[0], "editView", "false", "viewOnly", "false")
				.contains("[2]"));
		String plain = unique("CT"), name = unique("Plain");
		saveType(browser, "id", plain, "name", name, "metadataModelId", m[0], "editView", "false", "viewOnly", "false");
		browser.get("/do/ShowContainerTypes");
		// The edit page shows the saved group by its path from the top group.
		assertTrue(browser.get("/do/ShowContainerType?id=" + id + "&editView=true").contains("Everyone&gt;Marketing"));
		// then the edit page of a type without groups (the browser's Back) saves none
		browser.get("/do/ShowContainerType?id=" + plain + "&editView=true");
		// Saved right after opening the edit page of the type that has no groups, so the group
		// picked for the other type must not be saved with it.
		saveType(browser, "id", plain, "name", name, "metadataModelId", m[0], "editView", "true", "viewOnly", "false");
		assertFalse(browser.get("/do/ShowContainerType?id=" + plain + "&viewOnly=true").contains("Marketing"));
	}

	@Test
	public void contentManagersAreTestedCreatedEditedAndDeleted() throws Exception {
		Browser browser = admin();
		String id = unique("CM");
		// The form pairs are reused below; index 7 holds the storage root value, which the failing
		// copy replaces.
		String[] cm = { "contentManagerId", id, "contentManagerName", "Archive " + id, "contentManagerClassName", "com.example.ArchiveCM",
				"storageRoot", "data/repository", "storageProviderId", "FILESYSTEM", "storageTypeId", "LOCAL" };
		// validate=true only tries the connection to the given storage root and reports the
		// result.
		assertTrue(send(browser, "/do/AddContentManager?validate=true", cm).contains("Connection Successful."));
		String[] missing = cm.clone();
		// A storage root named by this run's unique id, which the test expects not to exist, so
		// the connection must fail.
		missing[7] = "data/" + id;
		assertTrue(send(browser, "/do/AddContentManager?validate=true", missing).contains("Connection Failed."));
		// The attribute value is sent already percent-encoded and the list must show it decoded,
		// with a space.
		String list = send(browser, "/do/SaveContentManager", concat(cm, "edit", "false", "attributeName", "tier", "attributeValue", "cold%20tier"));
		assertTrue(list, list.contains("The content manager was created successfully.") && list.contains("tier=cold tier"));
		// The same id saved again as new is refused.
		assertTrue(send(browser, "/do/SaveContentManager", concat(cm, "edit", "false")).contains("An error has occurred while saving content manager."));
		// A second admin session edits the manager, so the edit doesn't lean on the first
		// session's state.
		Browser other = admin();
		assertTrue(other.get("/do/EditContentManager?contentManagerId=" + id).contains("value=\"cold tier\""));
		// A blank attribute value is refused, and the form comes back with its storage provider
		// options.
		String invalid = send(other, "/do/SaveContentManager", concat(cm, "edit", "true", "attributeName", "tier", "attributeValue", " "));
		assertTrue(invalid, invalid.contains("Invalid attribute name or value provided.") && invalid.contains(">File system</option>"));
		assertTrue(send(other, "/do/SaveContentManager", concat(cm, "edit", "true")).contains("Your changes are updated successfully."));
		// The DEFAULT manager can't be deleted; the business rules below also use it.
		assertTrue(send(browser, "/do/DeleteContentManager", "contentManagerId", "DEFAULT").contains("Unable to delete content manager."));
		list = send(browser, "/do/DeleteContentManager", "contentManagerId", id);
		assertTrue(list, list.contains("Content Manager deleted.") && !list.contains("Archive " + id));
	}

	/**
	 * Appends more pairs to a copy of the first array, leaving the first array unchanged so it can
	 * be reused.
	 */
	private static String[] concat(String[] first, String... more) {
		String[] all = Arrays.copyOf(first, first.length + more.length);
		System.arraycopy(more, 0, all, first.length, more.length);
		return all;
	}

	@Test
	public void businessRulesAreAddedEditedAndDeleted() throws Exception {
		Browser browser = admin();
		String name = unique("Move");
		String[] rule = { "name", name, "contentManager", "DEFAULT", "savedSearch", "ss-101", "active", "1", "startDate", "04/01/2026",
				"startTime", "01:30:00" };
		assertTrue(browser.get("/do/AddBusinessRules").contains("Videos this week"));
		// Two weekDays values give a weekly rule on both days, listed as one comma-joined entry.
		String list = send(browser, "/do/SaveBusinessRules", concat(rule, "endDate", "", "recurrence", "WEEKLY", "weekDays", "MON", "weekDays", "FRI"));
		assertTrue(list, list.contains("A new business rule has been successfully added.") && list.contains("WEEKLY MON,FRI"));
		// Saving a rule under the same name again, without rulename, fails with the general error.
		assertTrue(send(browser, "/do/SaveBusinessRules", concat(rule, "recurrence", "DAILY", "daily", "1")).contains("An error has occurred."));
		String edit = browser.get("/do/EditBusinessRules?rulename=" + name);
		assertTrue(edit, edit.contains("value=\"FRI\" checked") && edit.contains("value=\"04/01/2026\""));
		// Sending rulename turns the save into an update of that rule, here switched to monthly on
		// day 15.
		list = send(browser, "/do/SaveBusinessRules", concat(rule, "rulename", name, "recurrence", "MONTHLY", "dayOfMonth", "15", "endDate", "12/31/2026"));
		assertTrue(list, list.contains("Business rule has been successfully updated.") && list.contains("MONTHLY 15"));
		assertTrue(send(browser, "/do/DeleteBusinessRules", "rulename", name).contains("Business rule has been successfully deleted."));
		assertTrue(send(browser, "/do/DeleteBusinessRules", "rulename", name).contains("Unable to delete business rule."));
	}

	@Test
	public void brandsAreCreatedUpdatedAndDeleted() throws Exception {
		Browser browser = admin();
		String name = unique("Brand");
		// An empty id makes the save a create; the message escapes the quote after the name as
		// &#034;.
		String list = send(browser, "/do/SaveBrandConfiguration", "id", "", "name", name, "description", "Look", "folder", "/brandings/b");
		assertTrue(list, list.contains(name + "&#034; Brand Configuration is saved successfully."));
		// A name that is already in use is refused.
		assertTrue(send(browser, "/do/SaveBrandConfiguration", "id", "", "name", "CORPORATE", "description", "", "folder", "")
				.contains("Brand Configuration with name CORPORATE is already existing"));
		// Pulls the numeric id out of the view link for this brand; (?s) lets .* cross lines, and
		// if nothing matches the whole page is left unchanged.
		String id = list.replaceAll("(?s).*brandConfigId=(\\d+)&amp;type=view\">" + name + "<.*", "$1");
		assertTrue(browser.get("/do/ShowBrandConfiguration?brandConfigId=" + id + "&type=edit").contains("value=\"/brandings/b\""));
		assertTrue(send(browser, "/do/SaveBrandConfiguration", "id", id, "name", name + "X", "description", "Look", "folder", "/b2")
				.contains(name + "X&#034; Brand Configuration updated successfully."));
		assertTrue(send(browser, "/do/DeleteBrandConfiguration", "brandConfigId", id).contains("Brand Configuration is deleted Successfully"));
		String again = send(browser, "/do/DeleteBrandConfiguration", "brandConfigId", id);
		// The second delete must report that the brand is gone and must not claim success again.
		assertTrue(again, again.contains("No branding " + id) && !again.contains("deleted Successfully"));
	}

	@Test
	public void youTubeAccountsAreListedOfferedAndRemoved() throws Exception {
		Browser browser = admin();
		String instance = unique("yt");
		// Adds a YouTube transformer instance so the create page has a new account to offer.
		assertTrue(send(browser, "/do/TransformerInstanceSave", "transformer_id", "ELDANEX_YOUTUBE", "is_System_Transformer", "true", "page", "new",
				"isDeliveryTemplate", "false", "tab", "instancevalues", "id", instance, "name", "Channel " + instance, "description", "")
				.contains("has been successfully added"));
		String create = browser.get("/do/CreateYouTubeConfiguration");
		// The new instance is offered and the already configured partner instance is not.
		assertTrue(create, create.contains("<option value=\"" + instance + "\">Channel " + instance) && !create.contains("yt-partner"));
		assertTrue(browser.get("/do/SaveYouTubeConfiguration?error=access_denied").contains("User refused to grant access"));
		// The state is a list of fields joined by '('; without the session's nonce appended it
		// counts as a forged request.
		String state = instance + "(a@example.com(id(secret(http://localhost/cb";
		assertTrue("a state that this session's form did not make", browser.get("/do/SaveYouTubeConfiguration?code=4/x&state=" + state)
				.contains("forgery request"));
		// the code goes to Google's token server, which can't be reached here
		assertTrue(browser.get("/do/SaveYouTubeConfiguration?code=4/x&state=" + state + "(" + Browser.field(create, "otmmNonce"))
				.contains("oauth2.googleapis.com"));
		// The seeded partner account is listed until the deletes below; a second delete of it
		// gives the database error.
		assertTrue(browser.get("/do/DisplayYouTubeConfiguration").contains("partner@example.com"));
		assertTrue(send(browser, "/do/DeleteYouTubeConfiguration", "transformerInstanceId", "yt-partner", "transformerName", "Partner")
				.contains("has been successfully removed"));
		assertTrue(send(browser, "/do/DeleteYouTubeConfiguration", "transformerInstanceId", "yt-partner", "transformerName", "Partner")
				.contains("A Database error has occurred."));
	}

	@Test
	public void scheduledDeliveriesAreEditedAndDeleted() throws Exception {
		Browser browser = admin();
		String edit = browser.get("/do/EditScheduledDelivery?name=Nightly%20press%20kit");
		// The seeded delivery's edit page shows its daily setting and its image format.
		assertTrue(edit, edit.contains("name=\"daily\" value=\"1\"") && edit.contains("IMAGE: web-jpeg"));
		// Updates the seeded delivery: inactive, weekly on Tuesday, sent immediately.
		String list = send(browser, "/do/SaveScheduledDelivery", "deliveryName", "Nightly press kit", "name", "Nightly press kit", "active", "0",
				"startDate", "03/02/2026", "startTime", "07:00:00", "endDate", "12/31/2026", "recurrence", "WEEKLY", "weekDays", "TUE",
				"deliveryModifiedAssets", "false", "includeSubFolders", "IMMEDIATE", "preserveExportHierarchy", "false");
		assertTrue(list, list.contains("Scheduled delivery has been successfully updated.") && list.contains("WEEKLY TUE") && list.contains("(IMMEDIATE)"));
		// The inactive value is selected when the edit page is opened again.
		assertTrue(browser.get("/do/EditScheduledDelivery?name=Nightly%20press%20kit").contains("<option value=\"0\" selected>"));
		// Deletes a second seeded delivery; the repeated delete fails.
		assertTrue(send(browser, "/do/DeleteScheduledDelivery", "deliveryName", "Weekly partner feed").contains("successfully deleted"));
		assertTrue(send(browser, "/do/DeleteScheduledDelivery", "deliveryName", "Weekly partner feed").contains("Unable to delete scheduled delivery."));
	}

	@Test
	public void failedVideoProxiesArePagedResubmittedAndIgnored() throws Exception {
		Browser browser = admin();
		// The same page serves both listing and paging; the posted fields choose the filter, page
		// size and page.
		String all = "/Admin.do?action=showfailedVideo";
		// searches keep to the seed jobs of jdoe and rlane: other tests fail jobs of their own
		String[] jdoe = { "criteriaselector", "IMPORT_USER", "searchstring", "jdoe", "pageSize", "1", "noOfItems", "1", "sortOrder", "Name|0" };
		// A separate admin session pages the first seed user's jobs one per page and reaches page
		// 2 of 2.
		String first = send(admin(), all, concat(jdoe, "prevNavPage", "1", "pageNumber", "2"));
		assertTrue(first, first.contains("page 2 of 2"));
		// The unfiltered list in this session still shows another user's job, so the other
		// session's search didn't carry over.
		assertTrue(browser.get(all).contains("v-9003"));
		// Page one sorted by name shows v-9004 and not v-9002, which is then on page two.
		String page = send(browser, all, concat(jdoe, "prevNavPage", "0"));
		assertTrue(page, page.contains("2 failed job(s), page 1 of 2") && page.contains("v-9004") && !page.contains("v-9002"));
		// Selects v-9004 while moving to page two; the resubmit that follows selects v-9002, and
		// afterwards no failed jobs of the user remain.
		send(browser, all, concat(jdoe, "prevNavPage", "1", "pageNumber", "2", "selectedAssetIds", "v-9004"));
		page = send(browser, "/Admin.do?action=reSubmitVideoTranscode",
				concat(jdoe, "prevNavPage", "2", "pageNumber", "2", "selectedAssetIds", "v-9002", "reSubmitVideoTranscode", "reSubmitVideoTranscode"));
		assertTrue(page, page.contains("Submitted Assets for Retranscode") && page.contains("0 failed job(s)"));
		// Ignoring the other seed user's only failed job also leaves that user's list empty.
		page = send(browser, "/Admin.do?action=updateVideoStatus", "pageSize", "10", "noOfItems", "10", "prevNavPage", "1", "criteriaselector",
				"IMPORT_USER", "searchstring", "rlane", "selectedAssetIds", "v-9003", "updateVideoStatus", "updateVideoStatus");
		assertTrue(page, page.contains("Ignoring Failed Asset Transcode Jobs") && page.contains("0 failed job(s)"));
	}
}
