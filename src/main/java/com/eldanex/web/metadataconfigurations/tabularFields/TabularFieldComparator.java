/*
 * Orders MetadataTable entries for the tabular field lists. The sort key picks which string is
 * compared, case-insensitively, and the direction is folded into a multiplier of 1 or -1 that
 * scales each result.
 */
package com.eldanex.web.metadataconfigurations.tabularFields;

import com.eldanex.metadata.MetadataTable;

import java.util.Comparator;

/**
 * Compares tabular fields by id or name, ascending or descending.
 */
public class TabularFieldComparator implements Comparator <MetadataTable>
{
	private String _sortBy = "id";
	private String _sortOrder = "asc";
	
	/**
	 * Example: "alpha" against "Beta" compares negative, so alpha sorts first; with "desc" the
	 * multiplier of -1 makes it positive and Beta sorts first.
	 */
	private int _sortOrderMultiplier = 1;
	
	/**
	 * This constructor and setSortOrder set the multiplier. "desc" in any case reverses the order; any other
	 * value keeps it ascending.
	 */
	public TabularFieldComparator(String sortBy, String sortOrder)
	{
		_sortBy = sortBy;
		_sortOrder = sortOrder;
		
		// This calls toLowerCase on sortOrder, so a null order throws NullPointerException here,
		// while setSortOrder takes null as ascending.
		if (_sortOrder.toLowerCase().equals("desc")) {
			_sortOrderMultiplier = -1;
		}
	}
	
	/**
	 * Leaves the multiplier at 1, so this constructor always sorts ascending.
	 */
	public TabularFieldComparator(String sortBy) {
		_sortBy = sortBy;
	}

	public TabularFieldComparator() {
		//default constructor
	}
	
	@Override
	public int compare(MetadataTable tabularField1, MetadataTable tabularField2)
	{
		// A null entry counts as equal to anything, so it keeps its place next to its neighbours.
		if (tabularField1 == null || tabularField2 == null) {
			return 0;
		}
		
		// The key is matched case-insensitively; an unknown key falls through to 0, and since
		// Collections.sort is stable the list keeps its order.
		if (getSortBy().toLowerCase().equals("id")) {
			return _sortOrderMultiplier * compareTwoStringValues(tabularField1.getId().asString(), tabularField2.getId().asString());
		}
		
		if (getSortBy().toLowerCase().equals("name")) {
			return _sortOrderMultiplier * compareTwoStringValues(tabularField1.getName(), tabularField2.getName());
		}

		return 0;
	}
	
	private int compareTwoStringValues(String value1, String value2) {
        return  value1.compareToIgnoreCase(value2);
	}

	public String getSortBy() {
		return _sortBy;
	}

	/**
	 * Changes only the key; the direction and its multiplier stay as they were.
	 */
	public void setSortBy(String sortBy) {
		_sortBy = sortBy;
	}

	public String getSortOrder() {
		return _sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		_sortOrder = sortOrder;
		_sortOrderMultiplier = "desc".equalsIgnoreCase(sortOrder) ? -1 : 1;
	}
}
