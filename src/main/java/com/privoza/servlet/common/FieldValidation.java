package com.privoza.servlet.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The checks a form's fields need before it is posted, by field name: REQUIRED, LENGTH=n, NUMBER,
 * DATE=format. A page writes them out for its script.
 */
public class FieldValidation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, List<String>> rules = new LinkedHashMap<String, List<String>>();

	public void add(String field, String rule) {
		if (!rules.containsKey(field)) rules.put(field, new ArrayList<String>());
		rules.get(field).add(rule);
	}

	public Map<String, List<String>> getRules() {
		return rules;
	}
}
