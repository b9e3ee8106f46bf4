package com.eldanex.web.common.helper;

import com.weldero.web.struts.LabelValueBean;

import java.util.ArrayList;
import java.util.List;

/** Builds the choice lists of the search pages. */
public class PresentationHelper {

	/** The choices, after an "any" choice of value "-1" that the searches ignore. */
	public static List<LabelValueBean> prepareSearchChoices(List<LabelValueBean> choices) {
		List<LabelValueBean> prepared = new ArrayList<LabelValueBean>();
		prepared.add(new LabelValueBean("Any", "-1"));
		prepared.addAll(choices);
		return prepared;
	}
}
