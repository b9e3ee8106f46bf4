/*
 * Servlet request wrapper that passes every parameter read through a FilterRule, along with the
 * parameter name so the rule can treat fields differently. Values are filtered on each read and
 * never cached, so repeated reads run the rule again.
 */
package com.eldanex.web.filters.security;

import com.eldanex.common.xsscleaner.helper.FilterRule;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/** A request whose parameters are passed through the XSS filter rule when they are read. */
public class RequestWrapper extends HttpServletRequestWrapper {

	private final FilterRule rule;

	public RequestWrapper(FilterRule rule, HttpServletRequest request) {
		super(request);
		this.rule = rule;
	}

	@Override
	public String getParameter(String name) {
		// When the parameter is absent the rule receives null, and what it returns then is up to
		// FilterRule.
		return rule.filter(name, super.getParameter(name));
	}

	@Override
	public String[] getParameterValues(String name) {
		String[] values = super.getParameterValues(name);
		// A missing parameter stays null rather than becoming an empty array.
		if (values == null) return null;
		String[] cleaned = new String[values.length];
		for (int i = 0; i < values.length; i++) cleaned[i] = rule.filter(name, values[i]);
		return cleaned;
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		Map<String, String[]> cleaned = new LinkedHashMap<String, String[]>();
		// Builds a new map on every call through getParameterValues so the map's values are
		// filtered too. The LinkedHashMap keeps the key order of the underlying map.
		for (String name : super.getParameterMap().keySet()) cleaned.put(name, getParameterValues(name));
		return cleaned;
	}
}
