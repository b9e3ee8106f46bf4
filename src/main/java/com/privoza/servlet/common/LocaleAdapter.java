package com.privoza.servlet.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/** Translates texts into the request's language. */
public class LocaleAdapter {

	/** The text of the key in the bundle for the request's locale, or null when it has none. */
	public static String getText(HttpServletRequest request, String key, String bundle) {
		try {
			return ResourceBundle.getBundle(bundle, request.getLocale()).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
