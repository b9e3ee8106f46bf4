/*
 * Orders cascading lookup tables by name, ignoring case, and reverses that order when the sort
 * order is desc; any other sort field leaves every pair equal.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables;

import com.eldanex.metadata.admin.CascadingLookupTable;

import java.util.Comparator;

public class CascadingMappingTableComparator implements Comparator<CascadingLookupTable>
{
	private String _sortBy = "name";
	private String _sortOrder = "asc";
	/**
	 * Holds 1 or -1 and is multiplied into each name comparison to flip the order.
	 */
	private int _sortOrderMultiplier = 1;
	
	
	/**
	 * Constructor
	 * @param sortBy
	 * @param sortOrder
	 */
	public CascadingMappingTableComparator(String sortBy, String sortOrder)
	{
		_sortBy = sortBy;
		_sortOrder = sortOrder;
		// Matched ignoring case, so DESC or Desc also reverse the order.
		if (_sortOrder.toLowerCase().equals("desc"))
		{
			_sortOrderMultiplier = -1;
		}
	}
	
	/**
	 * Constructor
	 * @param sortBy
	 */
	public CascadingMappingTableComparator(String sortBy)
	{
		// Leaves the multiplier at 1, so this and the default constructor always sort ascending.
		_sortBy = sortBy;
	}
	
	/**
	 * Default constructor
	 */
	public CascadingMappingTableComparator()
	{
		
	}
	
	
	@Override
	public int compare(CascadingLookupTable table1, CascadingLookupTable table2)
	{
		int compareResult = 0;
		
		// A null table makes the pair compare as equal rather than throwing.
		if (table1 == null || table2 == null)
			return compareResult;
		
		
		if (getSortBy().toLowerCase().equals("name"))
		{
			compareResult = _sortOrderMultiplier * compareTwoStringValues(table1.getTableName(), table2.getTableName());
		}
		
		return compareResult;
	}
	
	/**
	 * Utility method to compare two string values
	 * @param value1
	 * @param value2
	 * @return
	 */
	private int compareTwoStringValues(String value1, String value2)
	{
		return value1.compareToIgnoreCase(value2);
	}
	public String getSortBy()
	{
		return _sortBy;
	}
	public void setSortBy(String sortBy)
	{
		_sortBy = sortBy;
	}
	public String getSortOrder()
	{
		return _sortOrder;
	}
	public void setSortOrder(String sortOrder)
	{
		_sortOrder = sortOrder;
		// Unlike the two-argument constructor, this setter accepts null and treats it as
		// ascending.
		_sortOrderMultiplier = "desc".equalsIgnoreCase(sortOrder) ? -1 : 1;
	}
	
	
	
}
