/*
 * Routes admin web requests, GET and POST alike, by their "action" parameter to handler classes
 * that are loaded by name and run through executeAction. Each request first re-authenticates any
 * admin session, cleans the action name with XssCleaner, then checks it against the action table,
 * the session's security context and the permission tokens. Unknown or disallowed requests are
 * rewritten to the login or error action rather than refused outright, so the handler class always
 * comes from the action table. Four static tables, filled in init by setupActionTables, are shared
 * by all requests. The database connection pool is opened in init after the tables are built and
 * closed in destroy.
 */
package com.privoza.servlet.admin.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

public class DispatcherServlet extends HttpServlet {
	private static final Log log = LogFactory.getLog(DispatcherServlet.class);

	/**
	 * Name of the request parameter that doPost reads to choose the action; its value is matched
	 * case-sensitively against the keys of _actionMap.
	 */
	public static final String ACTION_PARAMETER_NAME = "action";
	// used to separate into multiple entries in a string
	public static final String DELIM1 = "~";

	public static final String JSP_HEADER = "header.jsp";
	public static final String JSP_DASHBOARD = "dashboard.jsp";
	public static final String JSP_FOOTER = "footer.jsp";
	public static final String JAVASCRIPT_FUNCTIONS ="javascript.jsp";
	
	// Session attribute name
	public static final String WEB_ADMIN_SESSION = "web_admin_session";
	public static final String MESSAGE = "message";

	/**
	 * Display name to JSP path, relative to the admin JSP directory; read through getJspFile, so
	 * handleFallThroughError resolves ERROR_JSP to "common/Error.jsp" here.
	 */
	private static Map<String, String> _displayActionMap = new HashMap<String, String>();
	/**
	 * Action name to fully qualified handler class name. Its keys are the only action names
	 * getValidatedActionName lets through unchanged; doPost instantiates the mapped class by
	 * reflection on every request. The capacity of 101 leaves room for the roughly ninety entries
	 * without rehashing.
	 */
	private static Map<String, String> _actionMap = new HashMap<String, String>(101);
	/**
	 * Action name to the permission token checked in getValidatedActionName; an action with no
	 * entry here gets no token check at all, only the session check.
	 */
	private static Map<String, String> _tokenMap = new HashMap<String, String>();//token required for executing the action
	/**
	 * Action name to alternative tokens; when the main token in _tokenMap is restricted, any one
	 * unrestricted token from this array still grants access.
	 */
	private static Map<String, String[]> _exemptedTokenMap = new HashMap<String, String[]>();//exempted tokens

	
	/** Image and resource directory names **/

	public static final String COMMON_IMG_DIR = "common";
	public static final String CSS_DIR = "html";
	public static final String CURRENTUSER_IMG_DIR = "currentuser";
	public static final String LOCKS_IMG_DIR = "locks";
	public static final String LOGIN_IMG_DIR = "login";
	public static final String RECYCLEBIN_IMG_DIR = "recyclebin";
	public static final String SHORTCUT_IMG_DIR = "shortcut";
	public static final String VOCAB_IMG_DIR = "vocab";
	public static final String USERADM_IMG_DIR = "useradm";
	public static final String PREFERENCE_IMG_DIR="preference";
	public static final String WORKFLOW_IMG_DIR="workflow";
	public static final String REFRESH_CACHE_IMG_DIR="refreshcache";
	public static final String DOMAINEDITOR_IMG_PATH="domaineditor";

	public static final String SHORTCUT_JSP_DIR = "shortcut";

	// ACTIONS -------------------------

	public static final String LOGIN = "login";
	public static final String SHOW_LOGIN = "ShowLogin";
	public static final String PURGE = "Purge";
	public static final String SHOW_DELETED = "recyclebin";
	public static final String SHOW_WELCOME = "showWelcome";
	public static final String DELETED_ASSETS="deletedassets";
	public static final String SHOW_LOCKS = "showlocks";
	public static final String SHOW_ACTIVITIES_LOCK = "showActivitieslocks";	
	public static final String SHOW_CURRENT_USERS = "showcurrentusers";
	public static final String SHORTCUT_ADMIN = "shortcuts";
	public static final String SHOW_USER_ADMIN = "showuseradmin";
	public static final String SHOW_PREFERENCE_ADMIN = "showpreferenceadmin";
	public static final String CREATE_PREFERENCE_ADMIN = "createpreferenceadmin";
	public static final String REMOVE_PREFERENCE_ADMIN = "removepreferenceadmin";
	public static final String CHECK_PREFERENCE = "checkpreferenceadmin";
	public static final String SAVE_PREFERENCE = "savepreferenceadmin";
	public static final String SHOW_VOCAB_ADMIN = "showvocabadmin";
	public static final String FORWARD_ACTION = "forwardaction";
	public static final String UNDELETE = "Undelete";
	public static final String DELETE_SESSIONS="deleteSessions";
	public static final String SEARCH_USER_SESSIONS="searchUserSessions";
	public static final String SHOW_FAILED_VIDEO="showfailedVideo";
	public static final String RESUBMIT_VIDEO_TRANSCODE="reSubmitVideoTranscode";
	public static final String UPDATE_VIDEO_STATUS="updateVideoStatus";
	public static final String MEDIA_ANALYSIS_DISPLAY="showQueueJobs";
	public static final String RESUBMIT_MEDIA_ANALYSIS="reSubmitMediaAnalysis";
	public static final String RELEASE_LOCKS = "ReleaseLocks";
	public static final String RELEASE_ACTIVITIES_LOCKS = "ReleaseActivitiesLocks";
	public static final String LOGOUT = "Logout";
	public static final String DISPLAY_META_EDITOR = "display-meta-editor";
	public static final String DISPLAY_CUSTOM_TABLE_EDITOR = "display-custom-table-editor";
	public static final String DISPLAY_METADATA_LOCALE_EDITOR = "display-metadata-locale-editor";
	public static final String DISPLAY_ANALYTICS_EDITOR = "display-analytics-editor";
	public static final String META_SERVICES_ACTION = "metadata-services";
	public static final String IMPORT_METADATA_CONFIGURATION = "importMetadataConfiguration";
	public static final String EXPORT_METADATA_CONFIGURATION = "exportMetadataConfiguration";
	public static final String SECURITY_POLICY = "do/ManageSecurityPolicies";
			
	public static final String CREATE_SHORTCUT = "createshortcut";
	public static final String EDIT_SHORTCUT = "editshortcut";
	public static final String ADD_SHORTCUT_VOCAB = "addshortcutvocab";
	public static final String SAVE_SHORTCUT = "saveshortcut";
	public static final String SAVE_AS_SHORTCUT = "saveasshortcut";
	public static final String DELETE_SHORTCUT = "deleteshortcut";	
	public static final String RESORT_SHORTCUTS = "resortshortcut";
	
	public static final String VOCAB_INIT_ACTION="initvocab";
	public static final String VOCAB_SELECT_TERM_ACTION="selectterm";
	public static final String VOCAB_SEARCH_ACTION="searchforterm";
	public static final String VOCAB_EXPAND_TERM_ACTION="expandterm";
	public static final String VOCAB_CONTRACT_TERM_ACTION="contractterm";
	public static final String VOCAB_NEW_CHILD_TERM_ACTION="newchildterm";
	public static final String VOCAB_NEW_ROOT_TERM_ACTION="newrootterm";
	public static final String VOCAB_EDIT_TERM_ACTION="editterm";
	public static final String VOCAB_DELETE_TERM_ACTION="deleteterm";
	public static final String VOCAB_ADD_RELATED_TERM_ACTION="addrelatedterm";
	public static final String VOCAB_CANCEL_TERM_ACTION="canceltermaction";
	public static final String VOCAB_APPLY_TERMS_ACTION = "applyterms";
	public static final String VOCAB_DISPLAY_TERM_ACTION = "displayterm";
	public static final String VOCAB_ASSIGN_TERM_ACTION = "assignterm";
	public static final String VOCAB_UNASSIGN_TERM_ACTION = "unassignterm";
	
	public static final String BULK_LOAD_PARTICIPANTS_ACTION="bulkloadparticipants";
	
	public static final String SHOW_USER_DETAIL = "showuserdetail";
	public static final String ADD_USER = "adduser";
	public static final String DISABLE_USER = "disableuser";
	public static final String ENABLE_USER = "enableuser";
	public static final String CHANGE_PASSWORD_USER = "changepswduser";
	public static final String CHANGE_SEC_PROFILE_USER= "changesecprofileuser";
	public static final String DELETE_USER = "deleteuser";
	public static final String EDIT_USER="edituser";
	public static final String DISPLAY_REFRESH_CACHE_ACTION="refreshCache";
	public static final String REFRESH_CACHES_ACTION="refreshCaches";
	public static final String DISPLAY_REGENERATE_TASSET_FILE_ACTION="displayRegenerateTassetFile";
    public static final String REGENERATE_TASSET_FILE_ACTION="regenerateTassetFile";
    public static final String DISPLAY_REGENERATE_VIDEO_PROXIES_ACTION="displayRegenerateVideoProxies";
    public static final String REGENERATE_VIDEO_PROXY_ACTION="regenerateVideoProxy";
    public static final String IGNORE_VIDEO_PROXY_ACTION="ignoreVideoProxy";

	
    public static final String START_DOMAIN_EDITOR="startdomaineditor";
    public static final String MANAGE_DOMAIN="managedomain";
    public static final String DELETE_DOMAIN_VALUE="deletedomainvalue";
    public static final String ADD_DOMAIN_VALUE="adddomainvalue";
    
    public static final String LOAD_THESAURUS="vocabLoad";
	public static final String CREATE_NONCE = "createNonce";
    
	// JSPS -----------------------------
	public static final String ERROR_JSP = "error";
	public static final String RECYCLE_BIN_JSP = "recyclebinJSP";
	public static final String LOGIN_JSP = "loginJSP";
	public static final String CURRENT_USERS_JSP = "currentusersJSP";
	public static final String SHOW_LOCKS_JSP = "showlocksJSP";
	public static final String SHOW_ACTIVITIES_LOCKS_JSP="showactivitieslocksJSP";
	public static final String VOCAB_SEARCH_DISPLAY_ACTION = "vocabSearchJsp";
	public static final String VOCAB_SEARCH_RESULTS_ACTION = "vocabSearchResultsJsp";
	public static final String VOCAB_SHOW_EDIT_TERM_ACTION = "showeditterm";
	public static final String VOCAB_SHOW_NEW_TERM_ACTION = "shownewterm";
	public static final String VOCAB_SHOW_EDIT_TERM_AFTER_SELECT_ACTION = "showeditafterselecttterm";
	public static final String VOCAB_SHOW_NEW_TERM_AFTER_SELECT_ACTION = "shownewafterselecttterm";
	public static final String SHOW_SHORTCUTS_JSP = "showshortcutJSP";
	public static final String SHOW_SHORTCUT_DETAIL_JSP = "showshortcutDetailJSP";
	public static final String SHOW_USERADM_JSP = "showuseradmJSP";
	public static final String SHOW_USERDETAIL_JSP = "showuserdetailJSP";
	public static final String SHOW_PREFERENCEADM_JSP = "showpreferenceadmJSP";
	public static final String CREATE_PREFERENCEADM_JSP = "createpreferenceadmJSP";
	public static final String VOCAB_TERM_JSP = "edittermJSP";
	public static final String WELCOME_JSP = "showwelcomeJSP";
	public static final String META_EDITOR_JSP="metaEditorJsp";
	public static final String CUSTOM_TABLE_EDITOR_JSP="customTableEditorJsp";
	public static final String META_LOCALE_EDITOR_JSP="metaLocaleEditorJsp";
	public static final String ANALYTICS_EDITOR_JSP="analyticsEditorJsp";
	public static final String IMPORT_METADATA_CONFIG_JSP="importJSP";
	public static final String THESAURUS_LOAD_JSP = "vocabLoadJSP";
	public static final String RESUBMIT_VIDEO_TRANSCODE_JSP="ReSubmitVideoTranscodeJSP";
	public static final String MEDIA_ANALYSIS_DASH_BOARD_JSP="MediaAnalysisDashboardJSP";
	public static final String MESSAGE_JSP = "messageJSP";
	public static final String SHOW_CLUSTER_INFO_JSP = "showclusterinfoJSP";
	public static final String SHOW_SERVER_LOGS_JSP = "showServerLogsJSP";
	public static final String EDIT_CLUSTER_INFO_JSP = "editclusterinfoJSP";
	public static final String BULK_LOAD_PARTICIPANTS_DISPLAY_JSP="bulkloadparticipantsdisplayJSP";
	public static final String REFRESH_CACHE_JSP="RefreshCacheJSP";
	public static final String REGENERATE_TASSET_DTD_JSP="RegenerateTassetJSP";
	public static final String SYSTEM_SETTINGS = "settings";
	public static final String YOUTUBE_CONFIGURATION = "youtubeconfiguration";
	public static final String MANAGE_TRANSFORMERS = "managetransformers";
	public static final String SHOW_DOMAIN_EDITOR_JSP="showdomaineditorJSP";
	public static final String MANAGE_DOMAIN_VALUE_JSP="managedomainvalueJSP";
	public static final String SHOW_ADD_DOMAIN_VALUE_JSP="showadddomainvaluejsp";
	
	// Session form names
	public static final String SELECTED_CHECKBOX_UOI_ID_LABEL = "selectedAssetIdCheckbox";
	public static final String SELECTED_LOGFILE_NAME_LABEL = "selectedLogfileCheckbox";
	 public static final String CRITERIA_SELECTOR = "criteriaselector";
	 public static final String SEARCH_STRING = "searchstring";
	 public static final String STATUS_SEARCH_STRING="statusselector";
	 /**
	  * Criteria choices for asset searches, kept in the same order as the array literal.
	  */
	 public static final String[] SEARCH_CRITERIA = { "Asset_Name", "Asset_Id" };
	 public static final String SHOW_ASSETS = "showAssets";
	 
	 public static final String SELECTED_CHECKBOX_SESSION_ID = "userSessionId";
	 public static final String SEARCH_USER_FIELD = "searchUserField";
	 public static final String SEARCH_CRITERIA_USER_SESSION = "searchCriteria";
	 public static final String CURRENT_USER_PAGE_LENGTH = "noOfItems";
	 /**
	  * Page sizes, in items per page, that a current-users listing can offer under
	  * CURRENT_USER_PAGE_LENGTH.
	  */
	 public static final int[] CURRENT_USER_PAGE_LENGTHS = { 10, 25, 50, 75, 100 };
	 public static final String CURRENT_USER_PAGE_NUMBER = "pageNumber";
	 public static final String SORT_ORDER = "sortorder"; 
	 public static final String SORT_BY = "sortBy";
	 public static final String SEARCH_TIME_FRAME = "searchTimeDuration";  
	 //Search internal/external sessions
	 public static final String HIDE_INTERNAL_SESSION_FLAG="hideInternalSessionFlag";
	 
	 
	// Keeping the selected values even when its refreshed
	public static final String KEEP_SELECTED_SESSION_VALUES = "keepSelectedSessionValues";
		
	// Session Cache names
	public static final String CURRENT_USERS = "current_users";
	public static final String LOCKS = "asset_locks";
	public static final String FORWARD_PARAMETER = "forward_param";
	public static final String VOCABACTION = "vocabAction";
	public static final String UNDELETE_ALL = "undeleteall";
	public static final String PURGE_ALL = "purgeall";
	public static final String UNLOCK_ASSETS ="unlockassets";
	public static final String PAGE_NUMBER ="PageNumber";
	public static final String CURRENT_WORKING_SESSION_ID = "currentWorkingSession";
	public static final String LIST_SELECTED_SESSIONS ="selectedSessionIds";
	public static final String REFRESH_CURRENT_USER_PAGE="refreshCurrentUserPage";
	public static final String SELECTED_CHECKBOX_ASSET_ID = "selectedAssetId";
	public static final String SELECTED_CHECKBOX_ASSET_IDS = "selectedAssetIds";	
	public static final String CURRENT_PAGE_VIDEO_ASSETS = "currentPageVideoAssets";
	public static final String CURRENT_PAGE_QUEUE_JOBS = "currentPageJobAssets";
	public static final String PAGE_SIZE ="pageSize";
	public static final String SEPARATOR ="|";
	public static final String CONTENT_LOCK="CONTENT";
	public static final String METADATA_LOCK="METADATA";
	public static final String SHOW_JOB_QUEUE = "showJobQueue";
	public static final String CURRENT_PAGE_ASSET_THUMBNAILS = "currentPageAssetThumbnails";
	//Cluster Info
	public static final String SHOW_CLUSTER_INFO = "showclusterinfo";
	public static final String SHOW_SERVER_LOGS="getlogs";
	public static final String DOWNLOAD_SERVER_LOGS="downloadlogs";
	public static final String EDIT_CLUSTER_INFO = "editclusterinfo";
	public static final String UPDATE_CLUSTER_INFO = "updateclusterinfo";
	public static final String DELETE_CLUSTER_MEMBER = "deleteclustermember";
	public static final String MANAGE_SERVICE = "manageservice";

	/**
	 * Calls super.init first so the container's ServletConfig is stored before any other work. It
	 * builds the routing tables, then opens the connection pool. Either pool failure is rethrown
	 * as ServletException, which keeps the container from putting the servlet into service.
	 */
	@Override
	public void init(ServletConfig conf) throws ServletException {
		super.init(conf);
		log.debug("Dispatcher: init - Initialization started");
		log.debug("Dispatcher: initializing database connection pool.");
		// The tables are static and HashMap.put overwrites, so running init again refills the same
		// keys with the same values instead of adding entries.
		setupActionTables();
		try {
			DbConnectionManager.getManager().initialize();
		} catch (TeamsException te) {
			log.error("Dispatcher: destroy : TeamsException caught while creating the database connection pool"
					+ te.getMessage());
			throw new ServletException("Unable to create the database connection pool", te);
		} catch (SQLException se) {
			log.error("Dispatcher: destroy : SQLException caught while creating the database connection pool"
					+ se.getMessage());
			throw new ServletException("Unable to create the database connection pool", se);
		}
		log.debug("Dispatcher: init - Initialized Successfully");
	}

	/**
	 * Fills the four static maps that doPost and getValidatedActionName read. Several action names
	 * share one handler class (for example the three current-user actions), and such a class tells
	 * them apart by the action name passed to executeAction.
	 */
	private void setupActionTables() {

		// The first set of actions are the backend actions that
		// will be executed - however, they do not generate
		// any returned message to the user. They just
		// perform some function and then forward the user
		// to one of the JSP actions located further below.
		// ---------------------------------------------------------------

		_actionMap.put(FORWARD_ACTION, "com.privoza.servlet.admin.common.ForwardAction");
		// SHOW_LOGIN must stay registered: getValidatedActionName returns it for missing, unknown
		// and timed-out requests, and doPost then looks it up here.
		_actionMap.put(SHOW_LOGIN, "com.privoza.servlet.admin.login.ShowLoginAction");
		_actionMap.put(SHOW_WELCOME, "com.privoza.servlet.admin.login.HomePageAction");
		_actionMap.put(LOGIN, "com.privoza.servlet.admin.login.LoginAction");
		// WELCOME_JSP is also a key in _displayActionMap, so the same name both passes validation
		// as an action and resolves to "common/Welcome.jsp" through getJspFile.
		_actionMap.put(WELCOME_JSP, "com.privoza.servlet.admin.common.DisplayAction");
		_actionMap.put(LOGOUT, "com.privoza.servlet.admin.login.LogoutAction");
		_actionMap.put(LOGIN_JSP, "com.privoza.servlet.admin.common.DisplayAction");
		_actionMap.put(DISPLAY_META_EDITOR, "com.privoza.servlet.admin.meta.DisplayEditorAction");
		_actionMap.put(META_SERVICES_ACTION, "com.privoza.servlet.admin.meta.MetadataServicesAction");
		_actionMap.put(IMPORT_METADATA_CONFIGURATION, "com.privoza.servlet.admin.meta.ImportMetadataConfigurationAction");
		_actionMap.put(IMPORT_METADATA_CONFIGURATION, "com.privoza.servlet.admin.meta.ImportMetadataConfigurationAction");
		_actionMap.put(EXPORT_METADATA_CONFIGURATION, "com.privoza.servlet.admin.meta.ExportMetadataConfigurationAction");
		_actionMap.put(DISPLAY_CUSTOM_TABLE_EDITOR, "com.privoza.servlet.admin.meta.DisplayCustomTableEditorAction");
		_actionMap.put(DISPLAY_METADATA_LOCALE_EDITOR, "com.privoza.servlet.admin.meta.DisplayMetadataLocaleEditorAction");
		_actionMap.put(DISPLAY_ANALYTICS_EDITOR, "com.privoza.servlet.admin.analytics.DisplayAnalyticsEditorAction");
		_actionMap.put(PURGE, "com.privoza.servlet.admin.recyclebin.PurgeAction");
		_actionMap.put(UNDELETE, "com.privoza.servlet.admin.recyclebin.UndeleteAction");
		_actionMap.put(SHOW_DELETED, "com.privoza.servlet.admin.recyclebin.ShowDeletedAction");
		_actionMap.put(RECYCLE_BIN_JSP, "com.privoza.servlet.admin.common.DisplayAction");
		// Three action names route to one class; executeAction receives the name the request used,
		// so that class can decide whether to list, delete or search sessions.
		_actionMap.put(SHOW_CURRENT_USERS, "com.privoza.servlet.admin.currentuser.ShowCurrentUsersAction");
		_actionMap.put(DELETE_SESSIONS, "com.privoza.servlet.admin.currentuser.ShowCurrentUsersAction");
		_actionMap.put(SEARCH_USER_SESSIONS, "com.privoza.servlet.admin.currentuser.ShowCurrentUsersAction");
		_actionMap.put(SHOW_LOCKS, "com.privoza.servlet.admin.locks.ShowLocksAction");
		_actionMap.put(SHOW_ACTIVITIES_LOCK,"com.weldero.web.activity.definition.ShowActivityLocksAction");
		_actionMap.put(RELEASE_LOCKS, "com.privoza.servlet.admin.locks.ReleaseLocksAction");
		_actionMap.put(RELEASE_ACTIVITIES_LOCKS, "com.weldero.web.activity.definition.ReleaseActivitiesLockAction");		
		_actionMap.put(SHOW_LOCKS_JSP, "com.privoza.servlet.admin.common.DisplayAction");
		_actionMap.put(SHOW_ACTIVITIES_LOCKS_JSP, "com.privoza.servlet.admin.common.DisplayAction");		
		_actionMap.put(START_DOMAIN_EDITOR, "com.privoza.servlet.admin.domaineditor.StartDomainEditorAction");
		_actionMap.put(MANAGE_DOMAIN, "com.privoza.servlet.admin.domaineditor.ManageDomainAction");
		_actionMap.put(ADD_DOMAIN_VALUE, "com.privoza.servlet.admin.domaineditor.ManageDomainAction");
		_actionMap.put(DELETE_DOMAIN_VALUE, "com.privoza.servlet.admin.domaineditor.DeleteDomainValueAction");
		_actionMap.put(SHOW_DOMAIN_EDITOR_JSP, "com.privoza.servlet.admin.common.DisplayAction");
		_actionMap.put(MANAGE_DOMAIN_VALUE_JSP, "com.privoza.servlet.admin.common.DisplayAction");
		_actionMap.put(SHOW_ADD_DOMAIN_VALUE_JSP, "com.privoza.servlet.admin.common.DisplayAction");
		_actionMap.put(SHORTCUT_ADMIN, "com.privoza.servlet.admin.shortcut.ShowShortcutsAction");
		_actionMap.put(CREATE_SHORTCUT, "com.privoza.servlet.admin.shortcut.ShowNewShortcutDetailAction");
		_actionMap.put(EDIT_SHORTCUT, "com.privoza.servlet.admin.shortcut.ShowShortcutDetailAction");
		_actionMap.put(ADD_SHORTCUT_VOCAB, "com.privoza.servlet.admin.shortcut.AddVocabAction");
		_actionMap.put(SAVE_SHORTCUT, "com.privoza.servlet.admin.shortcut.SaveShortcutAction");
		_actionMap.put(SAVE_AS_SHORTCUT, "com.privoza.servlet.admin.shortcut.SaveAsShortcutAction");
		_actionMap.put(DELETE_SHORTCUT, "com.privoza.servlet.admin.shortcut.DeleteShortcutAction");
		_actionMap.put(RESORT_SHORTCUTS, "com.privoza.servlet.admin.shortcut.ResortShortcutsAction");
		_actionMap.put(SHOW_SHORTCUTS_JSP, "com.privoza.servlet.admin.common.DisplayAction");
		_actionMap.put(SHOW_SHORTCUT_DETAIL_JSP, "com.privoza.servlet.admin.common.DisplayAction");
		_actionMap.put(BULK_LOAD_PARTICIPANTS_ACTION, "com.privoza.servlet.admin.workflow.ParticipantCreateFromTeamsUsersAction");
		_actionMap.put(VOCAB_INIT_ACTION, "com.privoza.servlet.admin.vocab.VocabDisplaySearchAction");
		_actionMap.put(VOCAB_SEARCH_ACTION, "com.privoza.servlet.admin.vocab.FindTermsAction");
		_actionMap.put(VOCAB_EXPAND_TERM_ACTION, "com.privoza.servlet.admin.vocab.VocabExpandAction");
		_actionMap.put(VOCAB_CONTRACT_TERM_ACTION, "com.privoza.servlet.admin.vocab.ContractAction");
		_actionMap.put(VOCAB_SELECT_TERM_ACTION, "com.privoza.servlet.admin.vocab.TermSelectAction");
		_actionMap.put(VOCAB_NEW_ROOT_TERM_ACTION, "com.privoza.servlet.admin.vocab.NewRootTermAction");
		_actionMap.put(VOCAB_NEW_CHILD_TERM_ACTION, "com.privoza.servlet.admin.vocab.NewChildTermAction");
		_actionMap.put(VOCAB_EDIT_TERM_ACTION, "com.privoza.servlet.admin.vocab.EditTermAction");
		_actionMap.put(VOCAB_DELETE_TERM_ACTION, "com.privoza.servlet.admin.vocab.DeleteTermAction");
		_actionMap.put(VOCAB_SHOW_NEW_TERM_ACTION, "com.privoza.servlet.admin.vocab.ShowNewTermAction");		
		_actionMap.put(VOCAB_SHOW_EDIT_TERM_ACTION, "com.privoza.servlet.admin.vocab.ShowEditTermAction");
		_actionMap.put(VOCAB_SHOW_NEW_TERM_AFTER_SELECT_ACTION, "com.privoza.servlet.admin.vocab.ShowNewTermAfterSelectAction");
		_actionMap.put(VOCAB_SHOW_EDIT_TERM_AFTER_SELECT_ACTION, "com.privoza.servlet.admin.vocab.ShowEditTermAfterSelectAction");
		_actionMap.put(VOCAB_CANCEL_TERM_ACTION, "com.privoza.servlet.admin.vocab.CancelTermAction");
		_actionMap.put(VOCAB_DISPLAY_TERM_ACTION, "com.privoza.servlet.admin.vocab.DisplayTermAction");
		_actionMap.put(VOCAB_ASSIGN_TERM_ACTION, "com.privoza.servlet.admin.vocab.AssignTermAction");
		_actionMap.put(VOCAB_UNASSIGN_TERM_ACTION, "com.privoza.servlet.admin.vocab.UnassignTermAction");
		_actionMap.put(VOCAB_APPLY_TERMS_ACTION, "com.privoza.servlet.admin.vocab.ApplyTermsAction");
		_actionMap.put(VOCAB_ADD_RELATED_TERM_ACTION, "com.privoza.servlet.admin.vocab.AddRelatedTermAction");
		_actionMap.put(LOAD_THESAURUS, "com.privoza.servlet.admin.vocab.LoadVocabularyAction");
		_actionMap.put(CREATE_NONCE,"com.privoza.servlet.admin.vocab.CreateNonceAction");
		_actionMap.put(SHOW_USER_ADMIN, "com.privoza.servlet.admin.useradm.ShowUseradmAction");
		_actionMap.put(SHOW_PREFERENCE_ADMIN, "com.privoza.servlet.admin.preference.PreferenceAdmAction");
		_actionMap.put(CREATE_PREFERENCE_ADMIN, "com.privoza.servlet.admin.preference.CreatePreferenceAdmAction");
		_actionMap.put(REMOVE_PREFERENCE_ADMIN, "com.privoza.servlet.admin.preference.RemovePreferenceAdmAction");
		_actionMap.put(CHECK_PREFERENCE, "com.privoza.servlet.admin.preference.CheckPreferenceAction");
		_actionMap.put(SAVE_PREFERENCE, "com.privoza.servlet.admin.preference.SavePreferenceAction");		
		_actionMap.put(SHOW_USER_DETAIL, "com.privoza.servlet.admin.useradm.UserDetailAction");
		_actionMap.put(DISABLE_USER, "com.privoza.servlet.admin.useradm.DisableUsersAction");
		_actionMap.put(ENABLE_USER, "com.privoza.servlet.admin.useradm.EnableUsersAction");
		_actionMap.put(ADD_USER, "com.privoza.servlet.admin.useradm.CreateUserAction");
		_actionMap.put(CHANGE_PASSWORD_USER, "com.privoza.servlet.admin.useradm.ChangePasswordUsersAction");
		_actionMap.put(CHANGE_SEC_PROFILE_USER, "com.privoza.servlet.admin.useradm.ChangeSecProfileUsersAction");
		_actionMap.put(DELETE_USER, "com.privoza.servlet.admin.useradm.DeleteUserAction");
		_actionMap.put(SHOW_USERADM_JSP, "com.privoza.servlet.admin.common.DisplayAction");
		_actionMap.put(SHOW_USERDETAIL_JSP, "com.privoza.servlet.admin.common.DisplayAction");
		_actionMap.put(EDIT_USER, "com.privoza.servlet.admin.useradm.EditUserAction");
		_actionMap.put(SHOW_CLUSTER_INFO, "com.weldero.mediamanager.servlet.operationaltasks.DisplayClusterInfoAction");		
		_actionMap.put(SHOW_SERVER_LOGS, "com.weldero.mediamanager.servlet.operationaltasks.ShowServerLogsAction");
		_actionMap.put(DOWNLOAD_SERVER_LOGS, "com.weldero.mediamanager.servlet.operationaltasks.DownloadServerLogsAction");
		_actionMap.put(EDIT_CLUSTER_INFO, "com.weldero.mediamanager.servlet.operationaltasks.EditClusterInfoAction");
		_actionMap.put(UPDATE_CLUSTER_INFO, "com.weldero.mediamanager.servlet.operationaltasks.UpdateClusterInfoAction");
		_actionMap.put(DELETE_CLUSTER_MEMBER, "com.weldero.mediamanager.servlet.operationaltasks.DeleteClusterMemberAction");
		_actionMap.put(MANAGE_SERVICE, "com.weldero.mediamanager.servlet.operationaltasks.ManageServicesAction");		
		_actionMap.put(DISPLAY_REFRESH_CACHE_ACTION, "com.privoza.servlet.admin.refreshcache.DisplayRefreshCacheAction");
		_actionMap.put(REFRESH_CACHES_ACTION, "com.privoza.servlet.admin.refreshcache.RefreshCachesAction");
		_actionMap.put(DISPLAY_REGENERATE_TASSET_FILE_ACTION, "com.privoza.servlet.admin.regeneratetasset.DisplayRegenerateTassetFileAction");
	    _actionMap.put(REGENERATE_TASSET_FILE_ACTION,"com.privoza.servlet.admin.regeneratetasset.RegenerateTassetFileAction");
        // ERROR_JSP is the name getValidatedActionName returns on a permission failure, so it
        // needs an entry here; without one, denied requests would end in handleFallThroughError
        // instead.
        _actionMap.put(ERROR_JSP, "com.privoza.servlet.admin.common.DisplayAction");
		// Showing failed videos, resubmitting a transcode and updating a video's status all go to
		// one class, which branches on the action name.
		_actionMap.put(RESUBMIT_VIDEO_TRANSCODE, "com.eldanex.web.video.action.ReSubmitVideoProxyAction");
		_actionMap.put(UPDATE_VIDEO_STATUS, "com.eldanex.web.video.action.ReSubmitVideoProxyAction");
		_actionMap.put(SHOW_FAILED_VIDEO, "com.eldanex.web.video.action.ReSubmitVideoProxyAction");
		// The media analysis dashboard and its resubmit action share a handler, in the same way as
		// the video actions above.
		_actionMap.put(MEDIA_ANALYSIS_DISPLAY, "com.eldanex.web.mediaanalysis.action.MediaAnalysisDashBoardAction");
		_actionMap.put(RESUBMIT_MEDIA_ANALYSIS, "com.eldanex.web.mediaanalysis.action.MediaAnalysisDashBoardAction");

		// JSP Actions - These are the actions to be forwarded to
		// after completing some function or to display a specified
		// message to the user. The actionName is mapped into the
		// following associated JSP page.
		// --------------------------------------------------------------

		_displayActionMap.put(WELCOME_JSP, "common/Welcome.jsp");
		_displayActionMap.put(SHOW_SHORTCUTS_JSP, "shortcut/ShortcutAdmin.jsp");
		_displayActionMap.put(SHOW_SHORTCUT_DETAIL_JSP, "shortcut/ShortcutDetail.jsp");
		_displayActionMap.put(VOCAB_SEARCH_DISPLAY_ACTION, "vocab/VocabSearch.jsp");
		_displayActionMap.put(VOCAB_SEARCH_RESULTS_ACTION, "vocab/VocabSearchResults.jsp");
		_displayActionMap.put(VOCAB_TERM_JSP, "vocab/TermDetail.jsp");
		_displayActionMap.put(ERROR_JSP, "common/Error.jsp");
		_displayActionMap.put(RECYCLE_BIN_JSP, "recyclebin/RecycleBin.jsp");
		_displayActionMap.put(LOGIN_JSP, "login/Login.jsp");
		_displayActionMap.put(CURRENT_USERS_JSP, "currentuser/CurrentUsers.jsp");
		_displayActionMap.put(SHOW_LOCKS_JSP, "locks/ShowLocks.jsp");
		_displayActionMap.put(SHOW_ACTIVITIES_LOCKS_JSP, "activity/ShowActivityLocks.jsp");
		_displayActionMap.put(SHOW_DOMAIN_EDITOR_JSP, "domaineditor/DomainEditor.jsp");
		_displayActionMap.put(MANAGE_DOMAIN_VALUE_JSP, "domaineditor/ManageDomainValue.jsp");
		_displayActionMap.put(SHOW_ADD_DOMAIN_VALUE_JSP, "domaineditor/AddDomainValue.jsp");
		_displayActionMap.put(SHOW_USERADM_JSP, "useradm/UserAdmin.jsp");
		_displayActionMap.put(SHOW_USERDETAIL_JSP, "useradm/UserDetail.jsp");
		_displayActionMap.put(SHOW_PREFERENCEADM_JSP, "preference/PreferenceAdmin.jsp");
		_displayActionMap.put(CREATE_PREFERENCEADM_JSP, "preference/CreatePreferenceAdmin.jsp");
		_displayActionMap.put(META_EDITOR_JSP, "metadataeditor/editor.jsp");
		_displayActionMap.put(CUSTOM_TABLE_EDITOR_JSP, "customtableeditor/editor.jsp");
		_displayActionMap.put(META_LOCALE_EDITOR_JSP, "metadatalocaleeditor/editor.jsp");
		_displayActionMap.put(ANALYTICS_EDITOR_JSP, "analyticseditor/editor.jsp");
		_displayActionMap.put(BULK_LOAD_PARTICIPANTS_DISPLAY_JSP,"workflow/bulkEditParticipants.jsp");
		_displayActionMap.put(REFRESH_CACHE_JSP,"refreshcache/RefreshCache.jsp");
		_displayActionMap.put(REGENERATE_TASSET_DTD_JSP,"tasset/RegenerateTasset.jsp");
		_displayActionMap.put(IMPORT_METADATA_CONFIG_JSP, "metadataeditor/import.jsp");
		_displayActionMap.put(RESUBMIT_VIDEO_TRANSCODE_JSP,"video/ReSubmitVideoTranscode.jsp");
		_displayActionMap.put(MEDIA_ANALYSIS_DASH_BOARD_JSP,"mediaanalysis/mediaAnalysisDashBoard.jsp");
		_displayActionMap.put(SHOW_CLUSTER_INFO_JSP,"operationaltasks/ViewClusteredNodes.jsp");		
		_displayActionMap.put(SHOW_SERVER_LOGS_JSP,"operationaltasks/viewServerLogs.jsp");
		_displayActionMap.put(EDIT_CLUSTER_INFO_JSP,"operationaltasks/EditClusteredNode.jsp");		
		_displayActionMap.put(THESAURUS_LOAD_JSP, "vocab/thesaurusLoad.jsp");
		_displayActionMap.put(MESSAGE_JSP,"common/messageBlock.jsp");
		
		

		// These are the tokens required for a user to execute the first portion of certain actions
		// -----------------------------------------------------------------------------------------

		_tokenMap.put(DISPLAY_META_EDITOR, "METADATA:CONFIGURE");
		_tokenMap.put(DISPLAY_CUSTOM_TABLE_EDITOR, "CUSTOM_TABLES:CONFIGURE");
		_tokenMap.put(DISPLAY_METADATA_LOCALE_EDITOR, "METADATA_LOCALE:CONFIGURE");
		_tokenMap.put(DISPLAY_ANALYTICS_EDITOR, "ANALYTICS:CONFIGURE");		
		_tokenMap.put(IMPORT_METADATA_CONFIGURATION, "METADATA:CONFIGURE");
		_tokenMap.put(META_SERVICES_ACTION, "METADATA:CONFIGURE");		
		_tokenMap.put(VOCAB_INIT_ACTION, "CATEGORIES:MANAGE");
		_tokenMap.put(VOCAB_SHOW_EDIT_TERM_ACTION, "CATEGORIES:MANAGE");
		_tokenMap.put(VOCAB_DELETE_TERM_ACTION, "CATEGORIES:MANAGE");
		_tokenMap.put(VOCAB_ASSIGN_TERM_ACTION, "CATEGORIES:MANAGE");
		_tokenMap.put(VOCAB_SHOW_NEW_TERM_ACTION,"CATEGORIES:MANAGE");
		// Purging and recovering from the recycle bin each need their own token; the recycle bin
		// view also accepts either of these through _exemptedTokenMap below.
		_tokenMap.put(PURGE, "UTILITIES(RECYCLE_BIN):PURGE");
		_tokenMap.put(UNDELETE, "UTILITIES(RECYCLE_BIN):RECOVER");
		_tokenMap.put(DISPLAY_REFRESH_CACHE_ACTION, "UTILITIES(CLEAR_CACHES):VIEW");
		_tokenMap.put(REFRESH_CACHES_ACTION, "UTILITIES(CLEAR_CACHES):VIEW");
		_tokenMap.put(SHOW_DELETED, "UTILITIES(RECYCLE_BIN):VIEW");		
		//Users with PURGE or RECOVER permission may also view the recycle bin
		String[] exemptedArray={"UTILITIES(RECYCLE_BIN):PURGE","UTILITIES(RECYCLE_BIN):RECOVER"};
		// Worked case: a user for whom "UTILITIES(RECYCLE_BIN):VIEW" is restricted but
		// "UTILITIES(RECYCLE_BIN):PURGE" is not still passes the check for SHOW_DELETED, because
		// the loop in getValidatedActionName finds the unrestricted exempted token.
		_exemptedTokenMap.put(SHOW_DELETED, exemptedArray);
		_tokenMap.put(SHOW_LOCKS , "UTILITIES(RELEASE_LOCKS):VIEW");
		_tokenMap.put(RESUBMIT_VIDEO_TRANSCODE , "UTILITIES(REGENERATE_VIDEO_PROXIES):VIEW");
		
		_tokenMap.put(SHOW_CURRENT_USERS , "USER(ACTIVE_USERS):VIEW");
		// USER:MANAGE is the one token that user group administrators bypass in
		// getValidatedActionName, so SHOW_USER_ADMIN is open to them even when the token is
		// restricted.
		_tokenMap.put(SHOW_USER_ADMIN , "USER:MANAGE");
		_tokenMap.put(LOAD_THESAURUS,"THESAURUS_LOADER:MANAGE");
		_tokenMap.put(SHOW_PREFERENCE_ADMIN , "PREFERENCES:VIEW");
		_tokenMap.put(CHECK_PREFERENCE, "PREFERENCES:VIEW");
		_tokenMap.put(SAVE_PREFERENCE, "PREFERENCES:VIEW");
		_tokenMap.put(SYSTEM_SETTINGS , "SYSTEM_SETTINGS.ALL");
		_tokenMap.put(YOUTUBE_CONFIGURATION, "YOUTUBE_CONFIGURATION");
		_tokenMap.put(MANAGE_TRANSFORMERS, "MANAGE_TRANSFORMERS");

	}

	/**
	 * Returns null for a name that has no entry in _displayActionMap.
	 */
	public static String getJspFile(String jspDisplayName) {
		return _displayActionMap.get(jspDisplayName);
	}

	/**
	 * doGet method processes the parameters and forwards to the appropriate
	 * servlet based on the action paramter.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		// This method is just forwarded to our post method
		log.debug("Dispatcher: doGet - forwarding to doPost()");
		// GET and POST go through the same validation and dispatch, so an action given in the
		// query string is handled exactly like a posted one.
		doPost(req, resp);
	
	}

	/**
	 * doPost method processes the parameters and forwards to the appropriate
	 * servlet based on the action paramter.
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// getSession() creates a session when none exists, so the attribute read next may be null
		// for a user who has not logged in.
		HttpSession session=req.getSession();
		WebAdminSession websession=(WebAdminSession)session.getAttribute(WEB_ADMIN_SESSION);
		try {
			if(websession!=null)
			{
				// Re-authenticates the stored security session on every request that carries an
				// admin session; requests without one skip this step and are later sent to login
				// by getValidatedActionName.
				AuthenticationServices.getInstance().authenticateUserSession(websession.getSession().getSecuritySession());
			}
		} catch (BaseTeamsException e1) {
			// After invalidation, the req.getSession() call in getValidatedActionName returns a
			// fresh session without WEB_ADMIN_SESSION, so any action other than login, show-login
			// or logout becomes SHOW_LOGIN with the timed-out message.
			req.getSession().invalidate();
		}
		String actionName = req.getParameter(ACTION_PARAMETER_NAME);
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// Cleaning happens before validation, so the table lookups and the token checks all see
		// the cleaned name.
		actionName = cleaner.clean(actionName);
		// From here on the name is either the requested action or a replacement (SHOW_LOGIN or
		// ERROR_JSP), and an error text may already be stored in the request attribute "errMsgs".
		actionName = getValidatedActionName(req, actionName);	
		// Lookup the action name and determine the class
		// to load that will handle the action.

		String actionClassname = _actionMap.get(actionName);

		if (log.isDebugEnabled()) {
			log.debug("Dispatcher: doPost - actionName is " + actionName);
			log.debug("Dispatcher: doPost - actionClassname is " + actionClassname);
		}

		DispatcherAction actionClass = null;

		// If the action classname string contains the
		// the classname of a class, attempt to load and
		// instantiate that class. Once instantiated,
		// we pass control to the executeAction method of
		// that class.
		// -------------------------------------------------
		if (actionClassname != null) {
			try {
				// Uses a public no-argument constructor and makes a new handler object for each
				// request, so handlers keep no instance state between requests.
				Class klass = Class.forName(actionClassname);
				actionClass = (DispatcherAction) klass.newInstance();

			} catch (ClassNotFoundException e) {
				// Each of these failures leaves actionClass null, which sends the request to
				// handleActionClassNotInstantiated instead of executeAction.
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			if (actionClass != null) {
				// The action name is passed on so that a class mapped under several names can pick
				// its behaviour, and DisplayAction can find its page.
				actionClass.executeAction(req, res, actionName);
			}
			else {
				handleActionClassNotInstantiated(req, res, actionClassname);
			}

		} else {
			// Reached when the validated name has no class in _actionMap; the user gets the error
			// page with an invalid-action message.
			handleFallThroughError(req, res, actionName);
		}

	}

	/**
	 * The destroy() method is called when the servlet is taken out of service so we can do any necessary cleanup here.
	 * Also close any open connections in the pool.
	 */
	@Override
	public void destroy() {
		try {
			// Closes the pool that init opened. Failures are only logged, because destroy cannot
			// throw checked exceptions and the servlet is leaving service anyway.
			DbConnectionManager.getManager().closeConnectionPool();
		} catch (TeamsException te) {
			log.error("Dispatcher: destroy : TeamsException caught while creating the database connection pool"
					+ te.getMessage());
		} catch (SQLException se) {
			log.error("Dispatcher: destroy : SQLException caught while closing the database connection"
					+ se.getMessage());
		}
	}

	/**
	 * If the action handler for an action couldn't be found, this method is
	 * called to handle that error. Usually, the system should always have
	 * handlers for each action, but we'll try to handle it gracefully here.
	 * 
	 */
	public void handleFallThroughError(HttpServletRequest req, HttpServletResponse res, String action) throws ServletException,
			IOException {
		// Uses the same "errMsgs" request attribute as getValidatedActionName, so the error page
		// reads its message from one place.
		req.setAttribute("errMsgs", "This is not a valid action!");

		// Example: with an admin JSP path P and Common.ADMIN_JSP equal to A, the result is P + A +
		// "/common/Error.jsp".
		String jspFile = Common.getInstance().getAdminJspPath() + Common.ADMIN_JSP + "/" + getJspFile(ERROR_JSP);
		log.debug("DispatcherAction::forwardToJsp - getAdminJspPath=" + Common.getInstance().getAdminJspPath());
		log.debug("DispatcherAction::forwardToJsp - ADMIN_JSP=" + Common.ADMIN_JSP + "/");
		log.debug("DispatcherAction::forwardToJsp - forwarding to JSP " + ERROR_JSP);

		RequestDispatcher rd = req.getRequestDispatcher(jspFile);
		// Forwarding keeps the request, and with it the "errMsgs" attribute, for the error page to
		// render.
		rd.forward(req, res);

	}

	/**
	 * This is the method that is called if a class could not be instantiated.
	 * It will usually result in a serious system error. Our attempt at graceful
	 * recovery is simply to print an apology and quit.
	 */
	public void handleActionClassNotInstantiated(HttpServletRequest req, HttpServletResponse res, String className)
			throws IOException {

		// Writes a minimal HTML page straight to the response rather than forwarding to a JSP, and
		// the page includes the class name that failed to load.
		res.setContentType("text/html");
		PrintWriter out = res.getWriter();

		out.println("<html>");
		out.println("<h2>A serious error has occurred</h2>");
		out.println("<h4>The Dispatcher could not instantiate the action class (classname ="
				+ className);
		out.println(") and the Dispatcher was unable " + "to handle this error gracefully.</h4>");
		out.println("</html>");
	}

	/**
	 * Debug helper that logs every value of every request parameter, one line per value. A
	 * parameter "ids" sent twice with 5 and 7 produces "ids[0] = 5" and "ids[1] = 7".
	 */
	protected void printAllParameters(HttpServletRequest req) {
		Enumeration enumer = req.getParameterNames();

		while (enumer.hasMoreElements()) {
			String name = (String) enumer.nextElement();

			String[] values = req.getParameterValues(name);

			// getParameterValues can return null, so the null check keeps the loop from failing on
			// such a name.
			if (values != null){
				for (int i = 0; i < values.length; ++i) {
					log.debug("DispatcherAction::dumpParameters: " + name + "["
							+ i + "] = " + values[i]);
				}
			}
		}
	}
	/**
	 * Method to validate the action name parameter from the request
	 * A missing actionName will throw up the login page
	 * Valid action names are the keys of the action map
	 * If user not authorized to use this action throw up the error page. 
	 * @param req HttpServletRequest
	 * @param actionName String
	 * @return String
	 */
	private String getValidatedActionName(HttpServletRequest req, String actionName) {

		// Checks run in a fixed order: missing name, then the login and logout bypass, then table
		// membership, then session, then tokens. Every value returned is either the input name
		// after it has been found in _actionMap, or SHOW_LOGIN or ERROR_JSP.
		if(actionName==null){//error control
			log.debug("Dispatcher::getValidatedActionName: Action Name paramter not found in request");
			req.setAttribute("errMsgs", "This is not a valid action!");
			return SHOW_LOGIN;
		}
		else if(actionName.equals(LOGIN) || actionName.equals(SHOW_LOGIN) || actionName.equals(LOGOUT))
		{//no security check for these actions
			return actionName;
		}
		
		String actionClassname = _actionMap.get(actionName);
		// Unknown names go to the login action with an error message instead of straight to the
		// fall-through error page.
		if(actionClassname==null){
			log.debug("Dispatcher::getValidatedActionName: Invalid action: "+actionName);
			req.setAttribute("errMsgs", "This is not a valid action!");
			return SHOW_LOGIN;
		}
		
		HttpSession session=req.getSession();
		WebAdminSession webAdminSession=(WebAdminSession)session.getAttribute(WEB_ADMIN_SESSION);
		// Requires both the admin session and its security context; a missing or invalidated
		// session ends in the else branch with the timed-out message.
		if(webAdminSession!=null && webAdminSession.getSecurityCtx()!=null){
			
			//check TEAMS acess
			TSecCtx mySec = webAdminSession.getSecurityCtx();
			String token = _tokenMap.get(actionName);
			String[] exemptedTokenArr = _exemptedTokenMap.get(actionName);
			String currentUserId = mySec.getUserId();
			SecuritySession secSession = new SecuritySession(mySec);
			
			boolean isUserGroupAdministrator=false;
			try {
				// If the administrator check throws, the error is logged and the user is treated
				// as not being a user group administrator.
				isUserGroupAdministrator = UserGroupAdministratorsManager.getInstance().isAdministrator(currentUserId, secSession);
			} catch (BaseTeamsException e) {
				log.error("Dispatcher::getValidatedActionName: Exception checking user group admin status: "+e.getMessage());
			}
			
			boolean hasUserAccessFlag = false;
			// The group-administrator bypass applies only when the token is exactly "USER:MANAGE",
			// which is the token of SHOW_USER_ADMIN.
			if(token !=null && isUserGroupAdministrator){
				if((token.equals("USER:MANAGE")))
				{
					log.debug("DispatcherServlet::getValidatedActionName: User is User Group Administrator.");
					hasUserAccessFlag = true;
				}
			}
			
			// A null token means the action has no permission requirement and is allowed at once.
			// Otherwise, when isTokenRestricted reports the token as restricted, access depends on
			// the exempted tokens.
			if(token !=null && (!hasUserAccessFlag && Common.isTokenRestricted(secSession,token))){
				boolean allowAccess=false;
				//allow access to those users who have permission to do exempted action
				if(exemptedTokenArr!=null && exemptedTokenArr.length>0){
					for(String exemptedToken : exemptedTokenArr){
						// The first exempted token that is not restricted grants access and ends
						// the loop; null entries in the array are skipped.
						if(exemptedToken!=null && (!hasUserAccessFlag && !Common.isTokenRestricted(secSession,exemptedToken))){
							allowAccess = true;
							break;
						}
					}					
				}
				if(!allowAccess){
					log.debug("Dispatcher::getValidatedActionName: User is not to use this functionality");
					req.setAttribute("errMsgs", "You do not have permission to perform this action.");
					// Denied requests are sent to the error display action, which is registered in
					// both _actionMap and _displayActionMap.
					return ERROR_JSP;
				}
				
			}
			return actionName;			
		}
		else
		{
			log.debug("Dispatcher::getValidatedActionName: Session has timed out");
			req.setAttribute("errMsgs", "Your session has timed out. Please login again.");
			// Reached when there is no admin session or no security context, which includes the
			// case where doPost has just invalidated a session that failed re-authentication.
			return SHOW_LOGIN;			
		}		
	}

}
