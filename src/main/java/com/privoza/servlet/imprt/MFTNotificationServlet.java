/*
 * Handles a notification, sent as GET or POST, that carries a transaction id, a job id and an
 * optional user id. It opens a local security session and looks up the managed directory for the
 * job. When that directory's content is not yet staged, it logs into the MFT server, fetches the
 * transaction's file list and passes a formatted file string to the asset import service. MFT
 * login credentials are read from an encrypted config file into a static map shared by all
 * requests. Any session created is logged out and the HTTP client closed in a finally block, and
 * errors are only logged.
 */
package com.privoza.servlet.imprt;

import com.eldanex.asset.imprt.services.AssetImportServices;
import com.eldanex.common.config.ConfigurationUtil;
import com.eldanex.common.encryption.common.EncryptionException;
import com.eldanex.common.encryption.encryption.EncryptDecrypt;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.manageddirectory.ManagedDirectory;
import com.eldanex.manageddirectory.services.ManagedDirectoryServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.eldanex.transfer.InitializationFailedException;
import com.eldanex.transfer.TransferSchemeManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MFTNotificationServlet extends HttpServlet {

	public static final Log log = LogFactory
            .getLog(MFTNotificationServlet.class);

	// BPM user, used when the request names no OTMM user
	private static String userId =
			Preferences.getPreference("BPM",
					"SERVER", "BPM_USER", null);

	/**
	 * Request parameter names read by doGet.
	 */
	private static final String OTMM_USER_ID = "otmmUserID";
	private static final String TRANSACTION_ID = "TransactionID";
	private static final String JOB_ID = "jobId";
	/**
	 * Keys into userCredentialMap; the values come from the decrypted config file.
	 */
	private static final String MFT_USER_ID = "MFT_USER_ID";
    private static final String MFT_PASSWORD = "MFT_PASSWORD";
    private static final String MFT_DOMAIN = "MFT_DOMAIN";

    /**
     * Shared by all requests and threads. It is only replaced as a whole, never changed after
     * assignment, and volatile lets other threads see the newly assigned map.
     */
    private static volatile Map<String, String> userCredentialMap ;

    /**
	 * Called by the Web server to indicate that the servlet is being taken out
	 * of service.
	 */
	@Override
	public void destroy() {
		super.destroy();

	}

	/**
	 * Every failure ends in a log line, and nothing is written to the response, so the caller gets
	 * the container's default response whatever happens.
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse res)
			throws IOException {
		log.trace(">>doGet()");

		SecuritySession session = null;
		HttpClient httpClient = null;

		// get the transaction Id from the http request
		String transactionId = request.getParameter(TRANSACTION_ID);
		log.debug("Transaction Id: "+transactionId);
		String jobId = request.getParameter(JOB_ID);
		log.debug("Job Id: "+jobId);
		String otmmUser = request.getParameter(OTMM_USER_ID);
		log.debug("OTMM User Id: "+otmmUser);
		// fall back to the BPM user if the notification names no user
		if (otmmUser == null || otmmUser.equals(""))
			otmmUser = userId;
		try {

			// The session is created first so the finally block can log it out; if creation
			// throws, session stays null. A missing or non-numeric jobId makes Long.parseLong
			// throw, which the generic catch logs.
			session = getSecuritySession(otmmUser);

			// retrieve the MD corresponding to the job ID
			ManagedDirectory managedDir =
					ManagedDirectoryServices.getInstance()
							.retrieveManagedDirectoryByJobId(Long.parseLong(jobId),
							session);

			boolean isContentStaged = managedDir.isContentStaged();
			if (!isContentStaged) {// skip jobs whose content is already staged

				// The S-INTERNAL URL is preferred; a null or empty value falls back to
				// MFT_ENTERPRISE_SERVER_URL.
				String mftServerUtl = Preferences.getPreference("TRANSFER_SCHEME",
						"ALT_SCHEME",
						"S-INTERNAL_MFT_ENTERPRISE_SERVER_URL", "");
				if (mftServerUtl == null || mftServerUtl.equals(""))
					mftServerUtl = Preferences.getPreference("TRANSFER_SCHEME",
							"ALT_SCHEME",
							"MFT_ENTERPRISE_SERVER_URL", "");

				// get MFT files corresponding to the transaction
				JSONObject transactionResponseJson=null;
				// Cheap check without locking; initializeMFTSingleUserLoginDetails rechecks under
				// the class lock, so concurrent first requests read the file only once.
				if(userCredentialMap == null || userCredentialMap.size()==0){
					userCredentialMap = initializeMFTSingleUserLoginDetails();
				}
				// With MFT_USER_ID "svc" and MFT_DOMAIN "dom", the login id becomes "svc@dom".
				String mftUserId=userCredentialMap.get(MFT_USER_ID)+'@'+userCredentialMap.get(MFT_DOMAIN);
				String mftPassword=userCredentialMap.get(MFT_PASSWORD);
				httpClient = HttpClientBuilder.create().build();

				// Encoding stops characters such as & or spaces in the id from splitting the query
				// string; a missing id puts the text "null" into the URI.
				String encodedTransactionId = transactionId == null ? null : URLEncoder.encode(transactionId, "UTF-8");
				String httpGetURI = mftServerUtl + "/api/transactions?ID="+ encodedTransactionId;
				log.debug("Http Get URI: "+httpGetURI);

				HttpGet transaction = new HttpGet(httpGetURI);		

				String httpPostURI = mftServerUtl + "/api/login";
				log.debug("Http Post URI: "+httpPostURI);

				HttpPost login = new HttpPost(httpPostURI);	
				JSONObject json = new JSONObject();
				json.put("UserID", mftUserId);
				json.put("Password", mftPassword);

				login.addHeader("Content-Type", "application/json");
				StringEntity params =new StringEntity(json.toString());
				login.setEntity(params); 

				// Login and transaction requests share one client, so the GET runs with whatever
				// state, such as cookies, the client kept from the login; consuming the login
				// entity frees its connection for reuse.
				HttpResponse loginResponse = httpClient.execute(login);
				EntityUtils.consume(loginResponse.getEntity());
				HttpResponse transactionResponse  = httpClient.execute(transaction);

				HttpEntity transactionEntity = transactionResponse.getEntity();
				String transactionResponseString =  EntityUtils.toString(transactionEntity);

				StringReader reader = new StringReader(transactionResponseString);

				JSONParser parser = new JSONParser();
				// The cast expects a top-level JSON object; any other body throws, and the outer
				// catch logs it.
				transactionResponseJson = (JSONObject) parser.parse(reader);

				JSONArray files = (JSONArray)transactionResponseJson.get("Files");
				StringBuilder sb = new StringBuilder("[");

				// To get the file ids and file names to be processed for OTMM import
				if(files!=null){

					for (Object file : files) {
						String fileId=((JSONObject)file).get("ID").toString();
						String filePath=((JSONObject)file).get("OriginalFile").toString();
						String fileName="";

						// The greedy .* makes group 2 everything after the last slash or
						// backslash, so "C:\in\photo.jpg" gives "photo.jpg"; a path with no
						// separator leaves fileName empty.
						String pattern = ".*(\\\\|\\/)(.*)";
						Pattern p = Pattern.compile(pattern);
						Matcher m = p.matcher(filePath);
						if (m.find()) {
							fileName=m.group(2);
						}
						// Each file adds "::id::name:::", and the empty first append leaves an
						// empty leading field; files 7 "a.jpg" and 9 "b.png" build
						// "[::7::a.jpg:::::9::b.png:::".
						sb.append("")
						.append("::")
						.append(fileId)
						.append("::")
						.append(fileName)
						.append(":::");
					}
					
					// Deleting the last three characters removes the trailing ":::", turning the
					// example into "[::7::a.jpg:::::9::b.png]"; an empty array gives "[]".
					if(files.size()>0){
						sb.delete(sb.length() - 3, sb.length());
						sb.append(']');
					}
					else{
						sb.append(']');
					}
					log.debug("Files to process: "+sb.toString());
					//Invoke the Teams API to process the MFT files.
					try {
						// A BaseTeamsException from the import is logged here, and any other
						// exception reaches the outer catch.
						AssetImportServices.getInstance().
						processFileTransfer(
								new TeamsNumberIdentifier(
										Long.valueOf(jobId)), 
										TransferSchemeManager.SUPPORTED_ALTERNATE_SCHEMES.MFT.name(),
										sb.toString(), session);
					} catch (BaseTeamsException e) {
						log.error(e.getMessage());
					}
				}
			}
		} catch (InitializationFailedException e1) {
			log.error(e1.getMessage());
		} catch (Exception e) {
			log.error(e.getMessage());
		}finally{
			// Runs on every path; logoutSession ignores a null session and closeQuietly a null
			// client, which is the case when content was already staged or an earlier step failed.
			logoutSession(session);
			HttpClientUtils.closeQuietly(httpClient);
		}
		log.trace("<<doGet()");
	}

	/**
	 * POST is handled exactly like GET, reading the same request parameters.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doGet(req, resp);
	}

	/**
	 * Builds the session from the user id alone; no password is supplied.
	 */
	private SecuritySession getSecuritySession(String loggedinUserID)
			throws BaseTeamsException {
		log.trace(">>getSecuritySession()");
		// create a local session for the given user
		LocalAuthenticationServices localAuthServices = LocalAuthenticationServices
				.getInstance();
		SecuritySession session = localAuthServices
				.createLocalSession(loggedinUserID);
		log.trace("<<getSecuritySession()");
		return session;
	}

	/**
	 * Dispose of the Security Session
	 *
	 * @param session
	 *
	 */
	private void logoutSession(SecuritySession session) {
		log.trace(">>logoutSession()");
		if (session != null) {
			AuthenticationServices authServices = AuthenticationServices
					.getInstance();
			try {
				authServices.logout(session);
			} catch (BaseTeamsException e) {
				// A logout failure is logged, not rethrown, so it cannot replace an earlier
				// outcome of doGet.
				LogUtils.logException(e, "Session logout failed for the session with id:"+session.getId(),true);
			}
		}
		log.trace("<<logoutSession()");
	}

	@Override
	public void init() throws ServletException {
		super.init();
	}

	/**
	 * Static and synchronized, so callers share one class-wide lock; the map is rechecked under it
	 * to skip reloading when another thread has already loaded it.
	 */
	private static synchronized Map<String, String> initializeMFTSingleUserLoginDetails() throws InitializationFailedException {
		log.trace(">>initializeMFTSingleUserLoginDetails()");
		String userName = null;
		String domain = null;
		String password = null;
		if(userCredentialMap == null || userCredentialMap.size() == 0){
			String cfgFile = "${TEAMS_HOME}/servers/MFT_SEC_Srv.cfg";
			// The ${TEAMS_HOME} variable is expanded before the file is opened.
			cfgFile = ConfigurationUtil.expandConfigVariables(cfgFile);
			BufferedReader br;
			try {
				br = new BufferedReader(new InputStreamReader(
						new FileInputStream(cfgFile)));
				String data;
				try {
					// Only the first line of the file is read; the reader is closed even when the
					// read fails.
					data = br.readLine();
				} finally {
					br.close();
				}
				String configData = EncryptDecrypt.decryptString(data);
				// The decrypted text holds user name, password and domain on separate lines in
				// that order, each trimmed; fewer than three lines leaves a value null and leads
				// to the exception below.
				StringTokenizer tokens = new StringTokenizer(configData, "\n");
				// parse the configuration data from the configuration file
				if (tokens.hasMoreTokens()) {
					userName = tokens.nextToken().trim();
					if (tokens.hasMoreTokens()) {
						password = tokens.nextToken().trim();
						if (tokens.hasMoreTokens()) {
							domain = tokens.nextToken().trim();
						}
					}
				}
				if (userName != null && domain != null && password != null) {
					Map<String, String> credentials = new HashMap<String, String>();
					credentials.put(MFT_USER_ID, userName);
					credentials.put(MFT_PASSWORD, password);
					credentials.put(MFT_DOMAIN, domain);
					// The map is filled before it is assigned, so no thread ever sees a partly
					// filled map.
					userCredentialMap = credentials;
				} else {
					throw new InitializationFailedException(
							"Unable to get the required "
									+ "MFT user credentials from " + cfgFile
									+ " file.");

				}
			} catch (IOException ioe) {
				// A missing or unreadable file becomes an InitializationFailedException with the
				// IOException as cause.
				throw new InitializationFailedException("Unable to locate "
						+ cfgFile
						+ " file to get MFT user credentials.", ioe);
			} catch (EncryptionException ex) {
				throw new InitializationFailedException("Unable to decrypt "
						+ cfgFile
						+ " file to get MFT user credentials.", ex);
			}


		}

		log.trace("<<initializeMFTSingleUserLoginDetails()");
		// When the map was already loaded, it is returned unchanged.
		return userCredentialMap;
	}
}
