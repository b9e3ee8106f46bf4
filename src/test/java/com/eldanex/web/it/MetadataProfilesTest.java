/*
 * Integration tests that sign in to the running admin server and drive its metadata language,
 * metadata profile and import-template group pages through plain requests, asserting on fragments
 * of the returned HTML. Each test opens its own signed-in session through admin(), because
 * language edits and group picks are held in the session until a save or a reset. Posts go through
 * send, which first fetches a nonce from the same session. The profile tests depend on the seed
 * profiles and folders.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import java.util.Arrays;

import org.junit.Test;

/** Metadata languages, metadata profiles (seed mp-1..mp-4; folders use mp-2 and mp-4) and the user groups of an import template. */
public class MetadataProfilesTest {

	/**
	 * Every call signs in on a new Browser, so no test sees another test's session edits.
	 */
	private static Browser admin() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		return browser;
	}

	/** Posts a form with the nonce of a page of the same session. */
	static String send(Browser browser, String path, String... form) throws Exception {
		// Copies the caller's name/value pairs with two empty slots at the end, so the nonce pair
		// can be appended without breaking the alternating order.
		String[] all = Arrays.copyOf(form, form.length + 2);
		all[form.length] = "otmmNonce";
		// The nonce is read again on every send from the welcome page of this session, which costs
		// one extra GET per post.
		all[form.length + 1] = Browser.field(browser.get("/Admin.do?action=showWelcome"), "otmmNonce");
		return browser.post(path, all);
	}

	/** The rows of the language page as "code|default" in order. */
	private static String rows(String page) {
		StringBuilder rows = new StringBuilder();
		// Keeps only rows that carry the DefaultMetadataLanguage control, takes the code from the
		// cell after the first one, and appends "*" to the default, giving e.g. "en_US fr_FR*
		// de_DE".
		for (String row : page.split("<tr>")) {
			if (!row.contains("DefaultMetadataLanguage")) continue;
			String code = row.replaceAll("(?s).*?</td>\\s*<td>([a-z]{2}_[A-Z]{2})</td>.*", "$1");
			rows.append(code).append(row.contains("(default)") ? "*" : "").append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	public void languagesAreChangedInTheSessionThenSaved() throws Exception {
		Browser browser = admin();
		browser.get("/do/DisplayMetadataLanguageConfiguratons");
		browser.get("/do/AddMetadataLanguage");
		// AddMetadataLanguage has been called twice, so the last two rows are the new ones: with
		// three rows listed, last is 2 and selectIndex 1 and 2 name the added rows.
		int last = rows(browser.get("/do/AddMetadataLanguage")).split(" ").length - 1;
		// available, sorted by language: English, French, German
		browser.get("/do/SelectMetadataLanguage?selectIndex=" + (last - 1) + "&metadataLanguageIndex=2");
		browser.get("/do/SelectMetadataLanguage?selectIndex=" + last + "&metadataLanguageIndex=1");
		String page = browser.get("/do/SetDefaultMetadataLanguage?selectIndex=" + (last - 1));
		// Before the save the session rows already show German as default and keep the order in
		// which they were added.
		assertTrue(page, rows(page).endsWith("de_DE* fr_FR"));
		send(browser, "/do/SaveMetadataLanguageConfiguraton");
		// Read back after the save, French is listed before German.
		assertEquals("en_US fr_FR de_DE*", rows(browser.get("/do/DisplayMetadataLanguageConfiguratons")));
	}

	@Test
	public void withoutOneDefaultNothingIsSavedAndTheFirstRowStays() throws Exception {
		Browser browser = admin();
		browser.get("/do/DisplayMetadataLanguageConfiguratons");
		// One new row is added, set to French and made the default, so the first save stores
		// "en_US fr_FR*".
		int last = rows(browser.get("/do/AddMetadataLanguage")).split(" ").length - 1;
		browser.get("/do/SelectMetadataLanguage?selectIndex=" + last + "&metadataLanguageIndex=1");
		browser.get("/do/SetDefaultMetadataLanguage?selectIndex=" + last);
		send(browser, "/do/SaveMetadataLanguageConfiguraton");
		String saved = rows(browser.get("/do/DisplayMetadataLanguageConfiguratons"));
		assertTrue(saved, saved.startsWith("en_US fr_FR*"));
		// Deleting the default row leaves no default, so the page shows the error and no starred
		// row.
		String page = browser.get("/do/DeleteMetadataLanguage?selectIndex=1");
		assertTrue(page, page.contains("A default metadata language must be selected.") && !rows(page).contains("*"));
		// Deleting row 0 still leaves en_US in first place.
		assertTrue(rows(browser.get("/do/DeleteMetadataLanguage?selectIndex=0")).startsWith("en_US "));
		// Saving without a default must leave the stored list exactly as it was.
		send(browser, "/do/SaveMetadataLanguageConfiguraton");
		assertEquals(saved, rows(browser.get("/do/DisplayMetadataLanguageConfiguratons")));
	}

	@Test
	public void profilesAreListedEditedDuplicatedAndDeleted() throws Exception {
		Browser browser = admin();
		String list = browser.get("/do/ManageMetadataProfiles");
		assertTrue(list, list.contains("Press photo profile") && list.contains("value=\"mp-2\""));
		String bin = browser.get("/Admin.do?action=recyclebin&criteriaselector=ASSET_IDS&searchstring=d4f0c5");
		// The two sides of != are both true or both false unless the asset appears in exactly one
		// of the two pages.
		assertTrue("the seed's deleted shortcut is in the recycle bin or a profile, not both", bin.contains("<td>d4f0c5</td>") != list.contains("d4f0c5"));
		String edit = browser.get("/do/EditMetadataProfile?uoi_id=mp-2");
		assertTrue(edit, edit.contains("Edit Metadata Profile") && edit.contains("Product sheet profile") && edit.contains("<td>101</td>"));
		String duplicate = browser.get("/do/DuplicateEditMetadataProfile?uoi_id=mp-2");
		assertTrue(duplicate, duplicate.contains("New Metadata Profile") && duplicate.contains("<td>duplicate</td>"));
		// After a duplicate, a plain edit of the same profile opens in edit mode again.
		assertTrue(browser.get("/do/EditMetadataProfile?uoi_id=mp-2").contains("<td>edit</td>"));
		String deleted = send(browser, "/do/DeleteMetadataProfiles", "metadataProfileId", "mp-1");
		assertTrue(deleted, deleted.contains("The selected metadata profile was deleted.") && !deleted.contains("Press photo profile"));
	}

	@Test
	public void aProfileAFolderUsesKeepsTheWholeDeleteFromRunning() throws Exception {
		Browser browser = admin();
		// mp-4 is used by folders, so the whole request is refused and the other profile's name is
		// still listed.
		String refused = send(browser, "/do/DeleteMetadataProfiles", "metadataProfileId", "mp-3", "metadataProfileId", "mp-4");
		assertTrue(refused, refused.contains("The property template &#034;Campaign profile&#034; is associated with one or more folders")
				&& refused.contains("Trade fair : f-11") && refused.contains("Campaigns 2026 : f-10") && refused.contains("Event video profile"));
		assertTrue(send(browser, "/do/DeleteMetadataProfiles").contains("Please select a Metadata Profile to delete."));
		// A GET has no nonce and is treated as a forgery.
		assertTrue(browser.get("/do/DeleteMetadataProfiles?metadataProfileId=mp-3").contains("forgery"));
		assertTrue(browser.get("/do/EditMetadataProfile?uoi_id=nope").contains("unable to retrieve the selected metadata profile"));
		assertTrue(browser.get("/do/DuplicateEditMetadataProfile?uoi_id=nope").contains("unable to duplicate the selected metadata profile"));
	}

	@Test
	public void importTemplateGroupsArePickedFromTheTreeAndKeptInTheSession() throws Exception {
		Browser browser = admin();
		browser.get("/do/ManageMetadataProfiles");
		assertTrue(browser.get("/do/UserGroupImportTemplate").contains("<td>Everyone</td>"));
		// Opening group 1 in the tree must offer a link that picks group 2.
		String tree = browser.get("/do/DisplayUserGroupHierarchy?type=ImportTemplate&userGroupId=1&userGroupIdToOpen=1");
		assertTrue(tree, tree.contains("/do/UserGroupImportTemplate?userGroupId=2"));
		// Removes the default Everyone and turns on the subgroups box before group 1 is picked, so
		// the pick adds its subgroups.
		browser.get("/do/UserGroupImportTemplate?type=delete&userGroupId=1");
		browser.get("/do/UserGroupImportTemplate?import-template-select-all-subgroups=true");
		String picked = browser.get("/do/UserGroupImportTemplate?userGroupId=1");
		assertTrue(picked, picked.contains("Everyone &gt; Marketing") && picked.contains("Everyone &gt; Sales"));
		// Removing group 3 drops Sales and keeps Marketing.
		String removed = browser.get("/do/UserGroupImportTemplate?type=delete&userGroupId=3");
		assertTrue(removed, removed.contains("Everyone &gt; Marketing") && !removed.contains("Sales"));
		browser.get("/do/UserGroupImportTemplate?import-template-select-all-subgroups=false");
		// With the box off, visiting the profile list resets the picked groups to the default.
		browser.get("/do/ManageMetadataProfiles");
		assertFalse(browser.get("/do/UserGroupImportTemplate").contains("Marketing"));

		Browser picking = admin();
		// In a new session the first pick replaces the default Everyone.
		String first = picking.get("/do/UserGroupImportTemplate?userGroupId=3");
		assertTrue("the group picked first", first.contains("Everyone &gt; Sales") && !first.contains("<td>Everyone</td>"));
		// The box takes effect when it is sent in the same request as the pick.
		assertTrue("the box sent with the pick counts", picking.get("/do/UserGroupImportTemplate?userGroupId=1&import-template-select-all-subgroups=true")
				.contains("Everyone &gt; Marketing"));
	}
}
