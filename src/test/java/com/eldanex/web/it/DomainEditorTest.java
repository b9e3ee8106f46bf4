/*
 * Signs in as admin, makes its own lookup domains under names unique to the run, and drives the
 * domain editor's add and delete actions through two helpers. Each form post must carry the
 * session's otmmNonce: the first one comes from a page fetched for it, and every later add or
 * delete takes the nonce from the page the previous post returned. So the calls form a chain and
 * must run in order, each fed the result of the one before. The second test also checks which
 * applied domains the editor lists at all.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import org.junit.Test;

/** The lookup-domain value editor over the metadata editors' lookup domains: add and delete values, and the values that can't go. */
public class DomainEditorTest {

	@Test
	public void valuesAreAddedAndDeletedButNotDuplicatedOrDeletedWhileInUse() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		// The modulo keeps the suffix to six digits, e.g. a nanoTime of 123456789012 gives
		// DE_789012; the two names come from separate calls to nanoTime.
		String domain = "DE_" + System.nanoTime() % 1000000, casc = "DC_" + System.nanoTime() % 1000000;
		// Creates a new two-column table whose ID column is the primary key, so the domain has a
		// code column and a value column to edit.
		browser.post("/do/SaveLookupDomainTable", "isNew", "true", "name", domain, "lookupDomainTableName", domain, "isCustomFormat", "false",
				"databaseColumns[0].columnName", "ID", "databaseColumns[0].metadataDatatype", "CHARACTER", "databaseColumns[0].size", "40",
				"databaseColumns[0].primaryKey", "true", "databaseColumns[1].columnName", "VALUE", "databaseColumns[1].metadataDatatype",
				"CHARACTER", "databaseColumns[1].size", "40", "otmmNonce", nonce(browser, "/do/CreateLookupDomainTable"));
		// The new table is listed by the domain editor as a link with its name as the DOMAIN_ID
		// parameter.
		assertTrue(browser.get("/Admin.do?action=startdomaineditor").contains("DOMAIN_ID=" + domain));
		String form = browser.get("/Admin.do?action=showadddomainvaluejsp&DOMAIN_ID=" + domain + "&DOMAIN_NAME=" + domain);
		String gloss = add(browser, form, domain, "T-GLOSS", "Gloss paper");
		String matte = add(browser, gloss, domain, "T-MATTE", "Matte paper");
		assertTrue(matte, matte.contains("successfully added") && matte.contains("Gloss paper") && matte.contains("Matte paper"));
		// Reuses a code that is already in the domain, so the add must be refused with the
		// duplicate message rather than store a second row.
		String duplicate = add(browser, matte, domain, "T-GLOSS", "Again");
		assertTrue(duplicate, duplicate.contains("The id T-GLOSS is used twice."));
		String deleted = delete(browser, duplicate, domain, "T-GLOSS", "Gloss paper");
		assertTrue(deleted, deleted.contains("successfully deleted") && !deleted.contains("Gloss paper") && deleted.contains("Matte paper"));
		String table = browser.get("/do/ShowLookupDomainTable?viewMode=edit&isCustomFormat=false&lookupDomainTableName=" + domain);
		assertTrue("the custom table editor shows the domain editor's values", table.contains("value=\"Matte paper\"") && !table.contains("Gloss paper"));

		// A cascading mapping table whose element one draws on the new domain; the update after it
		// adds a row that selects T-MATTE, which makes that value in use.
		browser.post("/do/SaveCascadingMappingTable", "name", casc, "cascadingMappingTableName", casc, "cascadingElements[1].id.columnName",
				"PAPER", "cascadingElements[1].domainId.id", domain, "otmmNonce", nonce(browser, "/do/CreateCascadingMappingTable"));
		String edit = "/do/ShowCascadingMappingTable?viewMode=edit&cascadingMappingTableName=" + casc;
		browser.post("/do/UpdateCascadingMappingTable", "cascadingMappingTableName", casc, "viewMode", "edit", "deletedCascadingValues", "",
				"lookupValues['newrow'].fieldValue", "MT", "lookupValues['newrow'].elementValues[1].fieldValue", "T-MATTE", "otmmNonce", nonce(browser, edit));
		// The delete of the value now in use must be refused, and the value must still be shown.
		String inUse = delete(browser, table, domain, "T-MATTE", "Matte paper");
		assertTrue(inUse, inUse.contains("This value is in use") && inUse.contains("Matte paper"));
		// A delete posted with only the nonce and no domain fields lands back on the domain
		// editor's start page.
		assertTrue(browser.post("/Admin.do?action=deletedomainvalue", "otmmNonce", Browser.field(inUse, "otmmNonce"))
				.contains("<h1>Domain editor</h1>"));
	}

	@Test
	public void theAppliedDomainsOfAGivenTableKeepTheirCodesAndTakeValuesButClassDomainsAreLeftOut() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		String id = "DV" + System.nanoTime() % 1000000, code = "X" + System.nanoTime() % 1000000;
		browser.get("/do/DisplayMetadataConfigurations");
		// A domain over an existing table, with the CODE column as the id and NAME as the shown
		// value.
		browser.post("/do/SaveLookupDomain", "isNew", "true", "domainId", id, "tableName", "LOOKUP_COUNTRIES", "idColumn", "CODE", "valueColumn", "NAME",
				"idColumnDatabaseDatatype", "CHAR", "datatype", "", "otmmNonce", nonce(browser, "/do/CreateLookupDomain"));
		// A second domain backed by an implementation class rather than a table, which the editor
		// must leave out once both are applied.
		browser.post("/do/SaveLookupDomain", "isNew", "true", "domainId", id + "C", "datatype", "CHAR", "implementationClass", "com.example.Sizes",
				"otmmNonce", nonce(browser, "/do/CreateLookupDomain"));
		assertTrue(browser.post("/do/ApplyMetadataConfigurations", "otmmNonce", nonce(browser, "/do/DisplayMetadataConfigurations"))
				.contains("applied successfully"));
		String domains = browser.get("/Admin.do?action=startdomaineditor");
		// The trailing '&' makes the match end at the exact id, so a link for the id with the
		// appended C can't satisfy the first check.
		assertTrue(domains, domains.contains("DOMAIN_ID=" + id + "&") && !domains.contains(id + "C"));
		String added = add(browser, browser.get("/Admin.do?action=managedomain&DOMAIN_ID=" + id), id, code, "Elsewhere");
		// The page must also list the row with code DE as a deletable value, which shows the new
		// value was added beside the rows the table already holds.
		assertTrue(added, added.contains("successfully added") && added.contains("name=\"DOMAINVALUE_CODE_VALUE_DELETE\" value=\"DE\""));
		String deleted = delete(browser, added, id, code, "Elsewhere");
		assertTrue(deleted, deleted.contains("successfully deleted") && !deleted.contains("Elsewhere"));
	}

	/**
	 * Fetches a page only to read its otmmNonce hidden field; field returns null when the page has
	 * none.
	 */
	private static String nonce(Browser browser, String path) throws Exception {
		return Browser.field(browser.get(path), "otmmNonce");
	}

	/**
	 * Posts the add form with the nonce read from the given page, which should be the page the
	 * previous post of this session returned.
	 */
	private static String add(Browser browser, String page, String domain, String code, String display) throws Exception {
		return browser.post("/Admin.do?action=adddomainvalue", "otmmNonce", Browser.field(page, "otmmNonce"), "DOMAIN_ID", domain,
				"DOMAIN_NAME", domain, "DOMAINVALUE_CODE_VALUE_ADD", code, "DOMAINVALUE_DISPLAY_VALUE_ADD", display);
	}

	/**
	 * Mirrors add for the delete form: code and display value together name the row to remove.
	 */
	private static String delete(Browser browser, String page, String domain, String code, String display) throws Exception {
		return browser.post("/Admin.do?action=deletedomainvalue", "otmmNonce", Browser.field(page, "otmmNonce"), "DOMAIN_ID", domain,
				"DOMAIN_NAME", domain, "DOMAINVALUE_CODE_VALUE_DELETE", code, "DOMAINVALUE_DISPLAY_VALUE_DELETE", display);
	}
}
