package com.eldanex.web.common.helper;

import com.weldero.web.struts.LabelValueBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The base of the web helpers. */
public class BaseHelper {

	/** The labels of a list of choices by their values. */
	public static Map<String, String> createLookup(List<LabelValueBean> choices) {
		Map<String, String> lookup = new HashMap<String, String>();
		for (LabelValueBean choice : choices) lookup.put(choice.getValue(), choice.getLabel());
		return lookup;
	}
}
