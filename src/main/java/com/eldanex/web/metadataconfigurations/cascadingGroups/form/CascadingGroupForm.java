package com.eldanex.web.metadataconfigurations.cascadingGroups.form;

import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

/**
 * This form is used for cascading group create and update view.
 * 
 */
public class CascadingGroupForm extends BaseActionForm
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * All fields start as null, or false for _isNew. Getters return these defaults until a setter
	 * runs.
	 */
	private String _id = null;
	/**
	 * This is kept apart from _prompt. ShowCascadingGroupAction fills the prompt and leaves the
	 * name unset.
	 */
	private String _name = null;
	private String _description = null;
	private String _implementationClass = null;
	private String _tableName = null;
	private Long   _lockingSession = null;
	/**
	 * This is a primitive, so getIsNew never returns null. A form that is never marked new reads
	 * false.
	 */
	private boolean _isNew = false;
	/**
	 * This can be null. ShowCascadingGroupAction passes null in view mode or when no tables are
	 * returned.
	 */
	private List<DatabaseTable> _availableTables = null;
	private List<String> _allCascadingGroupIds = null;
	private String _prompt = null;
	/**
	 * @return the id
	 */
	public String getId()
	{
		return _id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id)
	{
		this._id = id;
	}
	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return _description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description)
	{
		this._description = description;
	}
	/**
	 * @return the name
	 */
	public String getName()
	{
		return _name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this._name = name;
	}
	/**
	 * @return the tableName
	 */
	public String getTableName()
	{
		return _tableName;
	}
	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName)
	{
		this._tableName = tableName;
	}

	public void setImplementationClass(String implementationClass)
	{
		_implementationClass = implementationClass;
	}
	
	public String getImplementationClass()
	{
		return _implementationClass;
	}
	
	/**
	 * @return the lockingSession
	 */
	public Long getLockingSession()
	{
		// This is always null, because the field is only initialised here and setLockingSession
		// discards its argument.
		return _lockingSession;
	}
	/**
	 * Ignores the given value; the locking session is never stored.
	 * @param lockingSession the lockingSession
	 */
	public void setLockingSession(Long lockingSession)
	{
	}
	/**
	 * @return isNew
	 */
	public boolean getIsNew()
	{
		return _isNew;
	}
	/**
	 * isNew
	 * @param isNew
	 */
	public void setIsNew(boolean isNew)
	{
		_isNew = isNew;
	}
	/**
	 * @return the availableTables
	 */
	public List<DatabaseTable> getAvailableTables()
	{
		return _availableTables;
	}
	/**
	 * @param availableTables the availableTables to set
	 */
	public void setAvailableTables(List<DatabaseTable> availableTables)
	{
		// The list reference is stored as given, so later changes made by the caller show through
		// this getter.
		this._availableTables = availableTables;
	}
	/**
	 * @return the allCascadingGroupIds
	 */
	public List<String> getAllCascadingGroupIds()
	{
		return _allCascadingGroupIds;
	}
	/**
	 * @param allCascadingGroupIds the allCascadingGroupIds to set
	 */
	public void setAllCascadingGroupIds(List<String> allCascadingGroupIds)
	{
		this._allCascadingGroupIds = allCascadingGroupIds;
	}
	/**
	 * @return the prompt
	 */
	public String getPrompt()
	{
		return _prompt;
	}
	/**
	 * @param prompt the prompt to set
	 */
	public void setPrompt(String prompt)
	{
		this._prompt = prompt;
	}
}
