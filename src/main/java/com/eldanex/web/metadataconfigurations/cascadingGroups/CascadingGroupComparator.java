package com.eldanex.web.metadataconfigurations.cascadingGroups;

import com.eldanex.metadata.CascadingGroup;

import java.util.Comparator;

/**
 * Compares two Cascading Group objects and sorts them for display purposes in the view.
 */
public class CascadingGroupComparator implements Comparator<CascadingGroup>
{
	/**
	 * These defaults apply only to the no-argument constructor: sort by id, ascending.
	 */
	private String _sortBy = "id";
	private String _sortOrder = "asc";
	private int _sortOrderMultiplier = 1;

	public CascadingGroupComparator(String sortBy, String sortOrder)
	{
		_sortBy = sortBy;
		_sortOrder = sortOrder;
		// Only "desc", in any case, reverses the order. For example, "DESC" gives a multiplier of
		// -1, and any other value keeps it at 1. sortOrder must not be null.
		if (_sortOrder.toLowerCase().equals("desc"))
		{
			_sortOrderMultiplier = -1;
		}
	}

	/**
	 * Keeps the default ascending order.
	 */
	public CascadingGroupComparator(String sortBy)
	{
		_sortBy = sortBy;
	}

	public CascadingGroupComparator()
	{

	}

	/**
	 * Compares two Cascading Group objects and sorts them for display purposes in the view.
	 * Returns 0 when either object is null or the sort attribute is unknown.
	 */
	@Override
	public int compare(CascadingGroup cascadingGroup1, CascadingGroup cascadingGroup2)
	{
		if ((cascadingGroup1 != null) && (cascadingGroup2 != null))
		{
			if (getSortBy().toLowerCase().equals("id"))
			{
				// Multiplying by -1 flips the sign, e.g. 3 becomes -3, which reverses the order.
				// The sort attribute must be non-null, and so must both ids or both prompts.
				return _sortOrderMultiplier * compareTwoStringValues(cascadingGroup1.getId().asString(), cascadingGroup2.getId().asString());
			}
			//sorting based on Name property
			else if (getSortBy().toLowerCase().equals("name"))
			{
				return _sortOrderMultiplier * compareTwoStringValues(cascadingGroup1.getPrompt(), cascadingGroup2.getPrompt());
			}
		}
		return 0;
	}

	/**
	 * Compares the two string values ignoring case.
	 */
	private int compareTwoStringValues(String value1, String value2)
	{
		return value1.compareToIgnoreCase(value2);
	}

	/**
	 * Getter for the cascading group object attribute to order by.
	 */
	public String getSortBy()
	{
		return _sortBy;
	}

	/**
	 * Setter for the cascading group object property to order by.
	 */
	public void setSortBy(String sortBy)
	{
		this._sortBy = sortBy;
	}

	/**
	 * Getter for the cascading group object sort order.
	 */
	public String getSortOrder()
	{
		return _sortOrder;
	}

	/**
	 * Setter for the cascading group object sort order.
	 */
	public void setSortOrder(String sortOrder)
	{
		this._sortOrder = sortOrder;
		_sortOrderMultiplier = "desc".equalsIgnoreCase(sortOrder) ? -1 : 1;
	}

}
