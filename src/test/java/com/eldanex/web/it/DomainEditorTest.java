package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import org.junit.Test;

/** The lookup-domain value editor: domains, add and delete values, and the values that can't go. */
public class DomainEditorTest {

	@Test
	public void valuesAreAddedAndDeletedButNotDuplicatedOrDeletedWhileInUse() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		assertTrue(browser.get("/Admin.do?action=startdomaineditor").contains("DOMAIN_ID=MEDIUM"));
		String form = browser.get("/Admin.do?action=showadddomainvaluejsp&DOMAIN_ID=MEDIUM&DOMAIN_NAME=Print");
		String gloss = add(browser, form, "MEDIUM", "T-GLOSS", "Gloss paper");
		String matte = add(browser, gloss, "MEDIUM", "T-MATTE", "Matte paper");
		assertTrue(matte, matte.contains("successfully added") && matte.contains("Gloss paper") && matte.contains("Matte paper"));
		String duplicate = add(browser, matte, "MEDIUM", "T-GLOSS", "Again");
		assertTrue(duplicate.contains("already in the domain"));
		String deleted = delete(browser, duplicate, "MEDIUM", "T-GLOSS", "Gloss paper");
		assertTrue(deleted, deleted.contains("successfully deleted") && !deleted.contains("Gloss paper") && deleted.contains("Matte paper"));

		String used = add(browser, deleted, "REGION", "EU", "Europe");
		String inUse = delete(browser, used, "REGION", "EU", "Europe");
		assertTrue(inUse.contains("This value is in use"));
		assertTrue(browser.post("/Admin.do?action=deletedomainvalue", "otmmNonce", Browser.field(inUse, "otmmNonce"))
				.contains("<h1>Domain editor</h1>"));
	}

	private static String add(Browser browser, String page, String domain, String code, String display) throws Exception {
		return browser.post("/Admin.do?action=adddomainvalue", "otmmNonce", Browser.field(page, "otmmNonce"), "DOMAIN_ID", domain,
				"DOMAIN_NAME", domain, "DOMAINVALUE_CODE_VALUE_ADD", code, "DOMAINVALUE_DISPLAY_VALUE_ADD", display);
	}

	private static String delete(Browser browser, String page, String domain, String code, String display) throws Exception {
		return browser.post("/Admin.do?action=deletedomainvalue", "otmmNonce", Browser.field(page, "otmmNonce"), "DOMAIN_ID", domain,
				"DOMAIN_NAME", domain, "DOMAINVALUE_CODE_VALUE_DELETE", code, "DOMAINVALUE_DISPLAY_VALUE_DELETE", display);
	}
}
