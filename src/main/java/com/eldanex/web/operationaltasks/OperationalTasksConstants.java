/*
 * Gathers the fixed values that operational tasks code shares: page titles, request and session
 * keys, URL parameter names with their accepted values, HTTP status codes, node status labels,
 * server paths, app server labels and script names. It holds no state or logic, and every member
 * is a public static final constant.
 */
package com.eldanex.web.operationaltasks;

/**
 * Class containing constants for Operational Tasks tab
 */
public class OperationalTasksConstants {

    // Titles of operation tasks page
    public static final String TITLE_CLUSTER_INFO   = "Cluster Info";
    public static final String SERVER_LOGS          = "Server Logs";
    public static final String DOWNLOAD_LOGS        = "Download Logs";

    // keys for csp and form
    public static final String CLUSTERED_NODES          = "clusteredNodes";
    public static final String CLUSTERED_NODE           = "clusteredNode";
    public static final String SERVER_DATA              = "serverdata";
    public static final String CLUSTERED_NODES_COUNT    = "clusteredNodesCount";

    // URL parameters constants
    public static final String PARAM_SERVER_URL             = "server";
    public static final String PARAM_FILE_LIST              = "filelist";
    public static final String PARAM_SERVICE_NAME           = "servicename";
    /**
     * Accepted values of the service name parameter, PARAM_SERVICE_NAME.
     */
    public static final String PARAM_SERVICE_NAME_OTMM      = "otmm";
    public static final String PARAM_SERVICE_NAME_INDEXER   = "indexer";
    public static final String PARAM_SERVICE_OPERATION      = "operation";
    /**
     * Accepted values of the operation parameter, PARAM_SERVICE_OPERATION.
     */
    public static final String SERVICE_OPERATION_RESTART      = "restart";
    public static final String SERVICE_OPERATION_STATUS_CHECK = "statusCheck";


    // HTTP status codes
    public static final int HTTP_STATUS_OK                  = 200;
    public static final int HTTP_STATUS_NO_CONTENT          = 204;
    /**
     * 417 is the standard Expectation Failed status, and 204 above is No Content.
     */
    public static final int HTTP_STATUS_EXPECTATION_FAILED  = 417;

    // Cluster node status
    public static final String CLUSTER_NODE_STATUS_ACTIVE   = "Active";
    public static final String CLUSTER_NODE_STATUS_INACTIVE = "Inactive";

    // Other end points
    public static final String PING_ENDPOINT                = "/teams/images/admin/ping/warning.gif";
    /**
     * Both log paths are SERVER_MANAGER_ENDPOINT plus an action query parameter, getlogs or
     * downloadalllogs, so moving that path means changing all three constants.
     */
    public static final String LOGS_ENDPOINT                = "/teams/ServerManager.do?action=getlogs";
    public static final String DOWNLOAD_ALL_LOGS_ENDPOINT   = "/teams/ServerManager.do?action=downloadalllogs";
    public static final String SERVER_MANAGER_ENDPOINT      = "/teams/ServerManager.do";

    // App servers
    public static final String APP_SERVER_TOMEE             = "TOMEE";
    public static final String APP_SERVER_JBOSS_EAP         = "EAP";
    public static final String APP_SERVER_JBOSS_COMMUNITY   = "COMMUNITY";

    // Other constants
    public static final int TIMEOUT_IN_SECS                 = 10;
    /**
     * 1024 * 1000 evaluates to 1,024,000.
     */
    public static final int MAX_BUFFER_SIZE                 = 1024 * 1000;

    // Script related constants
    public static final String SCRIPT_FILE_SCHEDULE_SERVICE_RESTART         = "schedule-service-restart";
    /**
     * Joined to the base name above, these extensions give schedule-service-restart.bat or
     * schedule-service-restart.sh.
     */
    public static final String SCRIPT_FILE_EXTENSION_WINDOWS                = ".bat";
    public static final String SCRIPT_FILE_EXTENSION_LINUX                  = ".sh";
    public static final int    WAIT_TIME_TO_TRIGGER_MINUTES                 = 2;
    public static final String SERVICE_NAME_WINDOWS_FOR_INDEXER             = "OpenTextIndexer";
}
