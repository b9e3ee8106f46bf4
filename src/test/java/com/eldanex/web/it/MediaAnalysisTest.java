/*
 * Exercises media analysis administration as a signed-in admin. It covers adding, editing and
 * deleting schedules, switching the feature off through a system settings group, and confidence
 * thresholds. It also covers the queue dashboard's resubmit, search, sort and paging, and the JSON
 * callback that finishes analysis jobs. Form posts fetch a page first and send its `otmmNonce`.
 * The callback is sent with `HttpURLConnection` outside any `Browser` and is judged by its HTTP
 * status alone, while its effect is read back from the dashboard. Ids such as `rma-job-2` and
 * `ma-asset-3` are expected to exist before the tests run.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Media analysis: schedules, confidence thresholds, the queue dashboard and the analysis callback. */
public class MediaAnalysisTest {

	/**
	 * Tests append a status value such as COMPLETED or ERROR to `statusselector`; `pageSize` 100
	 * keeps the filtered jobs on one page for the `contains` checks.
	 */
	private static final String DASHBOARD = "/Admin.do?action=showQueueJobs&pageSize=100&prevNavPage=0&criteriaselector=JOB_STATUS&statusselector=";

	/**
	 * Each call returns a new `Browser` with its own admin session.
	 */
	private static Browser admin() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		return browser;
	}

	/**
	 * Builds the post as the nonce pair followed by the caller's fields, fetching the form page on
	 * every call so the nonce is fresh. For example, fields `name, MA` become the four entries
	 * `otmmNonce, <nonce>, name, MA`.
	 */
	private static String saveSchedule(Browser b, String form, String... fields) throws Exception {
		String[] all = new String[fields.length + 2];
		all[0] = "otmmNonce";
		all[1] = Browser.field(b.get(form), "otmmNonce");
		System.arraycopy(fields, 0, all, 2, fields.length);
		return b.post("/do/SaveMediaAnalysisSchedule", all);
	}

	@Test
	public void schedulesAreAddedEditedAndDeleted() throws Exception {
		Browser b = admin();
		String add = "/do/AddMediaAnalysisSchedule";
		// Empty `endDate` and `dayOfMonth` are sent as empty values rather than left out.
		String list = saveSchedule(b, add, "name", "MA nightly", "savedSearch", "ss-101", "active", "1", "startDate", "12/20/2026",
				"startTime", "01:30:00", "endDate", "", "recurrence", "DAILY", "daily", "1", "dayOfMonth", "");
		assertTrue(list, list.contains("A new media analysis schedule has been successfully added.") && list.contains("MA nightly"));
		// `weekDays` is sent twice, and the schedule list is expected to show both days as
		// `MON,FRI`.
		list = saveSchedule(b, add, "name", "MA weekly", "savedSearch", "ss-102", "active", "0", "startDate", "12/21/2026",
				"startTime", "22:00:00", "endDate", "12/31/2026", "recurrence", "WEEKLY", "weekDays", "MON", "weekDays", "FRI", "daily", "", "dayOfMonth", "");
		assertTrue(list, list.contains("MON,FRI"));
		// Adding a second schedule with an existing name is expected to fail with the generic
		// error text.
		String duplicate = saveSchedule(b, add, "name", "MA weekly", "savedSearch", "ss-102", "active", "1", "startDate", "12/21/2026",
				"startTime", "22:00:00", "endDate", "", "recurrence", "DAILY", "daily", "", "dayOfMonth", "");
		assertTrue(duplicate.contains("An error has occurred.") && duplicate.contains("Videos this week"));
		// Day 32 does not exist, so the start date fails the date check.
		String badDate = saveSchedule(b, add, "name", "MA typo", "savedSearch", "ss-101", "active", "1", "startDate", "12/32/2026",
				"startTime", "01:30:00", "endDate", "", "recurrence", "DAILY", "daily", "1", "dayOfMonth", "");
		assertTrue(badDate, badDate.contains("The start or end date/time is not valid.") && badDate.contains("Videos this week"));

		// `schedulename` in the query picks the schedule to edit; the `+` encodes the space in its
		// name.
		String edit = "/do/EditMediaAnalysisSchedule?schedulename=MA+weekly";
		String form = b.get(edit);
		// The edit form must be prefilled from the stored weekly schedule: checked day, end date
		// and start time.
		assertTrue(form, form.contains("value=\"FRI\" checked") && form.contains("value=\"12/31/2026\"") && form.contains("value=\"22:00:00\""));
		// `schedulename` names the stored schedule and `name` its new name; the save changes the
		// recurrence to MONTHLY on day 15.
		list = saveSchedule(b, edit, "schedulename", "MA weekly", "name", "MA weekly", "savedSearch", "ss-101", "active", "1",
				"startDate", "12/22/2026", "startTime", "21:00:00", "endDate", "", "recurrence", "MONTHLY", "dayOfMonth", "15", "daily", "");
		assertTrue(list, list.contains("Media Analysis schedule has been successfully updated.") && list.contains("<td>15</td>"));

		// The first delete takes its nonce from the manager page. The second takes it from the
		// list the first delete returned, and fails because that schedule is already gone.
		String nonce = Browser.field(b.get("/do/DisplayMediaAnalysisManager"), "otmmNonce");
		list = b.post("/do/DeleteMediaAnalysisSchedule", "schedulename", "MA nightly", "otmmNonce", nonce);
		assertTrue(list.contains("successfully deleted.") && !list.contains("MA nightly"));
		nonce = Browser.field(list, "otmmNonce");
		assertTrue(b.post("/do/DeleteMediaAnalysisSchedule", "schedulename", "MA nightly", "otmmNonce", nonce)
				.contains("Unable to delete Media Analysis schedule."));
	}

	@Test
	public void disabledMediaAnalysisShowsTheNoticeAndSavesNothing() throws Exception {
		Browser b = admin();
		// The nonce is taken while the add form is still served; once the feature is off, that
		// page answers with an error view (see below).
		String nonce = Browser.field(b.get("/do/AddMediaAnalysisSchedule"), "otmmNonce");
		// An empty `groupId` creates a new settings group named MEDIAANALYSIS.
		String group = b.post("/do/SaveNewOrUpdateGroup", "groupId", "", "groupName", "MEDIAANALYSIS", "enabled", "true",
				"otmmNonce", Browser.field(b.get("/Admin.do?action=showWelcome"), "otmmNonce"));
		// Pulls the new group's numeric id out of its `GroupDetails` link. If no link matches,
		// `replaceAll` returns the whole page unchanged, and the later posts send that page as the
		// id.
		String groupId = group.replaceAll("(?s).*GroupDetails\\?groupId=(\\d+)\">MEDIAANALYSIS.*", "$1");
		// Adds a component holding the `MEDIAANALYSIS_ENABLED` property set to false, which
		// switches the feature off for the checks below.
		String component = b.post("/do/SaveNewOrUpdateComponent", "id", "", "groupId", groupId, "component", "General", "key", "GENERAL",
				"componentEnabled", "true", "propertyId", "", "componentId", "", "orizialName", "", "propertyEnabled", "true",
				"propertyPublicSystemConfiguration", "false", "description", "", "dataType", "STRING", "name", "MEDIAANALYSIS_ENABLED",
				"value", "false", "delete", "false", "otmmNonce", Browser.field(b.get("/Admin.do?action=showWelcome"), "otmmNonce"));
		String componentId = component.replaceAll("(?s).*NewOrEditComponent\\?componentId=(\\d+).*", "$1");
		// The `finally` block removes the component and then its group even when an assertion
		// fails, so the feature does not stay switched off for other tests.
		try {
			String list = b.get("/do/DisplayMediaAnalysisManager");
			assertTrue(list.contains("Media Analysis has not been enabled!") && !list.contains("Add schedule"));
			assertTrue(b.get("/do/AddMediaAnalysisSchedule").contains("<h1>Error</h1>"));
			// The save is posted with a nonce fetched earlier, and is refused with the disabled
			// notice.
			assertTrue(b.post("/do/SaveMediaAnalysisSchedule", "otmmNonce", nonce, "name", "MA off", "startDate", "12/20/2026",
					"startTime", "01:00:00", "endDate", "", "recurrence", "DAILY").contains("Media Analysis has not been enabled!"));
		} finally {
			b.post("/do/DeleteSystemSettingsComponentById", "componentId", componentId, "groupId", groupId,
					"otmmNonce", Browser.field(b.get("/Admin.do?action=showWelcome"), "otmmNonce"));
			b.post("/do/DeleteSystemSettingsComponentGroupById", "groupId", groupId,
					"otmmNonce", Browser.field(b.get("/Admin.do?action=showWelcome"), "otmmNonce"));
		}
		// After the cleanup, the schedule posted while the feature was off must not appear.
		assertFalse(b.get("/do/DisplayMediaAnalysisManager").contains("MA off"));
	}

	@Test
	public void confidenceThresholdsAreSavedAndRangeChecked() throws Exception {
		Browser b = admin();
		String edit = b.get("/do/MAConfidenceTypes?mode=edit");
		// `propertyname`/`propertyvalue` pairs repeat, so one post sets LABEL and TEXT together.
		// The answer is the view page, which has no input fields.
		String page = b.post("/do/SaveNewOrUpdateMAConfidenceType", "otmmNonce", Browser.field(edit, "otmmNonce"),
				"propertyname", "LABEL", "propertyvalue", "0.45", "propertyname", "TEXT", "propertyvalue", "0.75");
		assertTrue(page, page.contains("successfully updated.") && page.contains("<td>0.45</td>") && !page.contains("propertyvalue"));
		// 1.5 is out of range, and the re-shown edit form still holds 0.45, so the failed save
		// changed nothing.
		page = b.post("/do/SaveNewOrUpdateMAConfidenceType", "otmmNonce", Browser.field(b.get("/do/MAConfidenceTypes?mode=edit"), "otmmNonce"),
				"propertyname", "LABEL", "propertyvalue", "1.5");
		assertTrue(page.contains("Unable to update the confidence type thresholds.") && page.contains("name=\"propertyvalue\" value=\"0.45\""));
		// A non-numeric threshold ends on the generic message page instead of the range error.
		page = b.post("/do/SaveNewOrUpdateMAConfidenceType", "otmmNonce", Browser.field(b.get("/do/MAConfidenceTypes?mode=edit"), "otmmNonce"),
				"propertyname", "LABEL", "propertyvalue", "high");
		assertTrue(page.contains("<h1>Message</h1>"));
	}

	@Test
	public void dashboardResubmitsSelectedAssetsAndSearchesSortsAndPagesTheQueue() throws Exception {
		Browser b = admin();
		String page = b.get("/Admin.do?action=showQueueJobs");
		for (String asset : new String[] { "ma-asset-3", "ma-asset-2" }) {
			// The pause keeps the two submissions apart in time; the page below sorts by Queued
			// Date.
			Thread.sleep(20);
			// Each resubmit uses the nonce of the page returned by the one before.
			page = b.post("/Admin.do?action=reSubmitMediaAnalysis", "otmmNonce", Browser.field(page, "otmmNonce"), "pageSize", "10",
					"prevNavPage", "1", "selectedAssetIds", asset, "reSubmitMediaAnalysis", "reSubmitMediaAnalysis");
			assertTrue(page.contains("Submitted Assets for reprocessing Media Analysis"));
		}
		// The `replace` swaps the paging values for one item per page on page 2. `Queued+Date%7C1`
		// decodes to `Queued Date|1`. In-progress jobs ordered this way are expected to put
		// `product-sheet.pdf` on page 2.
		page = b.get(DASHBOARD.replace("pageSize=100&prevNavPage=0", "pageSize=1&prevNavPage=1&noOfItems=1&pageNumber=2") + "INPROGRESS&sortOrder=Queued+Date%7C1");
		assertTrue(page, page.contains("<td>product-sheet.pdf</td>") && !page.contains("<td>board-meeting.mp4</td>") && page.contains("page 2 of "));
		// The asset-name search is typed in capitals and is expected to show `rma-job-3` but not
		// the `team-photo.png` job.
		page = b.get("/Admin.do?action=showQueueJobs&criteriaselector=ASSET_NAME&searchstring=PRODUCT");
		assertTrue(page.contains("rma-job-3") && !page.contains("<td>team-photo.png</td>"));

		// An asset id that does not exist makes the resubmit fail.
		page = b.post("/Admin.do?action=reSubmitMediaAnalysis", "otmmNonce", Browser.field(page, "otmmNonce"), "pageSize", "10",
				"prevNavPage", "1", "selectedAssetIds", "no-such-asset", "reSubmitMediaAnalysis", "reSubmitMediaAnalysis");
		assertTrue(page.contains("Could not submit Assets for analysis."));
	}

	@Test
	public void callbackCompletesOrFailsItsJobAndABadCallbackLeavesOthersAlone() throws Exception {
		// A 200 only acknowledges the callback; the job may turn COMPLETED later, hence the
		// polling below.
		assertEquals(200, callback("{\"job_id\":\"rma-job-2\",\"status\":{\"code\":\"OK\"},\"tags\":[\"meeting\"],\"speakers\":[{\"face\":\"f-1\"}]}"));
		Browser b = admin();
		String completed = "";
		// Polls up to 50 times at 100 ms, about 5 seconds, and stops as soon as the COMPLETED list
		// shows `rma-job-2`.
		for (int i = 0; i < 50 && !completed.contains("rma-job-2"); i++) {
			Thread.sleep(100);
			completed = b.get(DASHBOARD + "COMPLETED");
		}
		assertTrue(completed.contains("rma-job-2"));
		// A FAILED status answers 500 but is expected to record the job's message in the ERROR
		// list.
		assertEquals(500, callback("{\"job_id\":\"rma-job-5\",\"status\":{\"code\":\"FAILED\",\"message\":\"Image too small\"}}"));
		// Unparsable JSON and a body without `job_id` are rejected with 400. An unknown job and a
		// job already completed get 500.
		assertEquals(400, callback("{not json"));
		assertEquals(400, callback("{\"status\":{\"code\":\"OK\"}}"));
		assertEquals(500, callback("{\"job_id\":\"rma-job-none\",\"status\":{\"code\":\"OK\"}}"));
		assertEquals(500, callback("{\"job_id\":\"rma-job-2\",\"status\":{\"code\":\"OK\"}}"));
		// The ERROR list must show the failure message and not `rma-job-2`, so the repeated
		// callback did not mark the completed job as failed.
		String failed = b.get(DASHBOARD + "ERROR");
		assertTrue(failed.contains("Image too small") && !failed.contains("rma-job-2"));
	}

	/**
	 * Posts the JSON as UTF-8 without any session. Writing to the output stream with
	 * `setDoOutput(true)` makes `HttpURLConnection` send a POST. `getResponseCode` returns 400 or
	 * 500 instead of throwing, which lets the test compare them.
	 */
	private static int callback(String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AdminServer.base() + "/MediaAnalysisCallback.do").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		return c.getResponseCode();
	}
}
