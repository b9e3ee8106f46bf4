/*
 * Integration tests for the custom table editor pages, the MetadataEditor.do service servlet, the
 * editor admin pages and metadata configuration export and import. Every test shares one Browser
 * signed in once before the class, so session state such as list sorts carries from test to test.
 * Table names end in SUFFIX so that tables left by earlier runs on the same server are less likely
 * to clash. Form helpers build alternating name/value arrays and fetch a nonce from a page of the
 * session before each post, while service calls send the service name and method as headers and
 * read XML replies.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;

/** The custom table editor, the metadata editor service servlet, the editor pages and metadata configuration import/export. */
public class MetadataTableEditorTest {

	/**
	 * nanoTime modulo one million keeps up to six digits: a reading of 123456789012 gives
	 * "789012", so a table is named e.g. "Mt_789012".
	 */
	private static final String SUFFIX = Long.toString(System.nanoTime() % 1000000);
	/**
	 * Name/value pairs for a lookup table of two CHARACTER(40) columns, ID as primary key and
	 * VALUE.
	 */
	private static final String[] LOOKUP_COLUMNS = { "databaseColumns[0].columnName", "ID", "databaseColumns[0].metadataDatatype",
			"CHARACTER", "databaseColumns[0].size", "40", "databaseColumns[0].primaryKey", "true", "databaseColumns[1].columnName",
			"VALUE", "databaseColumns[1].metadataDatatype", "CHARACTER", "databaseColumns[1].size", "40" };

	/**
	 * Shared by all tests of the class; tests that depend on sort order reset it themselves.
	 */
	private static Browser browser;

	@BeforeClass
	public static void signIn() throws Exception {
		browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
	}

	/**
	 * GETs the page and returns its hidden otmmNonce field.
	 */
	private static String nonce(String path) throws Exception {
		return Browser.field(browser.get(path), "otmmNonce");
	}

	/**
	 * Concatenates a and then b into a new array, so pairs appended this way keep their name/value
	 * alternation.
	 */
	private static String[] with(String[] a, String... b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	/**
	 * The caller's columns come first, then isNew, the name, the UOI_ID column 0 and finally the
	 * nonce; the nonce page is fetched while the arguments are built, before the post.
	 */
	private static String saveMetadataTable(String name, String... columns) throws Exception {
		return browser.post("/do/SaveMetadataTable", with(with(columns, "isNew", "true", "name", name,
				"tableColumns[0].columnName", "UOI_ID", "tableColumns[0].metadataDatatype", "CHARACTER", "tableColumns[0].size", "40"),
				"otmmNonce", nonce("/do/CreateMetadataTable")));
	}

	/**
	 * Creates the table, then sends the ids and values as newLookupValues entries:
	 * "RD","Red","GR","Green" become [0].id=RD, [0].value=Red, [1].id=GR, [1].value=Green. Returns
	 * the create page when no pairs are given, otherwise the update page.
	 */
	private static String createLookupTable(String name, String... idValuePairs) throws Exception {
		String page = browser.post("/do/SaveLookupDomainTable", with(LOOKUP_COLUMNS, "isNew", "true", "name", name,
				"lookupDomainTableName", name, "isCustomFormat", "false", "otmmNonce", nonce("/do/CreateLookupDomainTable")));
		List<String> form = new ArrayList<String>();
		for (int i = 0; i < idValuePairs.length; i += 2) {
			form.add("newLookupValues[" + i / 2 + "].id");
			form.add(idValuePairs[i]);
			form.add("newLookupValues[" + i / 2 + "].value");
			form.add(idValuePairs[i + 1]);
		}
		return idValuePairs.length == 0 ? page : updateLookupValues(name, "", form.toArray(new String[0]));
	}

	/**
	 * deleted is sent as deletedLookupValues; the test that sends "0?2" expects rows 0 and 2 to be
	 * dropped.
	 */
	private static String updateLookupValues(String name, String deleted, String... values) throws Exception {
		String nonce = nonce("/do/ShowLookupDomainTable?viewMode=edit&isCustomFormat=false&lookupDomainTableName=" + name);
		return browser.post("/do/UpdateLookupDomainTable", with(values, "lookupDomainTableName", name, "isCustomFormat", "false",
				"isNew", "false", "viewMode", "edit", "deletedLookupValues", deleted, "otmmNonce", nonce));
	}

	/** Calls MetadataAdminServlet the way the editor pages do: service name and method as headers. */
	private static String call(String service, String method, String... form) throws Exception {
		return call(browser, service, method, form);
	}

	/**
	 * The form goes as a UTF-8 url-encoded body while the routing to a service method rides in the
	 * headers; the reply body is returned as text.
	 */
	private static String call(Browser client, String service, String method, String... form) throws Exception {
		HttpPost post = new HttpPost(base() + "/MetadataEditor.do");
		post.setHeader("serviceName", service);
		post.setHeader("serviceMethod", method);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < form.length; i += 2) pairs.add(new BasicNameValuePair(form[i], form[i + 1]));
		post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		return client.execute(post);
	}

	/**
	 * The retrieveDatabaseTables reply carries a nonce element, which is extracted here and must
	 * be present; each guarded service call fetches a new one.
	 */
	private static String serviceNonce() throws Exception {
		Matcher m = Pattern.compile("<otmmNonce>([^<]+)</otmmNonce>").matcher(call("MetadataAdminServices", "retrieveDatabaseTables"));
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void landingPageResetsTheListSorts() throws Exception {
		saveMetadataTable("SORT_A" + SUFFIX);
		saveMetadataTable("SORT_B" + SUFFIX);
		String desc = browser.get("/do/DisplayMetadataTables?metadataTablesSortBy=name&metadataTablesSortOrder=desc");
		assertTrue(desc.indexOf("SORT_B" + SUFFIX) < desc.indexOf("SORT_A" + SUFFIX));
		// Opening the editor landing page is what resets the list sorts, so the next list comes
		// back in ascending name order.
		assertTrue(browser.get("/do/DisplayMetadataTableEditor").contains("DisplayCascadingMappingTables"));
		String reset = browser.get("/do/DisplayMetadataTables");
		assertTrue(reset.indexOf("SORT_A" + SUFFIX) < reset.indexOf("SORT_B" + SUFFIX));
	}

	@Test
	public void metadataTablesAreCreatedShownChangedAndDeleted() throws Exception {
		// The server stores names in upper case, so a lower-case retry of the same name is a
		// duplicate and an empty name is invalid.
		String name = "Mt_" + SUFFIX, stored = name.toUpperCase();
		String list = saveMetadataTable(name, "tableColumns[1].columnName", "RATING", "tableColumns[1].metadataDatatype", "NUMBER",
				"tableColumns[1].size", "3", "tableColumns[1].nullable", "true");
		assertTrue(list, list.contains("Metadata table created successfully") && list.contains("RATING NUMBER(3)"));
		assertTrue(saveMetadataTable(name.toLowerCase()).contains("A table named " + stored + " already exists."));
		assertTrue(saveMetadataTable("").contains("Invalid table name"));

		String show = browser.get("/do/ShowMetadataTable?viewMode=edit&metadataTableName=" + stored);
		assertTrue(show.contains("name=\"tableColumns[1].columnName\" value=\"RATING\""));
		// Resaves the table without RATING, adding SHOT_ON instead, using the nonce from the edit
		// page; removing an existing column is refused.
		String changed = browser.post("/do/SaveMetadataTable", "isNew", "false", "metadataTableName", stored,
				"tableColumns[0].columnName", "UOI_ID", "tableColumns[0].metadataDatatype", "CHARACTER", "tableColumns[0].size", "40",
				"tableColumns[1].columnName", "SHOT_ON", "tableColumns[1].metadataDatatype", "DATE", "tableColumns[1].nullable", "true",
				"otmmNonce", Browser.field(show, "otmmNonce"));
		assertTrue(changed, changed.contains("Column RATING of table " + stored + " can&#039;t be removed."));

		String deleted = browser.post("/do/DeleteMetadataTable", "metadataTableName", stored, "otmmNonce", nonce("/do/DisplayMetadataTables"));
		assertTrue(deleted.contains("Metadata table is deleted successfully") && !deleted.contains(stored));
	}

	@Test
	public void tabularTablesStartWithUoiIdAndSeqNumAndStayOutOfTheMetadataList() throws Exception {
		// The create page for tabular tables prefills UOI_ID and SEQ_NUM.
		String create = browser.get("/do/CreateTabularMetadataTable");
		assertTrue(create.contains("value=\"UOI_ID\"") && create.contains("value=\"SEQ_NUM\""));
		String name = "TAB_" + SUFFIX;
		String[] columns = { "isNew", "true", "name", name, "tableColumns[0].columnName", "UOI_ID", "tableColumns[0].metadataDatatype",
				"CHARACTER", "tableColumns[0].size", "40", "otmmNonce", Browser.field(create, "otmmNonce") };
		assertTrue(browser.post("/do/SaveTabularMetadataTable", columns).contains("The table needs a column SEQ_NUM."));
		// Replaces the last element, the nonce, with one from a new create page before retrying
		// with SEQ_NUM added.
		columns[columns.length - 1] = nonce("/do/CreateTabularMetadataTable");
		String list = browser.post("/do/SaveTabularMetadataTable", with(columns, "tableColumns[1].columnName", "SEQ_NUM",
				"tableColumns[1].metadataDatatype", "NUMBER", "tableColumns[1].size", "38"));
		assertTrue(list, list.contains("<td>" + name + "</td>"));
		// A tabular table appears only in its own list, not among metadata tables.
		assertFalse(browser.get("/do/DisplayMetadataTables").contains(name));
		String show = browser.get("/do/ShowTabularMetadataTable?viewMode=view&tabularMetadataTableName=" + name);
		assertTrue(show.indexOf("UOI_ID") < show.indexOf("SEQ_NUM"));
		assertFalse(browser.post("/do/DeleteTabularMetadataTable", "tabularMetadataTableName", name, "otmmNonce",
				nonce("/do/DisplayTabularMetadataTables")).contains("<td>" + name + "</td>"));
	}

	@Test
	public void lookupDomainValuesAreAddedCheckedAndDeleted() throws Exception {
		String name = "LK_" + SUFFIX;
		String show = createLookupTable(name, "RD", "Red", "GR", "Green", "BL", "Blue");
		assertTrue(show, show.contains("Lookup domain values updated successfully") && show.contains("value=\"Blue\""));
		// An id already in the table is rejected when added again at index 3.
		assertTrue(updateLookupValues(name, "", "newLookupValues[3].id", "RD", "newLookupValues[3].value", "Rose")
				.contains("The id RD is used twice."));
		// Dropping rows 0 and 2 leaves Green alone and renumbered to index 0.
		String after = updateLookupValues(name, "0?2");
		assertTrue(after.contains("name=\"newLookupValues[0].value\" value=\"Green\"") && !after.contains("Red") && !after.contains("Blue"));
		assertTrue("the metadata configuration editor offers the table", browser.get("/do/CreateLookupDomain").contains("<option >" + name + "</option>"));
		assertTrue(createLookupTable(name.toLowerCase()).contains("A table named " + name + " already exists."));
		String unnamed = createLookupTable("");
		// A failed create shows the form again with its save action under the /teams path.
		assertTrue(unnamed, unnamed.contains("Invalid table name") && unnamed.contains("action=\"/teams/do/SaveLookupDomainTable\""));
		String list = browser.post("/do/DeleteLookupDomainTable", "lookupDomainTableName", name, "otmmNonce",
				nonce("/do/DisplayLookupDomainTables"));
		assertFalse(list.contains("<td>" + name + "</td>"));
	}

	@Test
	public void cascadingTablesMapDomainValuesAndKeepTheirDomainsInUse() throws Exception {
		// The name holds markup; the stored name is expected to be "CASC_" plus SUFFIX, without
		// the tag and in upper case.
		String colors = "CO_" + SUFFIX, sizes = "SZ_" + SUFFIX, name = "Casc<i>_" + SUFFIX, stored = "CASC_" + SUFFIX;
		createLookupTable(colors, "RD", "Red", "GR", "Green");
		createLookupTable(sizes, "SM", "Small", "LG", "Large");

		String show = browser.post("/do/SaveCascadingMappingTable", "name", name, "cascadingMappingTableName", name,
				"cascadingElements[1].id.columnName", "COLOR", "cascadingElements[1].domainId.id", colors,
				"cascadingElements[2].id.columnName", "SIZE_CODE", "cascadingElements[2].domainId.id", sizes,
				"otmmNonce", nonce("/do/CreateCascadingMappingTable"));
		assertTrue(show, show.contains("Cascading mapping table created successfully") && show.contains("<td>SIZE_CODE</td>"));

		String edit = "/do/ShowCascadingMappingTable?viewMode=edit&cascadingMappingTableName=" + stored;
		// The 'newrow' key adds a row: fieldValue is its code, and elementValues[1] and [2] give
		// its values for the colour and size elements.
		String row = "lookupValues['newrow']";
		String saved = browser.post("/do/UpdateCascadingMappingTable", "cascadingMappingTableName", stored, "viewMode", "edit",
				"deletedCascadingValues", "", row + ".fieldValue", "TEE_RS", row + ".elementValues[1].fieldValue", "RD",
				row + ".elementValues[2].fieldValue", "SM", "otmmNonce", nonce(edit));
		assertTrue(saved, saved.contains("<option value=\"RD\" selected>Red</option>"));
		// A value outside the element's lookup domain is rejected and the message names that
		// domain.
		assertTrue(browser.post("/do/UpdateCascadingMappingTable", "cascadingMappingTableName", stored, "viewMode", "edit",
				"deletedCascadingValues", "", row + ".fieldValue", "TEE_XX", row + ".elementValues[1].fieldValue", "PURPLE",
				"otmmNonce", nonce(edit)).contains("PURPLE is not a value of lookup domain " + colors + "."));
		// a row ticked for delete: the page posts its code and none of its inputs
		String dropped = browser.post("/do/UpdateCascadingMappingTable", "cascadingMappingTableName", stored, "viewMode", "edit",
				"deletedCascadingValues", "TEE_RS", "otmmNonce", nonce(edit));
		assertTrue(dropped, dropped.contains("updated successfully") && !dropped.contains("TEE_RS"));
		// A cascading table with no elements is refused and the create form is shown again.
		String noElements = browser.post("/do/SaveCascadingMappingTable", "name", "NE_" + SUFFIX, "cascadingMappingTableName", "NE_" + SUFFIX,
				"otmmNonce", nonce("/do/CreateCascadingMappingTable"));
		assertTrue(noElements, noElements.contains("needs at least one element") && noElements.contains("action=\"/teams/do/SaveCascadingMappingTable\""));

		// A lookup table that a cascading table uses cannot be deleted.
		assertTrue(browser.post("/do/DeleteLookupDomainTable", "lookupDomainTableName", colors, "otmmNonce",
				nonce("/do/DisplayLookupDomainTables")).contains("is used by cascading mapping table " + stored));
		// A separate session still lists the table, so it was stored and not only kept in the
		// session.
		Browser fresh = new Browser();
		fresh.signIn(ADMIN, ADMIN_PASSWORD);
		assertTrue(fresh.get("/do/DisplayCascadingMappingTables").contains("<td>" + stored + "</td>"));
		assertTrue(browser.post("/do/DeleteCascadingMappingTable", "cascadingMappingTableName", stored, "otmmNonce",
				nonce("/do/DisplayCascadingMappingTables")).contains("Cascading mapping table deleted successfully"));
	}

	@Test
	public void serviceServletNeedsSessionAndNonceAndCreatesTables() throws Exception {
		// A Browser that never signed in gets the missing-session error.
		assertTrue(call(new Browser(), "MetadataAdminServices", "keepAlive").contains("<errorMessage>No web admin session found</errorMessage>"));
		assertTrue(call("NoSuchServices", "keepAlive").contains("Unexpected service name: NoSuchServices"));

		String table = "SVC_" + SUFFIX;
		String xml = "<databaseTable><tableName>" + table + "</tableName><columns><columnName>UOI_ID</columnName>"
				+ "<metadataDatatype>CHARACTER</metadataDatatype><size>40</size></columns></databaseTable>";
		// Without a nonce the create is treated as a forgery.
		assertTrue(call("MetadataAdminServices", "createMetadataDatabaseTable", "databaseTable", xml).contains("forgery"));
		// Service name and method sent as form fields instead of headers also reach the service
		// and meet the same nonce check.
		String[] byParameter = { "serviceName", "MetadataAdminServices", "serviceMethod", "createMetadataDatabaseTable", "databaseTable", xml };
		assertTrue(browser.post("/MetadataEditor.do", byParameter).contains("forgery"));
		// keepAlive succeeds without a nonce.
		assertTrue(browser.post("/MetadataEditor.do", "serviceName", "MetadataAdminServices", "serviceMethod", "keepAlive").contains("<successful>true"));
		assertTrue(call("MetadataAdminServices", "createMetadataDatabaseTable", "databaseTable", xml, "otmmNonce", serviceNonce())
				.contains("<successful>true</successful>"));
		// Creating the same table twice reports that it already exists.
		assertTrue(call("MetadataAdminServices", "createMetadataDatabaseTable", "databaseTable", xml, "otmmNonce", serviceNonce())
				.contains("<errorMessage>A table named " + table + " already exists.</errorMessage>"));
		assertTrue(browser.get("/do/DisplayMetadataTables").contains("<td>" + table + "</td>"));

		String lookup = "SL_" + SUFFIX, cascading = "SC_" + SUFFIX;
		createLookupTable(lookup, "AA", "Alpha");
		// The database layout holds a CODE column and a nullable EL column; the elements map
		// element key 1 to EL with the lookup table as its domain.
		String database = "<databaseTable><tableName>" + cascading + "</tableName><columns><columnName>CODE</columnName>"
				+ "<metadataDatatype>CHARACTER</metadataDatatype><size>2000</size></columns><columns><columnName>EL</columnName>"
				+ "<metadataDatatype>CHARACTER</metadataDatatype><size>2000</size><nullable>true</nullable></columns></databaseTable>";
		String elements = "<cascadingLookupTable><tableName>" + cascading + "</tableName><elements><entry><key>1</key><value>"
				+ "<domainId><id>" + lookup + "</id></domainId><id><columnName>EL</columnName><tableName>" + cascading
				+ "</tableName></id></value></entry></elements></cascadingLookupTable>";
		assertTrue(call("MetadataAdminServices", "createCascadingDomainTable", "databaseTable", database, "lookupTable", elements,
				"otmmNonce", serviceNonce()).contains("<successful>true</successful>"));
		String tables = call("MetadataAdminServices", "retrieveDatabaseTables");
		assertTrue(tables, tables.contains("<columnName>EL</columnName><tableName>" + cascading + "</tableName>"));
		assertTrue(call("MetadataAdminServices", "loadDomainValues", "domainId", lookup)
				.contains("<code>AA</code><displayValue>Alpha</displayValue>"));
	}

	@Test
	public void editorPagesDriveTheServiceServlet() throws Exception {
		// Each admin page must name its service method or servlet and set the serviceMethod header
		// in its script.
		String[][] pages = { { "display-custom-table-editor", "retrieveDatabaseTables" }, { "display-meta-editor", "applyMetadataConfiguration" },
				{ "display-metadata-locale-editor", "/MetadataLocaleEditor.do" }, { "display-analytics-editor", "retrieveAllModels" } };
		for (String[] page : pages) {
			String html = browser.get("/Admin.do?action=" + page[0]);
			assertTrue(page[0], html.contains(page[1]) && html.contains("setRequestHeader('serviceMethod'"));
		}
		// The locale servlet answers without a nonce and must list de_DE.
		HttpPost locales = new HttpPost(base() + "/MetadataLocaleEditor.do");
		locales.setHeader("serviceName", "MetadataAdminServices");
		locales.setHeader("serviceMethod", "retrieveAvailableMetadataLocales");
		assertTrue(browser.execute(locales).contains("<id>de_DE</id>"));
	}

	@Test
	public void metadataConfigurationIsExportedAndImportedAsWorkInProgress() throws Exception {
		String exported = browser.get("/Admin.do?action=exportMetadataConfiguration");
		assertTrue(exported, exported.contains("<metadataConfiguration>") && exported.contains("<version>1.0</version>"));
		// A new model is inserted before the closing tag of the exported file, so the rest of the
		// export is imported unchanged.
		String model = "<models><id><id>MODEL_" + SUFFIX + "</id></id><name>Imported " + SUFFIX + "</name></models>";
		String file = exported.replace("</metadataConfiguration>", model + "</metadataConfiguration>");
		assertTrue(importFile(file, true).contains("imported successfully"));
		// After the import the model shows in the current configuration, but the reply to
		// revertWorkInProgress no longer contains it.
		assertTrue(call("MetadataAdminServices", "retrieveMetadataConfiguration").contains("MODEL_" + SUFFIX));
		assertFalse(call("MetadataAdminServices", "revertWorkInProgress").contains("MODEL_" + SUFFIX));

		// An older version number and a model without a name each fail validation.
		assertTrue(importFile(file.replace("<version>1.0</version>", "<version>0.9</version>"), true)
				.contains("There are validation errors in the import file"));
		assertTrue(importFile(file.replace("<name>Imported " + SUFFIX + "</name>", ""), true)
				.contains("There are validation errors in the import file"));
		assertTrue(importFile(file, false).contains("System detected it as forgery request"));
	}

	/**
	 * Builds the multipart body by hand: a nonce part, then the file part as text/xml, closed by
	 * the boundary with "--". The same nonce also goes in the query string, and "forged" stands in
	 * when withNonce is false.
	 */
	private static String importFile(String xml, boolean withNonce) throws Exception {
		String nonce = withNonce ? nonce("/Admin.do?action=importMetadataConfiguration") : "forged";
		String boundary = "----import" + SUFFIX;
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"otmmNonce\"\r\n\r\n" + nonce + "\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"configFile\"; filename=\"config.xml\"\r\nContent-Type: text/xml\r\n\r\n"
				+ xml + "\r\n--" + boundary + "--\r\n";
		HttpPost post = new HttpPost(base() + "/Admin.do?action=importMetadataConfiguration&import=true&otmmNonce=" + nonce);
		post.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
		post.setEntity(new ByteArrayEntity(body.getBytes(StandardCharsets.UTF_8)));
		return browser.execute(post);
	}
}
