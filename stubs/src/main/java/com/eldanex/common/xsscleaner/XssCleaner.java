package com.eldanex.common.xsscleaner;

import java.util.regex.Pattern;

/** Stand-in for the backend server: removes markup and script from a value. */
public class XssCleaner {

	private static final Pattern SCRIPT = Pattern.compile("(?is)<script.*?>.*?</script\\s*>");
	private static final Pattern TAG = Pattern.compile("(?s)<[^>]*>");
	private static final Pattern EVENT = Pattern.compile("(?i)\\son\\w+\\s*=\\s*(\"[^\"]*\"|'[^']*'|\\S+)");
	private static final Pattern JAVASCRIPT = Pattern.compile("(?i)javascript:");

	public String clean(String value) {
		if (value == null) return null;
		return TAG.matcher(SCRIPT.matcher(value).replaceAll("")).replaceAll("");
	}

	/** Keeps plain markup but drops scripts, event handlers and javascript: links. */
	public static String cleanHtmlUsingAntiSamy(String html) {
		if (html == null) return null;
		String clean = SCRIPT.matcher(html).replaceAll("");
		clean = EVENT.matcher(clean).replaceAll("");
		return JAVASCRIPT.matcher(clean).replaceAll("");
	}
}
