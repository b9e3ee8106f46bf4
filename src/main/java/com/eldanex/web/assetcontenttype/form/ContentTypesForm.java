/*
 * Struts form bean that carries content type page state between the pages and their actions. Each
 * member is a plain getter and setter pair with no validation. Lists and arrays are stored by
 * reference and returned as is, so a caller that changes them also changes the form. Fields stay
 * null until something sets them.
 */
package com.eldanex.web.assetcontenttype.form;

import com.eldanex.common.AssetContentType;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.web.struts.BaseActionForm;
import java.util.Collection;
import java.util.List;

/**
 * Form of the asset content type pages: the content types listed, the fields of one content type, its
 * ordered export transformers and the transformer ids added to or removed from them on save.
 */
public class ContentTypesForm extends BaseActionForm
{
	private static final long serialVersionUID = 1L;

	private Collection<AssetContentType> contentTypes;
	private String code;
	private String name;
	private String description;
	/**
	 * A List, so the order in which an action fills it is the order readers see.
	 */
	private List<TransformerInfo> transformerMappings;
	/**
	 * Free text naming the requested operation; nothing here restricts which values it may hold.
	 */
	private String action;
	/**
	 * Id arrays posted on save; they are null until set, so readers must check before iterating.
	 */
	private String[] deletedTransformerId;
	private String[] newTransformerId;

	public Collection<AssetContentType> getContentTypes()
	{
		return contentTypes;
	}

	public void setContentTypes(Collection<AssetContentType> contentTypes)
	{
		this.contentTypes = contentTypes;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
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

	public List<TransformerInfo> getTransformerMappings()
	{
		return transformerMappings;
	}

	public void setTransformerMappings(List<TransformerInfo> transformerMappings)
	{
		this.transformerMappings = transformerMappings;
	}

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public String[] getDeletedTransformerId()
	{
		return deletedTransformerId;
	}

	public void setDeletedTransformerId(String[] deletedTransformerId)
	{
		this.deletedTransformerId = deletedTransformerId;
	}

	public String[] getNewTransformerId()
	{
		return newTransformerId;
	}

	public void setNewTransformerId(String[] newTransformerId)
	{
		this.newTransformerId = newTransformerId;
	}
}
