package com.eldanex.web.metadatatableeditor.metadataTables;

import com.eldanex.metadata.admin.DatabaseTable;

import java.util.Comparator;

/**
 * Comparator class used to compare two metadata tables during sorting
 */
public class MetadataTableComparator implements Comparator<DatabaseTable>
{
	
	/** 
	 * The current sort by column
	 */
	private String _sortBy = MetadataTableConstants.DEFAULT_METADATA_TABLES_SORT_BY;

	/** 
	 * The current sort order
	 */
	private String _sortOrder = MetadataTableConstants.DEFAULT_METADATA_TABLES_SORT_ORDER;

	/** 
	 * Based on the sort order this multiplier will return either 1(asc) or -1(desc)
	 */
	private int _sortOrderMultiplier = 1;

	/**
	 * Class constructor
	 */
	public MetadataTableComparator(String sortBy, String sortOrder)
	{
		
		// Missing values keep the defaults
		if (sortBy != null)
		{
			_sortBy = sortBy;
		}
		if (sortOrder != null)
		{
			_sortOrder = sortOrder;
		}

		// The check is case-insensitive, and anything other than "desc" sorts ascending. A null
		// sortOrder keeps the default "asc".
		if (_sortOrder.toLowerCase().equals("desc"))
		{
			_sortOrderMultiplier = -1;
		}
	}

	/**
	 * Class constructor
	 * @param sortBy
	 */
	public MetadataTableComparator(String sortBy)
	{
		// A null sortBy is not replaced by the default here, and compare calls toLowerCase on it.
		// The direction always stays ascending with this constructor.
		_sortBy = sortBy;
	}

	/**
	 * Class constructor
	 */
	public MetadataTableComparator()
	{
	}

	/** 
	 * Compares two tables. Default comparison is done on the names.
	 */
	public int compare(DatabaseTable table1, DatabaseTable table2)
	{
		int sortColumn = 0;
		
		// A null table, or any sort column other than "name", yields 0. The stable
		// Collections.sort then keeps those entries in their existing order.
		if (table1 != null && table2 != null)
		{
			if (getSortBy().toLowerCase().equals("name"))
			{
				sortColumn = compareTwoStringValues(table1.getTableName(), table2.getTableName());
			}
		}
		
		return _sortOrderMultiplier * sortColumn;
	}

	/** 
	 * Compares two string values
	 */
	private int compareTwoStringValues(String value1, String value2)
	{
		// The comparison ignores case. A null first name throws NullPointerException.
		return value1.compareToIgnoreCase(value2);
	}

	/**
	 * Gets the current sort by column
	 */
	public String getSortBy()
	{
		return _sortBy;
	}

	/**
	 * Sets the new sort by column
	 */
	public void setSortBy(String sortBy)
	{
		_sortBy = sortBy;
	}

	/**
	 * Gets the current sort order
	 */
	public String getSortOrder()
	{
		return _sortOrder;
	}

	/**
	 * Sets the current sort order
	 */
	public void setSortOrder(String sortOrder)
	{
		// The multiplier is recomputed here, so changing the order also changes
		// the sort direction.
		_sortOrder = sortOrder;
		_sortOrderMultiplier = "desc".equalsIgnoreCase(sortOrder) ? -1 : 1;
	}

}
