package com.eldanex.web.searchconfiguration;

import javax.servlet.http.HttpServletRequest;

/**
 * A condition on one column of a table, inside a TabularFixedSearchField. Its field id
 * "[TableName]FieldId" names a column, so it never makes the row tabular.
 */
public class TabularFieldFixedSearchField extends ScalarFixedSearchField {

	private static final long serialVersionUID = 1L;

	private boolean tabularField = false;

	public TabularFieldFixedSearchField(String label) {
		super(label);
	}

	public boolean isTabularField() {
		return tabularField;
	}

	public void setTabularField(boolean tabularField) {
		this.tabularField = tabularField;
	}

	@Override
	public void populateValue(HttpServletRequest req) {
		super.populateValue(req);
		setTabular(false);
	}
}
