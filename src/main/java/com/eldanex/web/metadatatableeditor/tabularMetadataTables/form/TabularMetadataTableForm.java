/*
 * Carries the state of the edit page for one tabular metadata table: its name, a locking session
 * value, a view mode, a new-table flag, its columns, and the datatypes the page can offer. The
 * constructor fills the datatype list with three fixed entries. The column list starts empty and
 * can be swapped out through its setter.
 */
package com.eldanex.web.metadatatableeditor.tabularMetadataTables.form;

import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.web.metadatatableeditor.DatabaseColumnList;
import com.eldanex.web.metadatatableeditor.metadataTables.DatabaseDatatype;
import com.eldanex.web.struts.BaseActionForm;

import java.util.ArrayList;
import java.util.List;

public class TabularMetadataTableForm extends BaseActionForm
{
    private static final long serialVersionUID = 1L;

	private String _name = null;
	private Long _lockingSession = null;
	private String _viewMode = null;
	private boolean _isNew = false;

	private List<DatabaseDatatype> _datatypeCollection = new ArrayList<DatabaseDatatype>();
	private List<DatabaseColumn> _tableColumns = new DatabaseColumnList();


	/**
	 * Every new form builds its own list with CHARACTER, DATE and NUMBER in that order, so a
	 * change to one form's list leaves other forms alone.
	 */
	public TabularMetadataTableForm()
	{
		_datatypeCollection.add(new DatabaseDatatype( "CHARACTER", 1, 2000, 0, 0 ));
		_datatypeCollection.add(new DatabaseDatatype( "DATE",      0, 0,    0, 0 ));
		_datatypeCollection.add(new DatabaseDatatype( "NUMBER",    1, 38,   0, 38 ));
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		this._name = name;
	}

	public Long getLockingSession()
	{
		return _lockingSession;
	}

	public void setLockingSession(Long lockingSession)
	{
		_lockingSession = lockingSession;
	}

	public String getViewMode()
	{
		return _viewMode;
	}

	public void setViewMode(String viewMode)
	{
		_viewMode = viewMode;
	}

	/**
	 * Named getIsNew rather than isNew, so under bean naming the property is isNew.
	 */
	public boolean getIsNew()
	{
		return _isNew;
	}

	public void setIsNew(boolean isNew)
	{
		_isNew = isNew;
	}

	public List<DatabaseDatatype> getDatatypeCollection()
	{
		return _datatypeCollection;
	}

	public List<DatabaseColumn> getTableColumns()
	{
		return _tableColumns;
	}

	public void setTableColumns(List<DatabaseColumn> tableColumns)
	{
		_tableColumns = tableColumns;
	}
}
