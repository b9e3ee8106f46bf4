/*
 * Lists and releases asset locks on the admin lock page, checking owner and asset searches,
 * sorting, paging, and that ticks kept on several pages are released together. A lock row is shown
 * as an asset id and a lock type joined by a bar; the same text is the checkbox value posted as
 * `asset_locks`. Every post sends the `otmmNonce` of the page just returned, so the steps must run
 * in the order written.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import org.junit.Test;

/** The asset lock list and the release of locks (the locks come from the seed data). */
public class LocksTest {

	private static final String LOCKS = "/Admin.do?action=showlocks", RELEASE = "/Admin.do?action=ReleaseLocks";
	/** The seed assets of these tests: other areas may lock other assets meanwhile. */
	private static final String MINE = "a7f3c1,b2e9d4,c5a8e0";

	@Test
	public void locksTickedOnTwoPagesAreReleasedTogether() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		// The owner search for `jdo` is expected to find exactly two locks, including `a7f3c1`'s
		// metadata lock, and to leave out `c5a8e0`.
		String owned = browser.get(LOCKS + "&criteriaselector=LOCK_OWNER&searchstring=jdo");
		assertTrue(owned, owned.contains("2 lock(s)") && owned.contains("a7f3c1|METADATA") && !owned.contains("c5a8e0"));
		// `Browser.link` picks the sort link from the page itself, so the request carries whatever
		// search state that link encodes.
		String sorted = browser.get(Browser.link(owned, "sortBy=1"));
		assertTrue("the sort keeps the search", sorted.contains("2 lock(s)") && !sorted.contains("c5a8e0"));
		// The search string is the comma-separated list of the seed assets; with `pageSize` 2 the
		// matching locks fill two pages.
		String page1 = browser.get(LOCKS + "&pageSize=2&sortBy=3&searchstring=" + MINE);
		assertTrue(page1, page1.contains("page 1 of 2") && page1.contains("value=\"a7f3c1|CONTENT\""));
		// `PageNumber` is the page being left and `pageCount` the page asked for, so 1 and 2 move
		// forward. `asset_locks` carries the ticks made on page 1.
		String page2 = browser.post(LOCKS, "otmmNonce", Browser.field(page1, "otmmNonce"), "PageNumber", "1", "pageSize", "2",
				"searchstring", MINE, "pageCount", "2", "asset_locks", "a7f3c1|CONTENT");
		assertTrue(page2, page2.contains("page 2 of 2") && page2.contains("value=\"b2e9d4|METADATA\""));
		// Going back uses 2 and 1 and carries page 2's tick of `b2e9d4|METADATA`.
		String back = browser.post(LOCKS, "otmmNonce", Browser.field(page2, "otmmNonce"), "PageNumber", "2", "pageSize", "2",
				"searchstring", MINE, "pageCount", "1", "asset_locks", "b2e9d4|METADATA");
		assertTrue("ticks kept per page", back.contains("value=\"a7f3c1|CONTENT\" checked"));
		// The release posts only page 1's tick, yet two locks are expected to go. That means the
		// server kept the page 2 tick, and the remaining locks then fit on one page.
		String released = browser.post(RELEASE, "otmmNonce", Browser.field(back, "otmmNonce"), "PageNumber", "1", "pageSize", "2",
				"searchstring", MINE, "asset_locks", "a7f3c1|CONTENT");
		assertTrue(released, released.contains("2 lock(s) released.") && released.contains("2 lock(s), page 1 of 1"));
		assertFalse(released.contains("b2e9d4|METADATA"));
	}

	@Test
	public void emptyOrForgedReleaseIsRefused() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		String list = browser.get(LOCKS);
		// A release post with a valid nonce but no `asset_locks` is refused with the selection
		// message.
		assertTrue(browser.post(RELEASE, "otmmNonce", Browser.field(list, "otmmNonce"), "PageNumber", "1")
				.contains("Select at least one lock to release."));
		// A GET to the release action carries no nonce and is refused as forgery.
		assertTrue(browser.get(RELEASE + "&unlockassets=unlockassets").contains("forgery"));
		// A browser that never signed in does not get the lock list.
		assertFalse(new Browser().get(LOCKS).contains("Asset locks"));
	}
}
