/*
 * Drives a running admin server through Browser as the admin user, posting forms and checking the
 * HTML text that comes back. Posts that should succeed carry the otmmNonce read from the page
 * before them, so a test fetches a page, takes its nonce and posts the next step. importXml
 * uploads a configurations file and polls the status page until the background job ends, and
 * locales builds the escaped locale list it uploads. The analytics tests step through the Events
 * and Metadata tabs before SaveAnalytics, then reload to see what was kept.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static com.eldanex.web.it.MetadataProfilesTest.send;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import java.util.Arrays;

import org.junit.Test;

/** Export and import of admin configurations, and the analytics settings. */
public class AdminConfigurationsTest {

	/**
	 * A new Browser signed in as the admin; each test makes its own.
	 */
	private static Browser admin() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		return browser;
	}

	private static String locales(String... codes) {
		// The inner list is written already escaped, since it is the text of the configuration
		// element and not markup of the outer document.
		StringBuilder xml = new StringBuilder("&lt;metadataLocaleList&gt;");
		for (int i = 0; i < codes.length; i++) {
			// Only the last code gets true: locales("en_US", "de_DE") marks de_DE as the default,
			// which the first test checks on the languages page.
			xml.append("&lt;locale&gt;&lt;defaultLocale&gt;").append(i == codes.length - 1).append("&lt;/defaultLocale&gt;&lt;id&gt;")
					.append(codes[i]).append("&lt;/id&gt;&lt;/locale&gt;");
		}
		return "<adminConfigurations><configuration name=\"METADATA_LOCALES\">" + xml + "&lt;/metadataLocaleList&gt;</configuration></adminConfigurations>";
	}

	/** Imports the XML as the import form posts it (its nonce in the action and the body) and reads the status page until the job has ended. */
	private static String importXml(Browser browser, String xml, String... form) throws Exception {
		String page = browser.get("/do/ShowAdminConfigurations");
		// Searching from the import form's action on picks that form's otmmNonce rather than one
		// earlier in the page.
		String nonce = Browser.field(page.substring(page.indexOf("/do/ImportAdminConfigurations\" enctype")), "otmmNonce");
		// The caller's pairs are copied two slots longer so the nonce is appended to the body:
		// ("import", "Import") becomes ("import", "Import", "otmmNonce", nonce).
		String[] all = Arrays.copyOf(form, form.length + 2);
		all[form.length] = "otmmNonce";
		all[form.length + 1] = nonce;
		String started = browser.postFile("/do/ImportAdminConfigurations?otmmNonce=" + nonce, "importConfigFile", "conf.xml", xml.getBytes("UTF-8"), all);
		// The first answer must be the auto-refreshing status page, showing the job was started in
		// the background.
		assertTrue(started, started.contains("Page will refresh automatically."));
		// Polls at most 50 times with 100 ms pauses, about five seconds, and returns the first
		// page that no longer refreshes.
		for (int i = 0; i < 50; i++) {
			String status = browser.get("/do/ImportAdminConfigurations");
			if (!status.contains("Page will refresh automatically.")) return status;
			Thread.sleep(100);
		}
		throw new AssertionError("The import never ended");
	}

	@Test
	public void configurationsAreExportedAsAZipAndImportedInTheBackground() throws Exception {
		Browser browser = admin();
		String page = browser.get("/do/ShowAdminConfigurations");
		assertTrue(page, page.contains("value=\"SCHEDULED_DELIVERIES\"") && page.contains("name=\"importConfigFile\""));
		String zip = browser.post("/do/ExportAdminConfigurations", "otmmNonce", Browser.field(page, "otmmNonce"), "configIds",
				"metadata_locales", "configIds", "METADATA_EDITOR");
		// The export is read as text: it must start with the zip signature PK and name
		// AdminConfigurations.xml inside.
		assertTrue(zip.startsWith("PK") && zip.contains("AdminConfigurations.xml"));
		String done = importXml(browser, locales("en_US", "de_DE"), "overwriteOrSkip", "on", "import", "Import");
		assertTrue(done, done.contains("Import successful for: METADATA_LOCALES.") && done.contains("Import Admin Configurations is completed"));
		// (?s) lets .* span line breaks; the cell marked (default) must be followed by a de_DE
		// cell.
		assertTrue(browser.get("/do/DisplayMetadataLanguageConfiguratons").matches("(?s).*\\(default\\)</a></td>\\s*<td>de_DE</td>.*"));
		assertTrue("the result is shown once", !browser.get("/do/ImportAdminConfigurations").contains("Import successful"));
	}

	@Test
	public void importFailuresAndEmptyExportsAreReported() throws Exception {
		Browser browser = admin();
		// The locale text is not XML, so the job runs but fails for that configuration.
		String failed = importXml(browser, "<adminConfigurations><configuration name=\"METADATA_LOCALES\">not xml</configuration></adminConfigurations>",
				"import", "Import");
		assertTrue(failed, failed.contains("Import failed for: METADATA_LOCALES.") && failed.contains("Import Admin Configurations is failed"));
		assertTrue(send(browser, "/do/ExportAdminConfigurations").contains("Select at least one configuration to export."));
	}

	@Test
	public void importWithoutTheNonceIsRefused() throws Exception {
		// No otmmNonce in the URL or the body: the upload must be refused before any job starts.
		String refused = admin().postFile("/do/ImportAdminConfigurations", "importConfigFile", "conf.xml",
				"<adminConfigurations><configuration name=\"METADATA_LOCALES\">not xml</configuration></adminConfigurations>".getBytes("UTF-8"), "import", "Import");
		assertTrue(refused, refused.contains("System detected it as forgery request") && !refused.contains("Page will refresh automatically."));
	}

	@Test
	public void analyticsTabsAreKeptInTheSessionUntilSaved() throws Exception {
		Browser browser = admin();
		String general = browser.get("/do/Analytics?view=Analytics");
		// Posting page=Events leaves the general tab with its values held in the session and shows
		// the Events tab.
		String events = browser.post("/do/Analytics", "otmmNonce", Browser.field(general, "otmmNonce"), "page", "Events", "analyticsEnabled",
				"true", "collectorHostName", "localhost", "collectornPort", "8443", "tenantID", "t1", "usageAnalyticsDashboard", "/usage",
				"customMetadataOnly", "true");
		// the rows in two columns: Asset downloaded, Asset viewed, Search run | Asset shared, Collection exported
		assertTrue(events, events.indexOf("Search run") < events.indexOf("Asset shared"));
		// eventId, eventName and propertyEnabled repeat once per row; Asset shared (103) is the
		// row sent enabled and later checked.
		String metadata = browser.post("/do/Analytics", "otmmNonce", Browser.field(events, "otmmNonce"), "page", "Metadata",
				"eventId", "102", "eventName", "Asset downloaded", "propertyEnabled", "false", "eventId", "101", "eventName", "Asset viewed",
				"propertyEnabled", "true", "eventId", "104", "eventName", "Search run", "propertyEnabled", "true", "eventId", "103",
				"eventName", "Asset shared", "propertyEnabled", "true", "eventId", "105", "eventName", "Collection exported", "propertyEnabled", "false");
		// Choosing the ASSET field group reloads the Metadata tab with that group's fields.
		String fields = browser.post("/do/Analytics", "otmmNonce", Browser.field(metadata, "otmmNonce"), "page", "Metadata", "fieldGroup", "ASSET");
		assertTrue(fields, fields.contains("value=\"FIELD.CREATED\""));
		// Only this save writes the configuration; the values of the earlier tabs come from the
		// session.
		String saved = browser.post("/do/SaveAnalytics", "otmmNonce", Browser.field(fields, "otmmNonce"), "fieldGroup", "ASSET",
				"analyticFields", "FIELD.CREATED");
		assertTrue(saved, saved.contains("Analytics configuration saved"));
		String reloaded = browser.get("/do/Analytics?view=Analytics");
		// A fresh read must show the dashboard path and the ticked customMetadataOnly box posted
		// on the first tab.
		assertTrue(reloaded, reloaded.contains("value=\"/usage\"") && reloaded.contains("name=\"customMetadataOnly\" value=\"true\" checked"));
		String shared = browser.post("/do/Analytics", "otmmNonce", Browser.field(reloaded, "otmmNonce"), "page", "Events", "analyticsEnabled",
				"true", "collectorHostName", "localhost", "collectornPort", "8443", "tenantID", "t1");
		// Asset shared must come back with true selected, as it was sent before the save.
		assertTrue(shared, shared.matches("(?s).*Asset shared</td>\\s*<td><select name=\"propertyEnabled\"><option value=\"true\" selected.*"));
		assertTrue(browser.post("/do/Analytics", "otmmNonce", Browser.field(shared, "otmmNonce"), "page", "Metadata")
				.contains("name=\"analyticFields\" value=\"FIELD.CREATED\""));
	}

	@Test
	public void enabledAnalyticsNeedsHostPortAndTenant() throws Exception {
		Browser browser = admin();
		String general = browser.get("/do/Analytics?view=Analytics");
		// A host name of a single space counts as missing.
		String refused = browser.post("/do/SaveAnalytics", "otmmNonce", Browser.field(general, "otmmNonce"), "analyticsEnabled", "true",
				"collectorHostName", " ", "collectornPort", "8443", "tenantID", "t9");
		assertTrue(refused, refused.contains("Fill the required fields") && !refused.contains("Analytics configuration saved"));
		// Port 70000 is above 65535, so the save is refused with the range message.
		String failed = browser.post("/do/SaveAnalytics", "otmmNonce", Browser.field(refused, "otmmNonce"), "analyticsEnabled", "true",
				"collectorHostName", "localhost", "collectornPort", "70000", "tenantID", "t9");
		assertTrue(failed, failed.contains("between 0 and 65535") && !failed.contains("Analytics configuration saved"));
		// The tenant t9 from both refused posts must not have been kept.
		assertTrue(!browser.get("/do/Analytics?view=Analytics").contains("value=\"t9\""));
	}
}
