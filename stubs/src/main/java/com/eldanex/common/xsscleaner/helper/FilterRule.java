package com.eldanex.common.xsscleaner.helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for the backend server: what the XSS filter removes from request parameters. The
 * default rule removes script elements and javascript: links.
 */
public class FilterRule {

	private final List<Pattern> patterns = new ArrayList<Pattern>();
	private final Set<String> excludedParameters = new HashSet<String>();

	public FilterRule() {
		patterns.add(Pattern.compile("(?is)<script.*?>.*?</script\\s*>"));
		patterns.add(Pattern.compile("(?i)javascript:"));
	}

	FilterRule(List<Pattern> patterns, Set<String> excludedParameters) {
		this.patterns.addAll(patterns);
		this.excludedParameters.addAll(excludedParameters);
	}

	/** The value with every match of the rule's patterns removed; excluded parameters stay as sent. */
	public String filter(String parameter, String value) {
		if (value == null || excludedParameters.contains(parameter)) return value;
		for (Pattern pattern : patterns) {
			value = pattern.matcher(value).replaceAll("");
		}
		return value;
	}
}
