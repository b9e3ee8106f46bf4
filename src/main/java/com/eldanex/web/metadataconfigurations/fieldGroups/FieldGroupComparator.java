package com.eldanex.web.metadataconfigurations.fieldGroups;

import com.eldanex.metadata.MetadataCategory;

import java.util.Comparator;

/**
 * 
 * This class has methods to sort Field Groups alphabetically by name or id.
 */
public class FieldGroupComparator implements Comparator<MetadataCategory>
{
	private String _sortBy = "id";
	private String _sortOrder = "asc";
	/**
	 * Every comparison result is multiplied by this value. The two-argument constructor and
	 * setSortOrder set it to -1 when sortOrder is "desc" in any case.
	 */
	private int _sortOrderMultiplier = 1; // 1 for asc; -1 for desc;
	
    
    public FieldGroupComparator(String sortBy, String sortOrder) {
        _sortBy = sortBy;
        _sortOrder = sortOrder;
        if ("desc".equalsIgnoreCase(_sortOrder)) {
            _sortOrderMultiplier = -1;
        }
    }
    
	/**
	 * This constructor and the no-argument one always sort ascending. The no-argument one sorts by
	 * "id".
	 */
	public FieldGroupComparator(String sortBy)
	{
		_sortBy  = sortBy;
	}
	
	public FieldGroupComparator()
	{
	}
	
	public int compare(MetadataCategory fieldGroup1, MetadataCategory fieldGroup2)
	{
		// A null group compares equal to anything. A sortBy other than "id" or "name" also returns
		// 0, which leaves the list order unchanged.
		if (fieldGroup1 == null || fieldGroup2 == null)
		{
			return 0;
		}
		if ("id".equalsIgnoreCase(getSortBy()))
		{
			return (_sortOrderMultiplier * compareTwoStringValues(fieldGroup1.getId().asString(), fieldGroup2.getId().asString()));
		}
		else if ("name".equalsIgnoreCase(getSortBy()))
		{
			return (_sortOrderMultiplier * compareTwoStringValues(fieldGroup1.getName(), fieldGroup2.getName()));
		}
		return 0;
	}
	
	private int compareTwoStringValues(String string1, String string2)
	{
		// The comparison ignores case, so "alpha" vs "Beta" gives a negative result, and a
		// positive one when sorting descending.
		return string1.compareToIgnoreCase(string2);
	}
    
	public String getSortBy()
	{
		return _sortBy;
	}

	public void setSortBy(String sortBy)
	{
		_sortBy = sortBy;
	}

	/**
	 * @return the order
	 */
	public String getSortOrder()
	{
		return _sortOrder;
	}

	/**
	 * @param order the order to set
	 */
	public void setSortOrder(String order)
	{
		this._sortOrder = order;
		_sortOrderMultiplier = "desc".equalsIgnoreCase(order) ? -1 : 1;
	}
}
