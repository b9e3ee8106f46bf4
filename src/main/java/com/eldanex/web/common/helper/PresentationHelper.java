package com.eldanex.web.common.helper;

import com.weldero.web.struts.LabelValueBean;

import java.util.ArrayList;
import java.util.List;

/** Shapes lists for the pages. */
public class PresentationHelper {

	/** The choices of a search field: first "Any" (value "-1", which the searches ignore), then the given ones. */
	public static List prepareSearchChoices(List<LabelValueBean> choices) {
		List<LabelValueBean> prepared = new ArrayList<LabelValueBean>();
		prepared.add(new LabelValueBean("Any", "-1"));
		prepared.addAll(choices);
		return prepared;
	}
}
