/*
 * Holds the data behind a page that lists tabular metadata tables: an array of DatabaseTable
 * entries and two strings naming the sort column and the sort direction. Each value has a plain
 * getter and setter with no checks, so whatever code fills the form decides both the content and
 * the order.
 */
package com.eldanex.web.metadatatableeditor.tabularMetadataTables.form;

import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.web.struts.BaseActionForm;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Presents the Tabular MetadataTables page, showing all of the tabular metadata tables
 *
 */
public class DisplayTabularMetadataTablesForm extends BaseActionForm
{
    private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	private static final Log log = LogFactory.getLog(DisplayTabularMetadataTablesForm.class);

	/**
	 * Stored as passed in, without a copy, so later changes to the caller's array also show
	 * through the getter; it stays null until set.
	 */
	private DatabaseTable[] _tabularMetadataTables;
	private String _tabularMetadataTablesSortBy;
	private String _tabularMetadataTablesSortOrder;

	public DatabaseTable[] getTabularMetadataTables()
	{
		return _tabularMetadataTables;
	}

	public void setTabularMetadataTables(DatabaseTable[] tabularMetadataTables)
	{
		_tabularMetadataTables = tabularMetadataTables;
	}

	public String getTabularMetadataTablesSortBy()
	{
		return _tabularMetadataTablesSortBy;
	}

	public void setTabularMetadataTablesSortBy(String tabularMetadataTablesSortBy)
	{
		_tabularMetadataTablesSortBy = tabularMetadataTablesSortBy;
	}

	public String getTabularMetadataTablesSortOrder()
	{
		return _tabularMetadataTablesSortOrder;
	}

	public void setTabularMetadataTablesSortOrder(String tabularMetadataTablesSortOrder)
	{
		_tabularMetadataTablesSortOrder = tabularMetadataTablesSortOrder;
	}

}
