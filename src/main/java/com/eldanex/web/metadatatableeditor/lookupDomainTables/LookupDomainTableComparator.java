/*
 * Orders LookupTable objects by table name, ignoring case, and is used to sort the lookup domain
 * table list. The sort key and direction are kept as strings. The direction is also kept as a
 * multiplier of 1 or -1 that scales each name comparison, so "desc" reverses the order. The
 * setters can change key and direction after construction, and setSortOrder keeps the multiplier
 * in step.
 */
package com.eldanex.web.metadatatableeditor.lookupDomainTables;

import com.eldanex.metadata.admin.LookupTable;

import java.util.Comparator;

/**
 * Comparator used to sort lookup domain tables.
 */
public class LookupDomainTableComparator implements Comparator<LookupTable>
{
    private String _sortBy = "name";
    private String _sortOrder = "asc";
    /**
     * Sign applied to every comparison result: 1 for ascending, -1 once the order is "desc" in any
     * letter case.
     */
    private int _sortOrderMultiplier = 1;

    public LookupDomainTableComparator(String sortBy, String sortOrder)
    {
        _sortBy = sortBy;
        _sortOrder = sortOrder;
        // A null sortOrder throws NullPointerException here, while setSortOrder treats null as
        // ascending.
        if( _sortOrder.toLowerCase().equals("desc"))
            _sortOrderMultiplier = -1;
    }

    /**
     * Direction stays ascending, with _sortOrder left at "asc".
     */
    public LookupDomainTableComparator(String sortBy)
    {
        _sortBy = sortBy;
    }

    public LookupDomainTableComparator()
    {
    }

    //Determines if object1 is less than or equal to object2
    public int compare(LookupTable table1, LookupTable table2)
    {
        int compareValue = 0;
        // If either table is null the pair counts as equal.
        if (table1 != null && table2 != null )
        {

            // Only the key "name", in any case, is recognized. Any other key leaves compareValue
            // at 0, so every pair is equal and a stable sort keeps the input order.
            if ( getSortBy().toLowerCase().equals("name") )
                compareValue = compareTwoStringValues(table1.getTableName(), table2.getTableName());
            // Example: "alpha" against "Beta" gives a negative value. With "desc" the multiplier
            // makes it positive, so Beta sorts first.
            return  _sortOrderMultiplier * compareValue;
        }

        return 0;
    }

    private int compareTwoStringValues(String value1, String value2)
    {
        // Case is ignored, so "ABC" and "abc" compare as 0. A null name in the first table throws
        // NullPointerException.
        return  value1.compareToIgnoreCase(value2);
    }

    public String getSortBy()
    {
        return _sortBy;
    }

    public void setSortBy(String sortBy)
    {
        this._sortBy = sortBy;
    }

	public String getSortOrder() {
		return _sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this._sortOrder = sortOrder;
		// Null or any value other than "desc" means ascending.
		_sortOrderMultiplier = "desc".equalsIgnoreCase(sortOrder) ? -1 : 1;
	}
}
