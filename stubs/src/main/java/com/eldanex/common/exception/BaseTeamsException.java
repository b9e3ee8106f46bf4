package com.eldanex.common.exception;

/** Stand-in for the backend server: its checked exception, with a message id and a debug message. */
public class BaseTeamsException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String messageId;

	public BaseTeamsException(String messageId, String debugMessage) {
		super(debugMessage);
		this.messageId = messageId;
	}

	public BaseTeamsException(String messageId, String debugMessage, Throwable cause) {
		super(debugMessage, cause);
		this.messageId = messageId;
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
