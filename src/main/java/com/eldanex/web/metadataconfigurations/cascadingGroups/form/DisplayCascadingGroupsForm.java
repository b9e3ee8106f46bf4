package com.eldanex.web.metadataconfigurations.cascadingGroups.form;

import com.eldanex.metadata.CascadingGroup;
import com.eldanex.web.struts.BaseActionForm;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This form is used for displaying list of cascading groups.
 */
public class DisplayCascadingGroupsForm extends BaseActionForm
{
	private static final Log log = LogFactory.getLog(DisplayCascadingGroupsForm.class);
	/**
	 * The array reference is stored as given. Sorting or editing the array elsewhere changes what
	 * this form returns.
	 */
	private CascadingGroup[] _cascadingGroups;
	/**
	 * Sort column and direction are held as plain strings. Nothing here checks them, so null or
	 * any other value passes through.
	 */
	private String _cascadingGroupsSortBy;
	private String _cascadingGroupsSortOrder;
	
	/**
	 * @return the cascadingGroups
	 */
	public CascadingGroup[] getCascadingGroups()
	{
		return _cascadingGroups;
	}
	/**
	 * @param cascadingGroups the cascadingGroups to set
	 */
	public void setCascadingGroups(CascadingGroup[] cascadingGroups)
	{
		_cascadingGroups = cascadingGroups;
	}
	/**
	 * @return the cascadingGroupsSortBy
	 */
	public String getCascadingGroupsSortBy()
	{
		return _cascadingGroupsSortBy;
	}
	/**
	 * @param cascadingGroupsSortBy the cascadingGroupsSortBy to set
	 */
	public void setCascadingGroupsSortBy(String cascadingGroupsSortBy)
	{
		_cascadingGroupsSortBy = cascadingGroupsSortBy;
	}
	/**
	 * @return the cascadingGroupsSortOrder
	 */
	public String getCascadingGroupsSortOrder()
	{
		return _cascadingGroupsSortOrder;
	}
	/**
	 * @param cascadingGroupsSortOrder the cascadingGroupsSortOrder to set
	 */
	public void setCascadingGroupsSortOrder(String cascadingGroupsSortOrder)
	{
		_cascadingGroupsSortOrder = cascadingGroupsSortOrder;
	}
}
