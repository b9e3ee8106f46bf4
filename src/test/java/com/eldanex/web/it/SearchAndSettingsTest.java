/*
 * Integration tests of the admin pages for facet configurations, interval profiles, search
 * configurations, settings groups and components, and UI templates. Before each test a new Browser
 * signs in, and record names carry a per-instance tag taken from the clock, so records from
 * earlier runs do not clash with new ones. The tests expect the server to keep row edits between
 * requests: they open a create or edit page, post row fields (Facet_n_, FacetNumericInterval_n_,
 * Search_n_) to add, change or delete rows, then save. post() fetches a fresh nonce for every
 * form. Some tests read values back through Preferences or sign in as a user they create.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.ADMIN;
import static com.eldanex.web.it.AdminServer.ADMIN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.common.prefs.Preferences;
import com.eldanex.web.it.AdminServer.Browser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/** Facet configurations, interval profiles, advanced search configurations, system settings and UI-template pages. */
public class SearchAndSettingsTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own base-36 tag from
	 * nanoTime.
	 */
	private final String tag = Long.toString(System.nanoTime(), 36);
	private Browser browser;

	/**
	 * The browser is created anew for each test, partly because one test replaces it with a
	 * different user's session.
	 */
	@Before
	public void signIn() throws Exception {
		browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
	}

	/** Posts the form with the session's nonce. */
	private String post(String path, String... form) throws Exception {
		// Arrays.asList is fixed-size, so the form is copied into an ArrayList before the nonce
		// pair is appended.
		List<String> fields = new ArrayList<String>(Arrays.asList(form));
		fields.add("otmmNonce");
		fields.add(Browser.field(browser.get("/Admin.do?action=showWelcome"), "otmmNonce"));
		return browser.post(path, fields.toArray(new String[0]));
	}

	/**
	 * Returns group 1 of the first match, or null when there is none; a null id then ends up in
	 * later URLs as the text "null".
	 */
	private static String find(String page, String regex) {
		Matcher m = Pattern.compile(regex).matcher(page);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void facetConfigurationIsCreatedEditedAndDeletedWithItsRows() throws Exception {
		assertTrue(browser.get("/Admin.do?action=showWelcome").contains("do/DisplayFacetConfigurations"));
		browser.get("/do/CreateFacetConfiguration");
		// Choosing the range type on the file-size field gives NUMERIC_RANGE and adds a range-size
		// input to the row.
		String page = post("/do/ChangeFacetField", "Facet_0_Id", "FIELD.FILE_SIZE", "Facet_0_Sequence", "1", "Facet_0_FacetType", "range");
		assertTrue(page, page.contains("NUMERIC_RANGE") && page.contains("name=\"Facet_0_RangeSize\""));
		// The added candidate row gets sequence 2, one past the existing row's 1.
		page = post("/do/AddFacetField", "addFacetField", "Candidate", "Facet_0_Id", "FIELD.FILE_SIZE", "Facet_0_Sequence", "1");
		assertTrue(page.contains("name=\"Facet_1_Sequence\" value=\"2\""));
		String name = "Facets " + tag;
		// Saves two rows: a 0 to 50 range on FILE_SIZE, and TITLE.
		page = post("/do/SaveFacetConfiguration", "name", name, "defaultFacetsDisplayed", "4", "Facet_0_Id", "FIELD.FILE_SIZE", "Facet_0_Sequence",
				"1", "Facet_0_Start", "0", "Facet_0_End", "50", "Facet_1_Id", "FIELD.TITLE", "Facet_1_Sequence", "2");
		// &#034; is the HTML-escaped double quote that closes the name in the message.
		assertTrue(page, page.contains(name + "&#034; Facet Configuration is saved successfully."));
		// The id is the table cell just before the name; Pattern.quote makes the name match
		// literally.
		String id = find(page, "<td>(\\d+)</td><td>" + Pattern.quote(name) + "<");

		page = browser.get("/do/ShowFacetConfiguration?type=edit&facetConfigId=" + id);
		assertTrue(page.contains("name=\"Facet_0_End\" value=\"50\"") && page.contains("<option value=\"FIELD.TITLE\" selected"));
		// Deleting index 0 drops the FILE_SIZE row, and the TITLE row is renumbered to 0, so no
		// Facet_1_ row remains.
		page = post("/do/DeleteFacetField?fieldIndex=0", "Facet_0_Id", "FIELD.FILE_SIZE", "Facet_0_Sequence", "1", "Facet_1_Id", "FIELD.TITLE",
				"Facet_1_Sequence", "2");
		assertTrue(page.contains("name=\"Facet_0_Id\"") && !page.contains("name=\"Facet_1_Id\""));
		page = post("/do/SaveFacetConfiguration", "id", id, "name", name + " 2", "Facet_0_Id", "FIELD.TITLE", "Facet_0_Sequence", "1");
		assertTrue(page.contains("Facet Configuration is updated successfully."));
		page = browser.get("/do/ShowFacetConfiguration?type=view&facetConfigId=" + id);
		assertTrue(page.contains("<option value=\"FIELD.TITLE\" selected") && !page.contains("name=\"Facet_1_Id\""));

		// The renamed configuration starts with the original name, so checking for the absence of
		// name also covers it.
		page = post("/do/DeleteFacetConfiguration", "facetConfigId", id);
		assertTrue(page.contains("Facet Configuration is deleted Successfully") && !page.contains(name));
	}

	@Test
	public void facetRowsAndNamesAreChecked() throws Exception {
		// Saves without opening a create page first, so no rows are held for the session.
		assertTrue("a session without rows saves", post("/do/SaveFacetConfiguration", "name", "No rows " + tag).contains("is saved successfully."));
		browser.get("/do/CreateFacetConfiguration");
		// An empty name is rejected, and the posted row stays in the form.
		String page = post("/do/SaveFacetConfiguration", "name", "", "Facet_0_Id", "FIELD.FILE_SIZE", "Facet_0_Sequence", "1");
		assertTrue(page, page.contains("Facet Configuration name must be provided") && page.contains("name=\"Facet_0_Sequence\""));
		// A start of 9 above an end of 3 is rejected as soon as the field changes.
		page = post("/do/ChangeFacetField", "Facet_0_Id", "FIELD.FILE_SIZE", "Facet_0_Sequence", "1", "Facet_0_FacetType", "range",
				"Facet_0_Start", "9", "Facet_0_End", "3");
		assertTrue(page.contains("Start range &#039;9&#039; should be less than end range &#039;3&#039;"));
		String name = "Dup " + tag;
		post("/do/SaveFacetConfiguration", "name", name, "Facet_0_Id", "FIELD.TITLE", "Facet_0_Sequence", "1");
		browser.get("/do/CreateFacetConfiguration");
		// The upper-cased name still counts as a duplicate, so the name check ignores case.
		page = post("/do/SaveFacetConfiguration", "name", name.toUpperCase(), "Facet_0_Id", "FIELD.TITLE", "Facet_0_Sequence", "1");
		assertTrue(page.contains("already exists"));
		// A non-numeric defaultFacetsDisplayed is rejected while the selected TITLE row is kept.
		page = post("/do/SaveFacetConfiguration", "name", name + " x", "defaultFacetsDisplayed", "x", "Facet_0_Id", "FIELD.TITLE", "Facet_0_Sequence", "1");
		assertTrue(page, page.contains("Invalid field value for field &#034;defaultFacetsDisplayed&#034;.") && page.contains("\"FIELD.TITLE\" selected"));
	}

	@Test
	public void anIntervalProfileManagerDeletesIntervalRows() throws Exception {
		String role = "Interval managers " + tag, login = "ip" + tag;
		// The repeated fetIds key sends two features: login and interval-profile management.
		post("/do/processRole?mode=new", "roleName", role, "roleDescription", "i", "fetIds", "ADMIN_APP:LOGIN", "fetIds", "INTERVAL_PROFILES:MANAGE");
		// The role id is read from the roles table row that holds the new role's name.
		post("/Admin.do?action=adduser", "loginName", login, "password", login + "pw", "firstName", "F", "lastName", login, "roleId",
				find(browser.get("/do/viewRoles"), "<td>(\\d+)</td><td>" + Pattern.quote(role) + "</td>"));
		// From here on, post() fetches its nonce with this user's session.
		browser = new Browser();
		browser.signIn(login, login + "pw");
		String n = "FacetNumericInterval_";
		browser.get("/do/CreateIntervalProfileConfiguration?intervalProfileType=NUMERIC");
		String page = post("/do/DeleteFacetInterval?facetIntervalIndex=0", "isNew", "true", "intervalProfileType", "NUMERIC", n + "0_Sequence", "1");
		// The limited user's row delete must not be refused, and the profile form must come back.
		assertTrue(page, !page.contains("You do not have permission") && page.contains("intervalProfileType"));
	}

	@Test
	public void intervalProfilesAreSavedEvaluatedAndGuardedWhileInUse() throws Exception {
		String n = "FacetNumericInterval_", id = "SIZES" + tag;
		browser.get("/do/CreateIntervalProfileConfiguration?intervalProfileType=NUMERIC");
		// The two adds build rows with sequences 1, 2 and 3, and the delete then removes the first
		// of them.
		post("/do/AddFacetInterval", "isNew", "true", "intervalProfileType", "NUMERIC", "addFacetInterval", "Candidate", n + "0_Sequence", "1");
		post("/do/AddFacetInterval", "isNew", "true", "intervalProfileType", "NUMERIC", "addFacetInterval", "Candidate", n + "0_Sequence", "1",
				n + "1_Sequence", "2");
		post("/do/DeleteFacetInterval?facetIntervalIndex=0", "isNew", "true", "intervalProfileType", "NUMERIC", n + "0_Sequence", "1", n + "1_Sequence",
				"2", n + "2_Sequence", "3");
		String page = post("/do/AddFacetInterval", "isNew", "true", "intervalProfileType", "NUMERIC", "addFacetInterval", "Candidate",
				n + "0_Sequence", "2", n + "0_DisplayLabel", "Small", n + "1_Sequence", "3", n + "1_DisplayLabel", "Big");
		// With rows 2 and 3 left after deleting 1, the new row gets sequence 4, not a reuse of 3.
		assertTrue("a deleted row's id is not taken twice", page.contains(n + "2_Sequence\" value=\"4\"") && page.contains("value=\"Small\"")
				&& page.contains("value=\"Big\""));
		page = post("/do/SaveIntervalProfileConfiguration", "isNew", "true", "intervalProfileType", "NUMERIC", "id", id, "name", "Sizes",
				n + "0_Sequence", "1", n + "0_StartValue", "0", n + "0_EndValue", "10", n + "1_Sequence", "2", n + "2_Sequence", "3");
		assertTrue(page, page.contains(id + "&#034; Interval Profile Configuration is saved successfully."));
		browser.get("/do/CreateIntervalProfileConfiguration?intervalProfileType=NUMERIC");
		// Saving a new profile under the same id is refused as a duplicate.
		page = post("/do/SaveIntervalProfileConfiguration", "isNew", "true", "intervalProfileType", "NUMERIC", "id", id, n + "0_Sequence", "1");
		assertTrue(page.contains("already exists"));
		// isNew=false with an id that was never saved gets the does-not-exist message.
		page = post("/do/SaveIntervalProfileConfiguration", "isNew", "false", "intervalProfileType", "NUMERIC", "id", "GONE" + tag, "name", "Gone");
		assertTrue(page, page.contains("GONE" + tag + "&#034; does not exist"));

		String d = "FacetDateInterval_0_";
		browser.get("/do/CreateIntervalProfileConfiguration?intervalProfileType=DATE");
		// Both ends use the Fixed Date base unit, so the evaluation repeats the dates marked
		// "(Fixed)".
		page = post("/do/EvaluateDateInterval", "isNew", "true", "intervalProfileType", "DATE", "evaluatedIntervalId", "FacetDateInterval_0",
				d + "Sequence", "1", d + "StartValue_BaseUnit", "Fixed Date", d + "StartValue_FixedDate", "01/02/2020", d + "EndValue_BaseUnit",
				"Fixed Date", d + "EndValue_FixedDate", "01/05/2020");
		assertTrue(page, page.contains("Evaluated interval: 01/02/2020 (Fixed) to 01/05/2020 (Fixed)"));

		browser.get("/do/CreateFacetConfiguration");
		// A facet configuration now uses the profile as its interval, so the delete below must be
		// refused and the profile stays.
		post("/do/SaveFacetConfiguration", "name", "Uses " + id, "Facet_0_Id", "FIELD.FILE_SIZE", "Facet_0_Sequence", "1", "Facet_0_FacetType",
				"interval", "Facet_0_IntervalProfile", id);
		page = post("/do/DeleteIntervalProfileConfiguration", "intervalProfileConfigId", id);
		assertTrue(page, page.contains("is used by Facet Configuration") && !page.contains("deleted Successfully"));
	}

	@Test
	public void searchConfigurationIsCreatedShownUpdatedAndDeleted() throws Exception {
		assertTrue(browser.get("/do/CreateSearchConfiguration").contains("name=\"Search_0_Candidate\""));
		post("/do/AddSearchField", "addSearchField", "Fixed", "Search_0_Candidate", "FIELD.TITLE");
		post("/do/AddSearchField", "addSearchField", "Fixed", "Search_0_Fixed", "FIELD.REGION");
		// The region field offers its values such as EU, and the CONTRIBUTORS table expands into
		// nested rows prefixed CONTRIBUTORS_Search_Field_0_.
		String page = post("/do/ChangeSearchField", "Search_0_Fixed", "FIELD.REGION", "Search_1_Fixed", "[CONTRIBUTORS]TABLE.CONTRIBUTORS");
		assertTrue(page, page.contains("<option value=\"EU\"") && page.contains("name=\"CONTRIBUTORS_Search_Field_0_Fixed\""));
		String c = "CONTRIBUTORS_Search_Field_0_";
		page = post("/do/ChangeSearchField", "Search_0_Fixed", "FIELD.REGION", "Search_1_Fixed", "[CONTRIBUTORS]TABLE.CONTRIBUTORS", c + "Fixed",
				"[CONTRIBUTORS]FIELD.CONTRIBUTOR_ROLE");
		// Choosing a nested field gives an operator list that starts with IS.
		assertTrue(page.contains("name=\"" + c + "Operator\"><option value=\"IS\""));
		String name = "Search " + tag;
		// Saves region IS NA as a fixed row and contributor role CONTAINS editor as a nested row.
		page = post("/do/SaveSearchConfiguration", "name", name, "restrictionContext", "1", "Search_0_Candidate", "FIELD.TITLE", "Search_0_Fixed",
				"FIELD.REGION", "Search_0_Operator", "IS", "Search_0_Value", "NA", "Search_1_Fixed", "[CONTRIBUTORS]TABLE.CONTRIBUTORS",
				c + "Fixed", "[CONTRIBUTORS]FIELD.CONTRIBUTOR_ROLE", c + "Operator", "CONTAINS", c + "Value", "editor");
		assertTrue(page, page.contains(name + "&#034; Search Configuration is saved successfully."));
		String id = find(page, "<td>(\\d+)</td><td>" + Pattern.quote(name) + "<");
		browser.get("/do/ShowSearchConfiguration?type=edit&searchConfigId=" + id);
		browser.get("/do/DisplaySearchConfigurations"); // the list, opened meanwhile, clears the edited rows
		// This save posts only the name and the candidate, yet the stored fields must survive it.
		page = post("/do/SaveSearchConfiguration", "id", id, "name", name, "Search_0_Candidate", "FIELD.TITLE");
		assertTrue("the search fields are kept", page.contains("<td>[FIELD.TITLE]</td>"));

		page = browser.get("/do/ShowSearchConfiguration?type=edit&searchConfigId=" + id);
		// The reopened edit page shows the stored NA and editor values.
		assertTrue(page, page.contains("<option value=\"NA\" selected") && page.contains("name=\"" + c + "Value\" value=\"editor\""));
		page = post("/do/SaveSearchConfiguration", "id", id, "name", "", "Search_0_Candidate", "FIELD.CREATED");
		assertTrue(page.contains("Search Configuration name must be provided"));
		// Deletes candidate 0 while posting EU as the fixed row's new value.
		page = post("/do/DeleteSearchField?candidateIndex=0", "Search_0_Candidate", "FIELD.CREATED", "Search_0_Value", "EU");
		assertFalse(page.contains("name=\"Search_0_Candidate\""));
		assertTrue("fixed edits survive a candidate delete", page.contains("<option value=\"EU\" selected"));
		page = post("/do/SaveSearchConfiguration", "id", id, "name", name + " 2");
		// A save that posts no rows uses the kept edit state, so the region condition now reads EU
		// rather than NA.
		assertTrue(page.contains("Search Configuration is updated successfully.") && page.contains("FIELD.REGION IS [EU]"));
		page = post("/do/DeleteSearchConfiguration", "searchConfigId", id);
		assertTrue(page.contains("Search Configuration is deleted Successfully") && !page.contains(name));
	}

	@Test
	public void settingsGroupsAreCreatedSearchedAndDeleted() throws Exception {
		String group = "GROUP" + tag;
		assertTrue(browser.get("/do/NewOrEditGroup?mode=new").contains("name=\"groupName\""));
		// An empty groupId creates a new group.
		String page = post("/do/SaveNewOrUpdateGroup", "groupId", "", "groupName", group, "description", "first", "enabled", "true");
		assertTrue(page.contains("Group is created successfully") && page.contains(group));
		// The lower-cased name is a duplicate, so group names are compared ignoring case.
		assertTrue(post("/do/SaveNewOrUpdateGroup", "groupId", "", "groupName", group.toLowerCase()).contains("already exists"));
		assertTrue(post("/do/SaveNewOrUpdateGroup", "groupId", "", "groupName", "").contains("Group name must be provided"));
		// The group id is read from the details link that carries the group name.
		String id = find(page, "GroupDetails\\?groupId=(\\d+)\">" + group);
		page = post("/do/SaveNewOrUpdateGroup", "groupId", id, "groupName", group, "description", "second");
		assertTrue(page.contains("Group is updated successfully") && page.contains("second"));
		assertTrue(browser.get("/do/NewOrEditGroup?groupId=" + id).contains("value=\"second\""));
		assertTrue(browser.get("/do/GroupsList?Searchable=true&searchValue=" + group).contains("No Search results"));
		// Without a groupId the details page reports wrong inputs.
		assertTrue(browser.get("/do/GroupDetails").contains("Wrong inputs received"));
		page = post("/do/DeleteSystemSettingsComponentGroupById", "groupId", id);
		assertTrue(page.contains("Successfully deleted the configuration group") && !page.contains(group));
	}

	@Test
	public void componentSettingsAreSavedReadAsPreferencesAndDeleted() throws Exception {
		String group = "GRP" + tag;
		String page = post("/do/SaveNewOrUpdateGroup", "groupId", "", "groupName", group, "enabled", "true");
		String groupId = find(page, "GroupDetails\\?groupId=(\\d+)\">" + group);
		assertTrue(browser.get("/do/NewOrEditComponent?groupId=" + groupId).contains(">String</option>"));
		// Per-property fields with empty ids are repeated once for each setting, so the server
		// pairs values by their position.
		String[] row = { "propertyId", "", "componentId", "", "orizialName", "", "propertyEnabled", "true", "propertyPublicSystemConfiguration",
				"false", "description", "", "dataType", "STRING" };
		List<String> form = new ArrayList<String>(Arrays.asList("id", "", "groupId", groupId, "component", "Comp", "key", "SECTION",
				"componentEnabled", "true"));
		for (String[] setting : new String[][] { { "HOST", "localhost", "false" }, { "PORT", "8080", "false" } }) {
			form.addAll(Arrays.asList(row));
			// Each setting adds a name, a value ending in CRLF and a delete flag; the read-back
			// below expects "8080" without the CRLF.
			form.addAll(Arrays.asList("name", setting[0], "value", setting[1] + "\r\n", "delete", setting[2]));
		}
		page = post("/do/SaveNewOrUpdateComponent", form.toArray(new String[0]));
		assertTrue(page, page.contains("Component is created successfully") && page.contains("HOST=localhost"));
		// The preference is looked up by group name, component key SECTION and setting name.
		assertEquals("8080", Preferences.getPreference(group, "SECTION", "PORT"));

		String componentId = find(page, "NewOrEditComponent\\?componentId=(\\d+)");
		page = browser.get("/do/NewOrEditComponent?componentId=" + componentId);
		List<String> ids = new ArrayList<String>();
		// Collects the property ids in page order; the test takes the first as HOST's and the
		// second as PORT's.
		for (Matcher m = Pattern.compile("name=\"propertyId\" value=\"(\\d+)\"").matcher(page); m.find();) ids.add(m.group(1));
		// HOST is posted with an empty name but orizialName HOST and keeps its name with the new
		// value, while PORT is marked for deletion.
		page = post("/do/SaveNewOrUpdateComponent", "id", componentId, "groupId", groupId, "component", "Comp", "key", "SECTION", "componentEnabled",
				"true", "propertyId", ids.get(0), "componentId", componentId, "orizialName", "HOST", "name", "", "value", "example", "dataType", "URL",
				"propertyEnabled", "true", "propertyPublicSystemConfiguration", "false", "description", "", "delete", "false",
				"propertyId", ids.get(1), "componentId", componentId, "orizialName", "PORT", "name", "PORT", "value", "1", "dataType", "STRING",
				"propertyEnabled", "true", "propertyPublicSystemConfiguration", "false", "description", "", "delete", "true");
		assertTrue(page, page.contains("Component is updated successfully") && page.contains("HOST=example") && !page.contains("PORT"));
		assertEquals("example", Preferences.getPreference(group, "SECTION", "HOST"));
		// Once the setting is deleted, the preference lookup returns null.
		assertEquals(null, Preferences.getPreference(group, "SECTION", "PORT"));
		// A group that still has components cannot be deleted.
		assertTrue(post("/do/DeleteSystemSettingsComponentGroupById", "groupId", groupId).contains("still has components"));
		page = post("/do/DeleteSystemSettingsComponentById", "componentId", componentId, "groupId", groupId);
		assertTrue(page.contains("Successfully deleted the component") && page.contains("No components available"));
	}

	@Test
	public void uiTemplatePageRefusesMissingTemplatesAndPathsOutsideItsFolder() throws Exception {
		// An unknown template name and a path that climbs out of the folder both get the same
		// not-found page.
		String p0 = browser.get("/do/DisplayFeatureMetadata?display=noSuchTemplate"); assertTrue(p0, p0.contains("The requested page does not exist"));
		assertTrue(browser.get("/do/DisplayFeatureMetadata?display=../web").contains("The requested page does not exist"));
	}
}
