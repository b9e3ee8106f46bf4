package com.eldanex.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Stand-in for the backend server: texts of a message bundle; an unknown key or bundle gives the key. */
public class ResourceUtils {

	public static String getResourceString(String bundle, String key) {
		return getResourceString(bundle, Locale.getDefault(), key);
	}

	public static String getResourceString(String bundle, Locale locale, String key) {
		try {
			return ResourceBundle.getBundle(bundle, locale == null ? Locale.getDefault() : locale).getString(key);
		} catch (MissingResourceException | NullPointerException e) {
			return key;
		}
	}
}
