package com.eldanex.web.searchconfiguration;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;

/**
 * A condition always applied by the search configuration. Reads "<label>_Fixed" (the field id); a
 * table's id is "[TableName]TableId", so a bracketed id chosen on a top-level row makes it tabular.
 */
public class FixedSearchField extends SearchField {

	private static final long serialVersionUID = 1L;

	private String fieldId = null;
	private boolean tabular = false;

	public FixedSearchField() {
		super();
	}

	public FixedSearchField(String label) {
		super(label);
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public boolean isTabular() {
		return tabular;
	}

	public void setTabular(boolean tabular) {
		this.tabular = tabular;
	}

	@Override
	public void populateValue(HttpServletRequest req) {
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		String fieldId = cleaner.clean(req.getParameter(getLabel() + "_Fixed"));
		if (fieldId != null) {
			setFieldId(fieldId);
			setTabular(fieldId.startsWith("["));
		}
	}
}
