package com.eldanex.common.exception;

/** Stand-in for the backend server: its checked exception, with a message id and a debug message. */
public class BaseTeamsException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String messageId;

	private ErrorCode.Code errorCode;

	public BaseTeamsException(String messageId, String debugMessage) {
		super(debugMessage);
		this.messageId = messageId;
	}

	public BaseTeamsException(String messageId, String debugMessage, Throwable cause) {
		super(debugMessage, cause);
		this.messageId = messageId;
	}

	/** With data for the message (e.g. the name of a bad parameter). */
	public BaseTeamsException(String messageId, String debugMessage, java.util.Map<?, ?> data) {
		this(messageId, debugMessage + (data == null || data.isEmpty() ? "" : " " + data));
	}

	/** About one asset. */
	public BaseTeamsException(String messageId, String debugMessage, com.eldanex.asset.AssetIdentifier assetId) {
		this(messageId, debugMessage);
	}

	/** With the error code that callers compare. */
	public BaseTeamsException(ErrorCode.Code errorCode, String messageId, String debugMessage) {
		this(messageId, debugMessage);
		this.errorCode = errorCode;
	}

	/** Only the error code. */
	public BaseTeamsException(ErrorCode.Code errorCode) {
		this(errorCode, null, String.valueOf(errorCode));
	}

	public ErrorCode.Code getErrorCode() {
		return errorCode;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getDebugMessage() {
		return getMessage();
	}

	/** The message for the user; the stand-in has one language. */
	public String getLocalizedMessage(java.util.Locale locale) {
		return getMessage();
	}
}
