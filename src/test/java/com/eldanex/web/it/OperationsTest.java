/*
 * Integration tests that drive the admin web application through one signed-in Browser and check
 * the HTML, ZIP or raw text it returns. A one-time setup copies the embedded server's port into a
 * system property and signs in, and every form post first fetches a fresh nonce from the welcome
 * page through nonce(). Some tests also check files under the teams home: the service log, the
 * import folder and the product folder. The last test calls the scheduler services directly with a
 * local session instead of going over HTTP. All tests share the static browser and the server's
 * seed data, so changes one test makes, such as released locks, stay for the others.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.common.SystemProperty;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.eldanex.web.it.AdminServer.Browser;
import com.weldero.mediamanager.scheduler.SchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.junit.BeforeClass;
import org.junit.Test;

/** Cluster operations, activity actions and locks, asset importer jobs, content streaming and the start-up jobs. */
public class OperationsTest {

	/**
	 * Signed in once in signIn and reused by every test in the class.
	 */
	private static Browser admin;

	/**
	 * Runs once before any test; getPort() returns -1 when the base() URL has no explicit port,
	 * and that value would then be written into the property as it is.
	 */
	@BeforeClass
	public static void signIn() throws Exception {
		// the seeded node of this machine answers on the port of the embedded server
		System.setProperty("jetty.http.port", Integer.toString(new URL(base()).getPort()));
		admin = new Browser();
		admin.signIn(ADMIN, ADMIN_PASSWORD);
	}

	/**
	 * Reads the otmmNonce hidden field from the welcome page on every call, so each post carries a
	 * value fetched just before it, at the cost of one extra GET per form.
	 */
	private static String nonce() throws Exception {
		return Browser.field(admin.get("/Admin.do?action=showWelcome"), "otmmNonce");
	}

	@Test
	public void clusterNodesShowStatusLogsAndTakeEditsRestartsAndDeletes() throws Exception {
		String nodes = admin.get("/Admin.do?action=showclusterinfo");
		// (?s) lets . match across newlines, and each lazy .*? ties a status to the nearest
		// following text, so localhost must be listed as running before the unreachable standby
		// node.
		assertTrue(nodes, nodes.matches("(?s).*<td>localhost</td>.*?running.*<td>standby-node.invalid</td>.*?not reachable.*"));
		String logs = admin.get("/Admin.do?action=getlogs&server=localhost");
		// The log list must offer server.log but not its .lck lock file.
		assertTrue(logs.contains("value=\"server.log\"") && !logs.contains("server.log.lck"));
		// The download answers with a ZIP archive, whose bytes begin with the "PK" signature.
		assertTrue(admin.post("/Admin.do?action=downloadlogs", "server", "localhost", "filelist", "server.log").startsWith("PK"));
		// The standby host cannot be reached, so asking for its logs yields an error page instead
		// of a list.
		assertTrue(admin.get("/Admin.do?action=getlogs&server=standby-node.invalid").contains("<h1>Error</h1>"));

		File restarts = new File(SystemProperty.getTeamsHome(), "logs/service-manager.log");
		// A restart is detected by growth of service-manager.log, so the log must already have
		// grown by the time the GET returns.
		long before = restarts.length();
		admin.get("/Admin.do?action=manageservice&server=localhost&servicename=indexer&operation=restart");
		assertTrue(restarts.length() > before);
		assertTrue(admin.get("/Admin.do?action=manageservice&server=localhost&servicename=indexer&operation=statusCheck")
				.contains("Unable to run the operation on the service."));

		// Before the update, the edit form still shows the stored port 8080.
		assertTrue(admin.get("/Admin.do?action=editclusterinfo&serverId=standby-node.invalid").contains("name=\"nodePort\" value=\"8080\""));
		String edited = admin.post("/Admin.do?action=updateclusterinfo", "nodeName", "standby-node.invalid", "nodeProtocol", "https",
				"nodePort", "9443", "otmmNonce", nonce());
		// The updated row shows the protocol in upper case, followed by the host and the new port.
		assertTrue(edited, edited.contains("HTTPS://standby-node.invalid:9443"));
		// The first delete removes the node, so the page no longer names it; a second delete of
		// the same node then gets the does-not-exist message.
		assertFalse(admin.get("/Admin.do?action=deleteclustermember&server=standby-node.invalid").contains("standby-node"));
		assertTrue(admin.get("/Admin.do?action=deleteclustermember&server=standby-node.invalid").contains("The cluster node does not exist."));
	}

	@Test
	public void serverManagerRefusesARequestWithoutTheAdminSession() throws Exception {
		// A new client that has never signed in sends the request without the admin session, so
		// the server must answer 403.
		try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse response = client.execute(new HttpGet(base() + "/ServerManager.do?action=getlogs"))) {
			assertEquals(403, response.getStatusLine().getStatusCode());
		}
	}

	@Test
	public void activityActionsAreRegisteredViewedEditedAndUnregistered() throws Exception {
		// java.util.ArrayList is a class the server can load, unlike no.such.Step, which is
		// rejected in the next test.
		String saved = admin.post("/do/RegisterActivityAction", "action", "REGISTER", "actionId", "IT.ARCHIVE", "label", "Archive",
				"implementationClass", "java.util.ArrayList", "actionType", "STEP", "otmmNonce", nonce());
		assertTrue(saved, saved.contains("Activity Action is registered successfully."));
		assertTrue(admin.get("/do/DisplayActivityActions").contains("IT.ARCHIVE"));
		// EDIT changes both the label and the type from STEP to EVALUATION, and the view checked
		// next must show both new values.
		assertTrue(admin.post("/do/RegisterActivityAction", "action", "EDIT", "actionId", "IT.ARCHIVE", "label", "Archive all",
				"implementationClass", "java.util.ArrayList", "actionType", "EVALUATION", "otmmNonce", nonce()).contains("updated successfully"));
		String view = admin.get("/do/RetrieveActivityAction?actionId=IT.ARCHIVE");
		assertTrue(view, view.contains("Archive all") && view.contains("EVALUATION") && view.contains(">Edit<"));
		assertFalse("built-in actions can't be edited", admin.get("/do/RetrieveActivityAction?actionId=SYSTEM.ACTION.NOTIFY").contains(">Edit<"));
		// Unregistering removes IT.ARCHIVE again, so the next list no longer shows it.
		assertTrue(admin.post("/do/UnregisterActivityAction", "actionId", "IT.ARCHIVE", "otmmNonce", nonce()).contains("unregistered successfully"));
		assertFalse(admin.get("/do/DisplayActivityActions").contains("IT.ARCHIVE"));
	}

	@Test
	public void activityActionErrorsKeepTheFormOrTheList() throws Exception {
		// Only the second registration is checked, so the test passes whether or not this first
		// one creates IT.DUP.
		admin.post("/do/RegisterActivityAction", "action", "REGISTER", "actionId", "IT.DUP", "label", "Dup", "implementationClass",
				"java.lang.StringBuilder", "otmmNonce", nonce());
		String duplicate = admin.post("/do/RegisterActivityAction", "action", "REGISTER", "actionId", "IT.DUP", "label", "Dup",
				"implementationClass", "java.lang.StringBuilder", "otmmNonce", nonce());
		// The duplicate error comes back together with the form, shown by the label input still
		// being present.
		assertTrue(duplicate.contains("An activity action id[IT.DUP] is already exists") && duplicate.contains("name=\"label\""));
		assertTrue(admin.post("/do/RegisterActivityAction", "action", "REGISTER", "actionId", "IT.BAD", "label", "Bad",
				"implementationClass", "no.such.Step", "otmmNonce", nonce()).contains("implementation class[no.such.Step]"));
		// An action that an activity still uses cannot be unregistered.
		assertTrue(admin.post("/do/UnregisterActivityAction", "actionId", "SYSTEM.ACTION.NOTIFY", "otmmNonce", nonce())
				.contains("Could not unregister activity action[SYSTEM.ACTION.NOTIFY] which is used in the activity."));
	}

	@Test
	public void activityLocksAreSearchedSortedPagedAndReleased() throws Exception {
		String first = admin.get("/Admin.do?action=showActivitieslocks");
		// The seed data holds 12 locked activities spread over 2 pages, and "Tag photo shoot" is
		// not on the first page.
		assertTrue(first, first.contains("12 locked activities, page 1 of 2") && first.contains("Approve logo"));
		assertFalse(first.contains("Tag photo shoot"));
		// Filtering by the lock owner jdoe leaves 6 of the 12.
		String owner = admin.get("/Admin.do?action=showActivitieslocks&criteriaselector=LOCK_OWNER&searchstring=jdoe");
		assertTrue(owner.contains("6 locked activities") && !owner.contains("Approve logo"));
		admin.get("/Admin.do?action=showActivitieslocks&sortBy=2");
		// Only the response to the second identical request is checked, and on it ACT-112 must
		// come before ACT-103.
		String byIdDescending = admin.get("/Admin.do?action=showActivitieslocks&sortBy=2");
		assertTrue(byIdDescending.indexOf("ACT-112") < byIdDescending.indexOf("ACT-103"));

		// tick one on page 1, go to page 2, tick one more and release both
		admin.post("/Admin.do?action=showActivitieslocks", "PageNumber", "1", "pageCount", "2", "asset_locks", "ACT-112|Tag photo shoot",
				"otmmNonce", nonce());
		// The release posted from page 2 also includes the tick posted earlier from page 1, so 12
		// - 2 = 10 locks remain.
		String released = admin.post("/Admin.do?action=ReleaseActivitiesLocks", "PageNumber", "2", "asset_locks", "ACT-101|Review brochure",
				"otmmNonce", nonce());
		assertTrue(released, released.contains("10 locked activities") && !released.contains("ACT-112") && !released.contains("ACT-101"));
		// tick one on page 1 and none on page 2, then release from page 2
		admin.post("/Admin.do?action=showActivitieslocks", "PageNumber", "1", "pageCount", "2", "asset_locks", "ACT-110|Review annual report",
				"otmmNonce", nonce());
		// Even with nothing ticked on page 2, ACT-110, ticked on page 1, is released: 10 - 1 = 9.
		String lastPageEmpty = admin.post("/Admin.do?action=ReleaseActivitiesLocks", "PageNumber", "2", "otmmNonce", nonce());
		assertTrue(lastPageEmpty, lastPageEmpty.contains("9 locked activities") && !lastPageEmpty.contains("ACT-110"));
		// A release with no tick on any page gets the error message.
		assertTrue(admin.post("/Admin.do?action=ReleaseActivitiesLocks", "PageNumber", "1", "otmmNonce", nonce())
				.contains("An error occured during relasing of locks on assets."));
		// The unlockActivities flag releases every remaining lock, leaving 0.
		assertTrue(admin.post("/Admin.do?action=ReleaseActivitiesLocks", "PageNumber", "1", "unlockActivities", "unlockActivities",
				"otmmNonce", nonce()).contains("0 locked activities"));
	}

	@Test
	public void importerJobValidatesImportsAndStreamsTheImportedAssets() throws Exception {
		// The import reads image files from here, and relativeFilePath "it-import" in the job form
		// points at this folder.
		File files = new File(SystemProperty.getTeamsHome(), "data/repository/it-import");
		files.mkdirs();
		java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(200, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
		// Every pixel gets a value computed from its coordinates before the image is written as
		// the PNG that the first data row names.
		for (int x = 0; x < 200; x++) for (int y = 0; y < 100; y++) photo.setRGB(x, y, x * y * 7919);
		javax.imageio.ImageIO.write(photo, "png", new File(files, "it-photo.png"));
		// The pipe-separated rows are a header, one valid row and a row with an empty NAME; with
		// batchSize 1, batch 1 is "IT photo" and batch 2 is the nameless row.
		byte[] rows = "NAME|FILE\nIT photo|it-photo.png\n|none.png\n".getBytes(StandardCharsets.UTF_8);
		String nonce = nonce();
		// The same nonce goes into both the query string and the multipart fields.
		String jobs = admin.postFile("/do/SaveAssetImporterJob?otmmNonce=" + nonce, "fileName", "it-rows.txt", rows, "name", "IT rows", "relativeFilePath",
				"it-import", "batchSize", "1", "validateRequiredFields", "validate", "jobType", "VALIDATE", "otmmNonce", nonce);
		// The job id is taken from the list link whose text is the job name.
		Matcher job = Pattern.compile("assetImporterJobId=(\\d+)\">IT rows<").matcher(jobs);
		assertTrue(jobs, job.find());
		String id = job.group(1);
		// The prefix ends at "jobType=", so appending a job type gives the full log URL.
		String files2 = "/GetAssetImporterJobLogFiles.do?assetImporterJobId=" + id + "&assetImporterJobFileName=it-rows.txt&jobType=";
		assertTrue(admin.get(files2 + "asset_importer_job").startsWith("PK"));
		// The sample template is fetched without a job id.
		assertTrue(admin.get("/GetAssetImporterJobLogFiles.do?jobType=asset_importer_sample_template").startsWith("PK"));

		// This second update of the validated job triggers the import; its page is not checked,
		// and the detail page must already show the result on the next GET.
		admin.post("/do/UpdateAssetImporterJob", "jobId", id, "otmmNonce", nonce());
		String detail = admin.get("/do/ViewAssetImporterJob?assetImporterJobId=" + id);
		// COMPLETED_WITH_ERRORS comes from the nameless row in batch 2.
		assertTrue(detail, detail.contains("IMPORT") && detail.contains("COMPLETED_WITH_ERRORS"));
		assertTrue(admin.get(files2 + "asset_importer_job_import&assetImporterJobBatchId=2").contains("not imported: NAME is required"));
		// The batch 1 log gives the id of the newly created asset.
		Matcher asset = Pattern.compile("imported as asset (\\d+)").matcher(admin.get(files2 + "asset_importer_job_import&assetImporterJobBatchId=1"));
		assertTrue(asset.find());

		String content = "/do/StreamAssetContent?stream_id_type=asset&stream_id=" + asset.group(1) + "&content_kind=";
		String master = admin.get(content + "master"), thumbnail = admin.get(content + "thumbnail");
		// Both renditions contain the PNG signature text, and the thumbnail must be shorter than
		// the master.
		assertTrue(master.contains("PNG") && thumbnail.contains("PNG") && thumbnail.length() < master.length());
		assertTrue(admin.get(content + "poster").contains("Parameter content kind was an invalid value."));

		// A job that has already been imported cannot be triggered again.
		assertTrue(admin.post("/do/UpdateAssetImporterJob", "jobId", id, "otmmNonce", nonce()).contains("Unable to trigger import"));
		assertFalse(admin.post("/do/DeleteAssetImporterJob", "jobId", id, "otmmNonce", nonce()).contains("IT rows"));
		// Once the job is deleted, its log URL falls back to the job list page.
		assertTrue(admin.get(files2 + "asset_importer_job").contains("<h1>Asset Importer Jobs</h1>"));
	}

	@Test
	public void importerRefusesAJobWithoutNameOrReadableFile() throws Exception {
		String nonce = nonce();
		// A job with an empty name is refused.
		assertTrue(admin.postFile("/do/SaveAssetImporterJob?otmmNonce=" + nonce, "fileName", "rows.txt", "NAME\nx\n".getBytes("UTF-8"), "name", "",
				"otmmNonce", nonce).contains("An asset importer job needs a name"));
		nonce = nonce();
		// Text bytes under an .xlsx name cannot be read; &#039; is the HTML-escaped apostrophe.
		assertTrue(admin.postFile("/do/SaveAssetImporterJob?otmmNonce=" + nonce, "fileName", "it-broken.xlsx", "NAME\nx\n".getBytes("UTF-8"), "name",
				"IT broken", "otmmNonce", nonce).contains("can&#039;t be read"));
		assertFalse("the refused job is deleted", admin.get("/do/DisplayAssetImporterJobs").contains("IT broken"));
		assertTrue("an unknown job starts nothing", admin.post("/do/UpdateAssetImporterJob", "jobId", "424242", "otmmNonce", nonce())
				.contains("<h1>Asset Importer Jobs</h1>"));
	}

	@Test
	public void exportedFilesStreamFromTheProductFolderOnly() throws Exception {
		File export = new File(SystemProperty.getTeamsHome(), "data/product/it-export.csv");
		// The stream must return the file's exact bytes from data/product.
		Files.write(export.toPath(), "id,name\n7,export\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("id,name\n7,export\n", admin.get("/do/StreamExport?file=it-export.csv"));
		// nanoTime makes the extension new on each run, so the mime type is registered fresh every
		// time.
		String ext = "it" + System.nanoTime();
		admin.post("/do/MimeTypeSave", "name", "application/x-" + ext, "contentType", "", "description", "", "fileextensionname", ext, "otmmNonce", nonce());
		// The type was registered with the lower-case extension but the file is named with the
		// upper-case one, so the content-type lookup is expected to ignore case.
		Files.write(new File(SystemProperty.getTeamsHome(), "data/product/it." + ext.toUpperCase()).toPath(), new byte[] { 1 });
		assertTrue(admin.contentType("/do/StreamExport?file=it." + ext.toUpperCase()).startsWith("application/x-" + ext));
		// A path that climbs out of the product folder is refused.
		assertTrue(admin.get("/do/StreamExport?file=../../../etc/passwd").contains("The file path is not allowed"));
		// With no file-path table stored for the session, StreamFileArray reports that it cannot
		// find one.
		assertTrue(admin.get("/do/StreamFileArray?index=0&tableSection=x").contains("Cannot find file paths hashtable"));
	}

	@Test
	public void startUpRegistersTheCleanupAndExpirySchedules() throws Exception {
		// The services are called in-process with a local session for ADMIN, not over HTTP.
		SecuritySession session = LocalAuthenticationServices.getInstance().createLocalSession(ADMIN);
		// get(0) takes the first schedule of each type, so the test fails if none is returned.
		SchedulerJob cleanup = SchedulerServices.getInstance().retrieveSchedules(SchedulerJob.SchedulerJobType.CLEANUP, session).get(0);
		SchedulerJob expiry = SchedulerServices.getInstance().retrieveSchedules(SchedulerJob.SchedulerJobType.SYSTEM, session).get(0);
		assertEquals("Jobs Cleanup", cleanup.getName());
		// Both cron strings fire at 00:00:00 every day; they differ only in which day field holds
		// '?'.
		assertEquals("0 0 0 ? * *", cleanup.getJobRecurrence().getScheduleString());
		assertEquals("Asset Expire Events", expiry.getName());
		assertEquals("0 0 0 * * ?", expiry.getJobRecurrence().getScheduleString());
	}
}
