/*
 * Shared string keys for web actions: request attribute names, forward names returned from execute
 * methods, request parameter names and values, search choice markers, and the message bundle name.
 */
package com.eldanex.web.common;

/**
 * Constant values that can be globally shared accross the Action forms.
 */
public class CommonConstants 
{	

    public static final String REQUEST_ATTRIBUTE_SECURITY_SESSION = "securitySession";

    /**
     * Attribute under which actions place an error text for the page, as the brand configuration
     * action does when it denies access.
     */
    public static final String REQUEST_ATTRIBUTE_ERROR_MESSAGE = "errMsgs";
    
    public static final String REQUEST_ATTRIBUTE_INFO_MESSAGE = "infoMsgs";

    /**
     * Forward names must match the result names configured for each action, because execute
     * returns them as plain strings.
     */
    public static final String FORWARD_SUCCESS = "success";

    public static final String FORWARD_FAILURE = "failure";

    public static final String FORWARD_EDIT_FAILURE = "edit_failure";

    public static final String FORWARD_NEW_FAILURE = "new_failure";

    public static final String FORWARD_NO_RESULTS = "no_results";

    public static final String FORWARD_NO_CRITERIA = "no_criteria";

    public static final String FORWARD_NO_SESSION_URL = "no_session_url";

    public static final String FORWARD_EDIT_CANCEL = "edit_cancel";

    public static final String FORWARD_NEW_CANCEL = "new_cancel";

    public static final String FORWARD_MESSAGE_WINDOW = "message";

    public static final String FORWARD_EDIT_SUCCESS = "edit_success";

    public static final String FORWARD_INVALID_SESSION = "no_session";

    public static final String FORWARD_DELETE = "delete";

    /**
     * Returned together with an error message when a restricted user requests a protected feature.
     */
    public static final String FORWARD_ACCESS_DENIED = "access_denied";

    public static final String REQUEST_PARAM_STATE = "state";

    public static final String REQUEST_PARAM_MESSAGE = "message";

    public static final String REQUEST_PARAM_HIDE_HEADER = "hide_header";

    public static final String REQUEST_PARAM_HIDE_PREV_BUTTON = "hidePrevBtn";

    public static final String REQUEST_PARAM_MIME_TYPE = "mimetype";

    public static final String REQUEST_PARAM_DISPOSITION = "disposition";

    public static final String REQUEST_PARAM_STREAM_ID = "stream_id";

    public static final String REQUEST_PARAM_STREAM_ID_TYPE = "stream_id_type";

    public static final String REQUEST_PARAM_CONTENT_KIND = "content_kind";

    public static final String REQUEST_PARAM_CACHE = "cache";

    /**
     * Shares the literal "file" with REQUEST_PARAM_VALUE_TYPE_FILE below: one is a parameter name,
     * the other a value.
     */
    public static final String REQUEST_PARAM_FILE = "file";

    public static final String REQUEST_PARAM_VALUE_TYPE_ASSET = "asset";

    public static final String REQUEST_PARAM_VALUE_TYPE_FILE = "file";

    public static final String REQUEST_PARAM_VALUE_CONTENT_MASTER = "master";

    public static final String REQUEST_PARAM_VALUE_CONTENT_SCREEN_RES = "screen_res";

    public static final String REQUEST_PARAM_VALUE_CONTENT_THUMBNAIL = "thumbnail";

    public static final String REQUEST_PARAM_VALUE_NONE = "none";

    // request parameter for download
    public static final String REQUEST_PARAM_VALUE_ATTACHMENT = "attachment";

    /**
     * Display text of the "any" entry in search drop-downs; SEARCH_ANY_CHOICE_KEY is the value
     * submitted for it.
     */
    public static final String SEARCH_ANY_CHOICE_VALUE = "------ANY------";

    public static final String SEARCH_ANY_CHOICE_KEY = "-1";

    public static final String AND = "and";

    public static final String OR = "or";  
    
    /**
     * Charset name in the form accepted by Java encoding APIs and by URLEncoder.
     */
    public static final String CHAR_ENCODING__UTF_8 = "UTF-8";
    
    /**
     * Base name of the message resource bundle, in dotted classpath form.
     */
    public static final String MESSAGE_RESOURCES_BUNDLE = "com.eldanex.web.resources.MessageResources";
}
