package com.eldanex.web.common;

/**
 * Contains the message key constants for the WebClient Application. Any declaration of a
 * new message constant must use this to define the message key/name that is stored in the
 * message resource file.
 */
public class MessageKeyCatalog {
    /**********************************************************************************************
     COMMON MESSAGE KEY STARTS HERE
     **********************************************************************************************/

    public static final String MESSAGE_COMMON_INVALID_ACTION_ERROR_KEY   =  "message.error.common.invalidaction";

    /**
     * Each value is looked up in the message resource file. Renaming a value here without renaming
     * the entry there gives a missing message.
     */
    public static final String MESSAGE_ERROR_MULTI_PAGE_PREVIEW_NO_DATA_KEY   = "message.error.multi.page.preview.no.data";

    public static final String MESSAGE_ERROR_MULTI_PAGE_PREVIEW_EXCEPTION_KEY   = "message.error.multi.page.preview.exception";

    /**
     * HttpResponseWrapper uses this for every stream failure, including unsupported filename
     * encodings.
     */
    public static final String MESSAGE_ERROR_FILE_STREAMING_EXCEPTION_KEY   = "message.error.file.streaming.exception";

    public static final String MESSAGE_ERROR_FILE_STREAMING_BAD_PARAMETER_KEY   = "message.error.file.streaming.bad.parameter";

    public static final String MESSAGE_ERROR_FILE_STREAMING_BAD_POOL_ADDRESS_KEY   = "message.error.file.streaming.bad.pool.address";

    public static final String MESSAGE_ERROR_FILE_STREAMING_NO_STORAGE_ADDRESS_KEY   = "message.error.file.streaming.no.storage.address";

    public static final String MESSAGE_ERROR_FILE_STREAMING_NO_DATA_KEY   = "message.error.file.streaming.no.data";
    
    /**
     * The value says "import.staging" while the name says "file.staging", so search the resource
     * file by value.
     */
    public static final String MESSAGE_ERROR_FILE_STAGING_CONTENT  =  "message.error.import.staging.content";
    public static final String MESSAGE_WARNING_MAX_RESULTS_VOCAB_SEARCH = "message.warning.max.results.vocab.search";

    // Warning there is a limit to the file size the user may download
    public static final String MESSAGE_WARNING_TOO_LARGE_FOR_DOWNLOAD = "message.warning.too.large.for.download";



}
