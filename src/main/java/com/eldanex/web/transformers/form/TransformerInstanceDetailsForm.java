/*
 * Holds one transformer instance's scalar fields, its attribute values and its argument rows
 * across two tabs. Since the same form serves both tabs, a value set on one tab remains on the
 * other until something sets it again.
 */
package com.eldanex.web.transformers.form;

import com.eldanex.transformer.TransformerInstanceValue;
import com.eldanex.web.struts.BaseActionForm;
import java.util.List;

/**
 * Form of a transformer instance over its two tabs (instance values, user groups); kept in the HTTP
 * session between the tabs. The posted argument rows come as parallel arrays of argument numbers
 * (argumentName) and values (argumentValue).
 */
public class TransformerInstanceDetailsForm extends BaseActionForm
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	private boolean downloadable;
	private boolean schedulable;
	private String restriction;
	private String fileTemplate;
	/**
	 * Null until set; the getter returns this list itself, not a copy.
	 */
	private List<TransformerInstanceValue> attributeValues;
	/**
	 * argumentName[i] holds the argument number of row i as a string, and argumentValue[i] holds
	 * its value. Example: rows for arguments 1 and 3 give {"1","3"} and two matching values. Both
	 * arrays need the same length for this pairing to hold.
	 */
	private String[] argumentName;
	private String[] argumentValue;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public boolean isDownloadable()
	{
		return downloadable;
	}

	public void setDownloadable(boolean downloadable)
	{
		this.downloadable = downloadable;
	}

	public boolean isSchedulable()
	{
		return schedulable;
	}

	public void setSchedulable(boolean schedulable)
	{
		this.schedulable = schedulable;
	}

	public String getRestriction()
	{
		return restriction;
	}

	public void setRestriction(String restriction)
	{
		this.restriction = restriction;
	}

	public String getFileTemplate()
	{
		return fileTemplate;
	}

	public void setFileTemplate(String fileTemplate)
	{
		this.fileTemplate = fileTemplate;
	}

	public List<TransformerInstanceValue> getAttributeValues()
	{
		return attributeValues;
	}

	public void setAttributeValues(List<TransformerInstanceValue> attributeValues)
	{
		this.attributeValues = attributeValues;
	}

	public String[] getArgumentName()
	{
		return argumentName;
	}

	public void setArgumentName(String[] argumentName)
	{
		this.argumentName = argumentName;
	}

	public String[] getArgumentValue()
	{
		return argumentValue;
	}

	public void setArgumentValue(String[] argumentValue)
	{
		this.argumentValue = argumentValue;
	}
}
