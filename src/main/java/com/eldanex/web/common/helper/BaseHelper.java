package com.eldanex.web.common.helper;

import com.weldero.web.struts.LabelValueBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Base of the web helpers. */
public class BaseHelper {

	/** The labels of a choice list by value, so a page can show the label of a chosen value. */
	public static Map createLookup(List<LabelValueBean> choices) {
		Map<String, String> lookup = new LinkedHashMap<String, String>();
		for (LabelValueBean choice : choices) lookup.put(choice.getValue(), choice.getLabel());
		return lookup;
	}
}
