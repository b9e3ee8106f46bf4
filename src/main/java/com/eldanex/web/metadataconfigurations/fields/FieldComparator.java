/*
 * Orders MetadataField objects by id or by name, ignoring case, either ascending or descending.
 */
package com.eldanex.web.metadataconfigurations.fields;

import com.eldanex.metadata.MetadataField;

import java.util.Comparator;

/**
 * Comparator class used to sort Field objects
 */
public class FieldComparator implements Comparator<MetadataField> {

	private String _sortBy = "id";
	private String _sortOrder = "asc";
	private int _sortOrderMultiplier = 1;

	/**
	 * Sets the multiplier to -1 only when sortOrder equals "desc" in any letter case. Any other
	 * value keeps ascending order.
	 */
	public FieldComparator(String sortBy, String sortOrder) {
		_sortBy = sortBy;
		_sortOrder = sortOrder;
		if (_sortOrder.toLowerCase().equals("desc")) {
			_sortOrderMultiplier = -1;
		}
	}

	/**
	 * Keeps the ascending default.
	 */
	public FieldComparator(String sortBy) {
		_sortBy = sortBy;
	}

	public FieldComparator() {

	}

	/**
	 * With sortBy "name" and order "desc", "alpha" against "Beta" compares negative, and
	 * multiplying by -1 makes it positive, so "Beta" sorts first. A null field, or a sortBy other
	 * than id or name, gives 0.
	 */
	public int compare(MetadataField field1, MetadataField field2) {
		if (field1 != null && field2 != null) {
			if (getSortBy().toLowerCase().equals("id")) {
				return _sortOrderMultiplier
						* compareTwoStringValues(field1.getId().asString(),
								field2.getId().asString());
			} else if (getSortBy().toLowerCase().equals("name")) {
				return _sortOrderMultiplier
						* compareTwoStringValues(field1.getName(),
								field2.getName());
			}
		}
		return 0;
	}

	private int compareTwoStringValues(String value1, String value2) {
		return value1.compareToIgnoreCase(value2);
	}

	public String getSortBy() {
		return _sortBy;
	}

	public void setSortBy(String sortBy) {
		this._sortBy = sortBy;
	}

	public String getSortOrder() {
		return _sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this._sortOrder = sortOrder;
		// Recomputes the multiplier so that later comparisons follow the new order.
		_sortOrderMultiplier = "desc".equalsIgnoreCase(sortOrder) ? -1 : 1;
	}
}
