/*
 * Holds the data of the mime type pages: lists to show, the fields of one mime type, and arrays of
 * new extension names and transformer rows. The fields are independent of one another with plain
 * accessors; every list and array stays null until set, and the getters return them as stored, not
 * copied.
 */
package com.eldanex.web.transformers.form;

import com.eldanex.common.AssetContentType;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.web.struts.BaseActionForm;
import java.util.List;

/**
 * Form of the mime type pages: the mime types and file extensions shown, the fields of a new or edited
 * mime type, and the import transformers of a mime type with the rows added on its edit page.
 */
public class MimeTypesForm extends BaseActionForm
{
	private static final long serialVersionUID = 1L;

	private List<MimeType> mimeTypes;
	private List<FileExtension> fileExtensions;
	private List<AssetContentType> contentTypes;
	private String name;
	/**
	 * contentType is a plain string, while contentTypes holds AssetContentType objects to choose
	 * from; nothing here checks that the string names one of them.
	 */
	private String contentType;
	private String description;
	/**
	 * One entry per new extension name; null or empty when none are added.
	 */
	private String[] newFileExtensionNames;
	private List<ImportTransformerMimeTypeConfiguration> importMimeTypeList;
	private List<TransformerInfo> transformerInfoList;
	/**
	 * transformerId and preprocess both hold strings per entry; preprocess is not parsed into a
	 * boolean here, so its entries keep the exact text they were set with.
	 */
	private String[] transformerId;
	private String[] preprocess;

	public List<MimeType> getMimeTypes()
	{
		return mimeTypes;
	}

	public void setMimeTypes(List<MimeType> mimeTypes)
	{
		this.mimeTypes = mimeTypes;
	}

	public List<FileExtension> getFileExtensions()
	{
		return fileExtensions;
	}

	public void setFileExtensions(List<FileExtension> fileExtensions)
	{
		this.fileExtensions = fileExtensions;
	}

	public List<AssetContentType> getContentTypes()
	{
		return contentTypes;
	}

	public void setContentTypes(List<AssetContentType> contentTypes)
	{
		this.contentTypes = contentTypes;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getContentType()
	{
		return contentType;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String[] getNewFileExtensionNames()
	{
		return newFileExtensionNames;
	}

	public void setNewFileExtensionNames(String[] newFileExtensionNames)
	{
		this.newFileExtensionNames = newFileExtensionNames;
	}

	public List<ImportTransformerMimeTypeConfiguration> getImportMimeTypeList()
	{
		return importMimeTypeList;
	}

	public void setImportMimeTypeList(List<ImportTransformerMimeTypeConfiguration> importMimeTypeList)
	{
		this.importMimeTypeList = importMimeTypeList;
	}

	public List<TransformerInfo> getTransformerInfoList()
	{
		return transformerInfoList;
	}

	public void setTransformerInfoList(List<TransformerInfo> transformerInfoList)
	{
		this.transformerInfoList = transformerInfoList;
	}

	public String[] getTransformerId()
	{
		return transformerId;
	}

	public void setTransformerId(String[] transformerId)
	{
		this.transformerId = transformerId;
	}

	public String[] getPreprocess()
	{
		return preprocess;
	}

	public void setPreprocess(String[] preprocess)
	{
		this.preprocess = preprocess;
	}
}
