package com.eldanex.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Stand-in for the backend server: looks texts up in resource bundles. */
public final class ResourceUtils {

	private ResourceUtils() {
	}

	/** The text of the key in the bundle, or the key itself when the bundle has none. */
	public static String getResourceString(String bundle, Locale locale, String key) {
		try {
			return ResourceBundle.getBundle(bundle, locale == null ? Locale.getDefault() : locale).getString(key);
		} catch (MissingResourceException | NullPointerException e) {
			return key;
		}
	}
}
