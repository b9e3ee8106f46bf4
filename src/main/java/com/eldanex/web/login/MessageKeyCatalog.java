/*
 * Holds the message key used for invalid login parameter errors.
 */
package com.eldanex.web.login;

public class MessageKeyCatalog {

	public static final String MESSAGE_LOGIN_INVALID_PARAMETERS_ERROR = "message.error.login.invalidparameters";
}
