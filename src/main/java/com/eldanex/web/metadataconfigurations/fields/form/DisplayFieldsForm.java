package com.eldanex.web.metadataconfigurations.fields.form;

import com.eldanex.metadata.MetadataField;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This form contains metadata fields and their permission.
 *
 */
public class DisplayFieldsForm extends BaseActionForm
{
	private static final Log log =
		LogFactory.getLog(DisplayFieldsForm.class);

	/*-------------------------------------------------
	 * 				C L A S S  MEMBERS
	 *-------------------------------------------------*/
	/**
	 * This memberes contains all the metadata fields
	 */
	private MetadataField[] _metadataFields;

	/**
	 * The map of fields and permissions
	 */
	private Map<String, Boolean> _fieldPermissionsMap;

	/**
	 * Field to store sort by.
	 */
	private String _fieldsSortBy;

	/**
	 * Field to store sort order.
	 */
	private String _fieldsSortOrder;

	/*-------------------------------------------------
	 * 				C L A S S  METHODS
	 *-------------------------------------------------*/

	/**
	 * Get the list of metadata fields.
	 *
	 * @return the metadata fields.
	 */
	public MetadataField[] getMetadataFields()
	{
		return _metadataFields;
	}

	/**
	 * Set the metadata fields.
	 *
	 * @param metadataFields - arrays of metadata fields.
	 */
	public void setMetadataFields(MetadataField[] metadataFields)
	{
		this._metadataFields = metadataFields;
	}

	/**
	 * Getter for field permissions.
	 *
	 * @return the fieldPermissions.
	 */
	public Map<String, Boolean> getFieldPermissions()
	{
		// The map itself is returned, not a copy, so a caller that changes it changes this form's
		// permissions.
		return _fieldPermissionsMap;
	}

	/**
	 * Setter for field permissions.
	 *
	 * @param fieldPermissionsMap -
	 * 		Map of field id as key and field permission as the value.
	 */
	public void setFieldPermissions(Map<String, Boolean> fieldPermissionsMap)
	{
		this._fieldPermissionsMap = fieldPermissionsMap;
	}

	/**
	 * Getter for sort by.
	 *
	 * @return the fieldsSortBy.
	 */
	public String getFieldsSortBy()
	{
		return _fieldsSortBy;
	}

	/**
	 * Setter for field sort by.
	 *
	 * @param fieldsSortBy the sortBy to set.
	 */
	public void setFieldsSortBy(String fieldsSortBy)
	{
		this._fieldsSortBy = fieldsSortBy;
	}

	/**
	 * Getter for field sort order.
	 *
	 * @return the fieldsSortOrder.
	 */
	public String getFieldsSortOrder()
	{
		return _fieldsSortOrder;
	}

	/**
	 * Setter for sort order.
	 *
	 * @param fieldsSortOrder the sortOrder to set.
	 */
	public void setFieldsSortOrder(String fieldsSortOrder)
	{
		this._fieldsSortOrder = fieldsSortOrder;
	}

	/**
	 * This will say whether a field is editable or not.
	 *
	 * @param fieldId - the field id
	 * @return boolean value of whether a field is editable or not.
	 */
	public boolean isFieldEditable(String fieldId)
	{
		// A null id, or an id with no entry, counts as editable. Only an explicit mapping to false
		// makes a field read-only.
		boolean value = true;

		// A missing key and a key mapped to null both take the default here, so a null Boolean is
		// never unboxed.
		if(fieldId != null && _fieldPermissionsMap.get(fieldId) != null )
		{
			value = _fieldPermissionsMap.get(fieldId).booleanValue();
		}

		return value;
	}
}
