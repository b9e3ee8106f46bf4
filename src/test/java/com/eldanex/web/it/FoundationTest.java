/*
 * Drives the admin web application through `AdminServer`'s `Browser` and checks sign-in, the
 * `Admin.do` dispatcher's login and logout, its refusals, and the base Struts views. Each check
 * searches the returned HTML for a fixed text. Each test starts from its own new `Browser`, and an
 * extra fresh `Browser` stands for a visitor who never signed in. State-changing posts send the
 * `otmmNonce` read from a page that the same `Browser` fetched before.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;

/** Sign-in, the dispatcher's login and logout, its refusals, and the base Struts views. */
public class FoundationTest {

	/**
	 * A signed-in admin reaches the welcome menu here, so the tests take the sign-in heading on
	 * this page as the sign that no session exists.
	 */
	private static final String WELCOME = "/Admin.do?action=showWelcome";

	@Test
	public void signInPageRefusesWrongPasswordAndAdminReachesWelcomeMenu() throws Exception {
		Browser browser = new Browser();
		assertTrue(browser.get("/").contains("<h1>Sign in</h1>"));
		assertTrue(browser.signIn(ADMIN, "wrong").contains("Invalid user name or password."));
		// A fresh `Browser` posting an `OTDSTicket` field with a made-up value must land on the
		// sign-in page, not on the welcome menu.
		assertTrue("a refused ticket leads back to sign-in", new Browser().post(WELCOME, "OTDSTicket", "expired").contains("<h1>Sign in</h1>"));
		// A raw request carrying only a hand-set `otdsticket` cookie and no signed-in session;
		// `execute` sends it through a new `Browser`.
		HttpGet strayCookie = new HttpGet(base() + WELCOME);
		strayCookie.setHeader("Cookie", "otdsticket=any");
		assertTrue("a ticket cookie alone is no sign-in", new Browser().execute(strayCookie).contains("<h1>Sign in</h1>"));
		// The same browser that was refused a wrong password now signs in, so that refusal left it
		// usable.
		String welcome = browser.signIn(ADMIN, ADMIN_PASSWORD);
		assertTrue(welcome, welcome.contains("Signed in as tsuper"));
	}

	@Test
	public void dispatcherLoginFormSignsInAndKeepsItsError() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		// The `loginJSP` view renders a form whose target contains `action=login`, the dispatcher
		// path posted below.
		assertTrue(browser.get("/Admin.do?action=loginJSP").contains("action=login"));
		// The wrong password is posted while an admin session already exists, and the page must
		// show the error text. The next post then shows that a correct login still succeeds
		// afterwards.
		assertTrue(browser.post("/Admin.do?action=login", "username", ADMIN, "password", "bad")
				.contains("Invalid user name or password."));
		assertTrue(browser.post("/Admin.do?action=login", "username", ADMIN, "password", ADMIN_PASSWORD)
				.contains("Signed in as tsuper"));
	}

	@Test
	public void restrictedUserIsRefusedWithoutAdminSession() throws Exception {
		Browser browser = new Browser();
		// `PLAIN_USER` has valid credentials but no administration access, so sign-in answers with
		// the refusal. The next `WELCOME` request then shows that no session was kept.
		assertTrue(browser.signIn(PLAIN_USER, PLAIN_PASSWORD).contains("You do not have Administration security access"));
		assertTrue(browser.get(WELCOME).contains("<h1>Sign in</h1>"));

		// A second browser repeats the refusal while an admin session is open; after the failed
		// switch, `WELCOME` is back at sign-in, so the admin session ended too.
		Browser switching = new Browser();
		switching.signIn(ADMIN, ADMIN_PASSWORD);
		assertTrue(switching.post("/Admin.do?action=login", "username", PLAIN_USER, "password", PLAIN_PASSWORD)
				.contains("You do not have Administration security access"));
		assertTrue(switching.get(WELCOME).contains("<h1>Sign in</h1>"));
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		Browser browser = new Browser();
		String welcome = browser.signIn(ADMIN, ADMIN_PASSWORD);
		// Logout is reached through `forwardaction` with `forward_param` and needs the nonce taken
		// from the welcome page.
		String page = browser.post("/Admin.do?action=forwardaction", "forward_param", "Logout", "otmmNonce",
				Browser.field(welcome, "otmmNonce"));
		assertTrue(page.contains("<h1>Sign in</h1>"));
		// The later request proves the session ended, not only that the answer page looked like
		// sign-in.
		assertTrue(browser.get(WELCOME).contains("<h1>Sign in</h1>"));
	}

	@Test
	public void unknownActionsAndForgedRequestsAreRefused() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		assertTrue(browser.get("/Admin.do?action=noSuchAction").contains("This is not a valid action!"));
		String forged = "System detected it as forgery request";
		// A wrong nonce, a missing nonce and a plain GET are each expected to be refused with the
		// same forgery text.
		assertTrue(browser.post("/Admin.do?action=forwardaction", "forward_param", "Logout", "otmmNonce", "forged").contains(forged));
		assertTrue(browser.post("/Admin.do?action=forwardaction", "forward_param", "Logout").contains(forged));
		assertTrue(browser.get("/Admin.do?action=forwardaction&forward_param=Logout").contains(forged));
		// None of the three refused Logout requests ended the admin session.
		assertTrue("still signed in", browser.get(WELCOME).contains("Signed in as tsuper"));
	}

	@Test
	public void strutsBaseActionsAnswerWithTheirViews() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		// Paths under `/do/` reach Struts actions directly rather than through the `Admin.do`
		// dispatcher.
		assertTrue(browser.get("/do/InvalidSession").contains("<h1>Session ended</h1>"));
		String menu = browser.get("/do/CreateMainMenu");
		assertTrue(menu.contains("Signed in as tsuper"));
		// A browser that never signed in still gets the main menu, but without the signed-in line.
		assertFalse(new Browser().get("/do/CreateMainMenu").contains("Signed in"));
	}
}
