package com.eldanex.web.metadataconfigurations.lookupDomains;

import com.eldanex.metadata.admin.LookupDomain;

import java.util.Comparator;

/**
 * Orders lookup domains by id or name, ignoring case. The default order is id, ascending.
 */
public class LookupDomainComparator implements Comparator<LookupDomain>
{
	private String _sortBy = "id";
	private String _sortOrder = "asc";
	private int _sortOrderMultiplier = 1;

	public LookupDomainComparator(String sortBy, String sortOrder)
	{
		_sortBy = sortBy;
		_sortOrder = sortOrder;

		// Only "desc", in any case, reverses the order. Every other value keeps ascending order.
		if(_sortOrder.toLowerCase().equals("desc"))
		{
			_sortOrderMultiplier = -1;
		}
	}

	/**
	 * This constructor and the no-argument one always keep ascending order.
	 */
	public LookupDomainComparator(String sortBy)
	{
		_sortBy = sortBy;
	}

	public LookupDomainComparator()
	{

	}

	@Override
	public int compare(LookupDomain lookupDomain1, LookupDomain lookupDomain2)
	{
		// A null domain compares equal to anything.
		if (lookupDomain1 == null || lookupDomain2 == null)
		{
			return 0;
		}

		if(this.getSortBy().toLowerCase().equals("id"))
		{
			return _sortOrderMultiplier * this.compareTwoStringValues(
			        lookupDomain1.getDomainId().asString(), lookupDomain2.getDomainId().asString());

		}
		else if (this.getSortBy().toLowerCase().equals("name"))
		{
			return _sortOrderMultiplier * this.compareTwoStringValues(
			        lookupDomain1.getName(), lookupDomain2.getName());
		}

		// An unknown sort key makes all domains equal, so a stable sort keeps their input order.
		return 0;
	}

	private int compareTwoStringValues(String value1, String value2)
	{
		return value1.compareToIgnoreCase(value2);
	}

	/**
	 * Getter method for Sort By .
	 *
	 * @return sort by as a string.
	 */
	public String getSortBy()
	{
		return _sortBy;
	}

	/**
	 * Setter method for sort by.
	 *
	 * @param sortBy - the value to set.
	 */
	public void setSortBy( String sortBy)
	{
		_sortBy = sortBy;
	}

	/**
	 * Getter method for Sort Order.
	 *
	 * @return sort order as a string.
	 */
	public String getSortOrder()
	{
		return _sortOrder;
	}

	/**
	 * Setter method for sort order.
	 *
	 * @param sortOrder - the value to set.
	 */
	public void setSortOrder(String sortOrder)
	{
		_sortOrder = sortOrder;
		_sortOrderMultiplier = "desc".equalsIgnoreCase(sortOrder) ? -1 : 1;
	}
}
