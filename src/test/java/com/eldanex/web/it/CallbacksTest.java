/*
 * Drives the notification endpoints with a browser that never signs in, the way the transfer
 * servers and the transcoder call them, then checks the outcome directly through the job and asset
 * services and the shared message store. The app runs embedded in the same JVM, so those lookups
 * see the state the requests left behind. The video test also signs in a second browser as admin,
 * because the failed-video page is only reached through the admin pages.
 */
package com.eldanex.web.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.standin.Store;
import com.eldanex.web.it.AdminServer.Browser;
import com.weldero.job.Status;
import com.weldero.job.services.JobServices;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The callbacks of the transfer servers (MFT, QDS) and of the video transcoder, called as those machines call them. */
public class CallbacksTest {

	/**
	 * JUnit 4 makes a new instance of the class for each test method, so each test starts with a
	 * browser that has no cookies.
	 */
	private final Browser server = new Browser();

	@Test
	public void mftNotificationImportsTheTransactionFilesOnce() throws Exception {
		// the MFT service stand-in runs in this app, so its setting needs this app's port
		System.setProperty("jetty.http.port", Integer.toString(new URL(AdminServer.base()).getPort()));
		// The same notification is sent twice on purpose: the second call must leave the job and
		// the imported assets as the first call left them, which the counts of exactly one below
		// prove.
		server.get("/MFTNotify.do?TransactionID=TX-7001&jobId=4101&otmmUserID=tsuper");
		server.get("/MFTNotify.do?TransactionID=TX-7001&jobId=4101&otmmUserID=tsuper");
		assertEquals(Status.COMPLETED, JobServices.jobs().get(4101L).getStatus());
		assertEquals("staged content is not imported again", 1, named("harbour-night.jpg"));
		assertEquals(1, named("press-release.txt"));
		server.get("/MFTNotify.do?TransactionID=TX-0000&jobId=4104");
		assertEquals("an unknown transaction brings no files", Status.INPROGRESS, JobServices.jobs().get(4104L).getStatus());
	}

	@Test
	public void qdsNotificationCompletesImportJobsButNotExports() throws Exception {
		// Both calls have the same type, so only the kind of each job can explain why one
		// completes and the other stays in progress.
		server.get("/QDSNotify.do?type=job&jobId=4102");
		server.get("/QDSNotify.do?type=job&jobId=4103");
		assertEquals(Status.COMPLETED, JobServices.jobs().get(4102L).getStatus());
		assertEquals(Status.INPROGRESS, JobServices.jobs().get(4103L).getStatus());
	}

	@Test
	public void videoNotificationSendsItsEventAndUpdatesTheJob() throws Exception {
		Browser admin = new Browser();
		admin.signIn(AdminServer.ADMIN, AdminServer.ADMIN_PASSWORD);
		// The search narrows the failed list to this one asset name, so videos failed by other
		// tests can't change the count the assertions read.
		String failed = "/Admin.do?action=showfailedVideo&criteriaselector=ASSET_NAME&searchstring=Harbour+timelapse";
		// The message is form-encoded with '+' for the space, which is why the page is later
		// searched for the decoded text.
		server.get("/video/VideoNotify.do?servertype=Rhozet&jobguid=TJ-501&errored=true&errormsg=codec+missing&jobInstanceId=78");
		String page = admin.get(failed);
		assertTrue(page, page.contains("1 failed job(s)") && page.contains("v-9006") && page.contains("codec missing"));
		// Sent messages are kept per destination name; the loop ORs its matches, so one event with
		// the job id anywhere in the topic's list is enough.
		Map<String, List<Map<String, Object>>> sent = Store.map("jmsMessages");
		boolean eventSent = false;
		for (Map<String, Object> event : sent.get("topic/teamsEventTopic")) eventSent |= "TJ-501".equals(event.get("objectId"));
		assertTrue(eventSent);
		// the transcoder reports the resubmitted job done
		server.get("/video/VideoNotify.do?servertype=FFMPEG&jobguid=TJ-501&errored=false&user=tsuper&jobInstanceId=79");
		assertTrue(admin.get(failed).contains("0 failed job(s)"));
		assertTrue(server.get("/video/VideoNotify.do?servertype=Other&jobguid=TJ-9").contains("An invalid action was specified."));
	}

	/**
	 * Counts assets whose name matches exactly, holding the map's lock for the whole iteration so
	 * writes that lock the same map can't run while it is counted.
	 */
	private static int named(String name) {
		int count = 0;
		Map<String, Asset> assets = AssetServices.assets();
		synchronized (assets) {
			for (Asset asset : assets.values()) if (name.equals(asset.getName())) count++;
		}
		return count;
	}
}
