/*
 * Integration tests of the admin recycle bin, run against the deleted assets in the seed data,
 * each signing in with its own Browser. One test walks search, sort, paging, undelete and purge in
 * order, and each post takes its nonce from the page returned just before it. The other test
 * checks that an out-of-range page falls back to the first page, and that requests without a nonce
 * or without a session are refused.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import org.junit.Test;

/** The recycle bin: search, paging with selections, undelete, purge and the purge jobs (deleted assets of the seed data). */
public class RecycleBinTest {

	/**
	 * Base listing URL; the tests append search, sort and paging parameters with "&".
	 */
	private static final String BIN = "/Admin.do?action=recyclebin";

	@Test
	public void deletedAssetsAreSearchedPagedUndeletedAndPurged() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		// The leading * matches any asset name that ends in "photo".
		String photo = browser.get(BIN + "&criteriaselector=ASSET_NAME&searchstring=*photo");
		assertTrue(photo, photo.contains("d5a1d6") && !photo.contains("d1b7f2"));
		String sorted = browser.get(Browser.link(photo, "sortBy=NAME"));
		assertTrue("the sort keeps the search", sorted.contains("d5a1d6") && !sorted.contains("d1b7f2"));
		assertEquals("image/png", browser.contentType(Browser.link(photo, "defaultThumbnails/")));
		String ids = browser.get(BIN + "&criteriaselector=ASSET_IDS&searchstring=d2c8a3,d3e9b4");
		assertTrue(ids.contains("d2c8a3") && ids.contains("d3e9b4") && !ids.contains("d5a1d6"));

		// The bin holds 5 assets, so with pageSize 2 there are 3 pages; after 2 undeletes 3 remain
		// (2 pages), one purge leaves 2, and purge all then removes those 2.
		String page1 = browser.get(BIN + "&pageSize=2&sortBy=ID&sortOrder=ASC");
		assertTrue(page1, page1.contains("Page 1 of 3") && page1.contains("value=\"d1b7f2\""));
		// Moving to page 2 also posts the tick for d1b7f2 from page 1.
		String page2 = post(browser, BIN + "&currentPage=1", page1, "0", "3", "d1b7f2");
		assertTrue(page2, page2.contains("Page 2 of 3") && page2.contains("value=\"d4f0c5\""));
		// The undelete releases both d1b7f2, ticked on page 1, and d4f0c5.
		String undeleted = post(browser, "/Admin.do?action=Undelete", page2, "1", "3", "d4f0c5");
		assertTrue("stays on page 2", undeleted.contains("Page 2 of 2") && undeleted.contains("d5a1d6"));
		assertFalse(browser.get(BIN).contains("d1b7f2"));

		// d1b7f2 is no longer in the bin, so undeleting it again shows an error.
		String again = post(browser, "/Admin.do?action=Undelete", undeleted, "0", "1", "d1b7f2");
		assertTrue("not in the bin any more", again.contains("class=\"error\""));
		String purged = post(browser, "/Admin.do?action=Purge", again, "0", "1", "d2c8a3");
		assertTrue(purged, purged.contains("1 asset(s) purged.") && !purged.contains("value=\"d2c8a3\""));
		String all = browser.post("/Admin.do?action=Purge", "otmmNonce", Browser.field(purged, "otmmNonce"), "purgeall", "purgeall");
		assertTrue(all, all.contains("Purge All is completed: 2 asset(s) purged") && !all.contains("value=\"d5a1d6\""));
	}

	@Test
	public void forgedOrSignedOutRequestsAreRefused() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		assertTrue("a page past the end shows the first", browser.get(BIN + "&currentPage=9").contains("Page 1 of"));
		// These requests carry no nonce, so they are refused as forgeries whether sent as GET or
		// POST.
		assertTrue(browser.get("/Admin.do?action=Purge&purgeall=purgeall").contains("forgery"));
		assertTrue(browser.post("/Admin.do?action=Undelete", "undeleteall", "undeleteall").contains("forgery"));
		// A new Browser that never signed in does not get the bin page.
		assertFalse(new Browser().get(BIN).contains("Recycle bin"));
	}

	/** Posts the list form of the page: the page left, the page count, and the ticked ids. */
	private static String post(Browser browser, String path, String page, String pageNumber, String totalPages, String ticked)
			throws Exception {
		// The same pageNumber goes into PageNumber, pageCount and currentPage, and pageSize is
		// fixed at 2 to match the listing opened with pageSize=2.
		return browser.post(path, "otmmNonce", Browser.field(page, "otmmNonce"), "PageNumber", pageNumber, "pageCount", pageNumber,
				"currentPage", pageNumber, "totalPages", totalPages, "pageSize", "2", "selectedAssetIdCheckbox", ticked);
	}
}
