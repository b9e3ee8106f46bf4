package com.eldanex.web.transformers.form;

import com.eldanex.transformer.TransformerArgument;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 
 * Action form for managing transformer details. 
 * 
 */
public class TransformerDetailsForm extends BaseActionForm
{
	private static final long serialVersionUID = 1L;
	private String transformerId;
	private String name;
	private String description;
	private String executable;
	/**
	 * Primitive int, so it reads 0 when never set; an unset value cannot be told apart from 0.
	 */
	private int legacyId;
	/**
	 * The accessors are isEnabled() and setIsEnabled(). Under JavaBeans naming these define two
	 * different properties: a readable "enabled" and a writable "isEnabled". Renaming either one
	 * changes which property name binds.
	 */
	private boolean isEnabled;
	/**
	 * The import and export flags are exposed as the properties "isImport" and "isExport" through
	 * getIsImport/setIsImport and getIsExport/setIsExport, not under the field names.
	 */
	private boolean importTransformer;
	private boolean exportTransformer;
	private boolean exportJobTransformer;
	private boolean namedLocationTransformer;
	private String transformerType;
	/**
	 * Boxed, so it may be null when no mask was set.
	 */
	private Integer filterMask;
	private String implementationClass;
	private String userId;
	/**
	 * The setter stores the caller's Date without copying, and Date is mutable, so later changes
	 * through the caller's reference show up here.
	 */
	private Date updateDate;
	private String workingDir;
	private Integer wrapperId;
	private String updateId;
	private boolean locked;
	private List<TransformerArgument> arguments;
	private Collection<String> exportContentTypes;
	private boolean systemTransformer;


	/**
	 * @return Returns the updateDate.
	 */
	public Date getUpdateDate()
	{
		return updateDate;
	}

	/**
	 * @param updateDate The updateDate to set.
	 */
	public void setUpdateDate(Date updateDate)
	{
		this.updateDate = updateDate;
	}

	/**
	 * @return Returns the workingDir.
	 */
	public String getWorkingDir()
	{
		return workingDir;
	}

	/**
	 * @param workingDir The workingDir to set.
	 */
	public void setWorkingDir(String workingDir)
	{
		this.workingDir = workingDir;
	}

	/**
	 * @return Returns the wrapperId.
	 */
	public Integer getWrapperId()
	{
		return wrapperId;
	}

	/**
	 * @param wrapperId The wrapperId to set.
	 */
	public void setWrapperId(Integer wrapperId)
	{
		this.wrapperId = wrapperId;
	}

	/**
	 * @return Returns the updateId.
	 */
	public String getUpdateId()
	{
		return updateId;
	}

	/**
	 * @param updateId The updateId to set.
	 */
	public void setUpdateId(String updateId)
	{
		this.updateId = updateId;
	}

	/**
	 * @return Returns the locked.
	 */
	public boolean isLocked()
	{
		return locked;
	}

	/**
	 * @param locked The locked to set.
	 */
	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	/**
	 * @return Returns the transformerId.
	 */
	public String getTransformerId()
	{
		return transformerId;
	}

	/**
	 * @param transformerId The transformerId to set.
	 */
	public void setTransformerId(String transformerId)
	{
		this.transformerId = transformerId;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @return Returns the executable.
	 */
	public String getExecutable()
	{
		return executable;
	}

	/**
	 * @param executable The executable to set.
	 */
	public void setExecutable(String executable)
	{
		this.executable = executable;
	}

	/**
	 * @return Returns the legacyId.
	 */
	public int getLegacyId()
	{
		return legacyId;
	}

	/**
	 * @param legacyId The legacyId to set.
	 */
	public void setLegacyId(int legacyId)
	{
		this.legacyId = legacyId;
	}

	/**
	 * @return Returns the isEnabled.
	 */
	public boolean isEnabled()
	{
		return isEnabled;
	}

	/**
	 * @param isEnabled The isEnabled to set.
	 */
	public void setIsEnabled(boolean isEnabled)
	{
		this.isEnabled = isEnabled;
	}

	/**
	 * @return Returns the isImport.
	 */
	public boolean getIsImport()
	{
		return importTransformer;
	}

	/**
	 * @param importTransformer The isImport to set.
	 */
	public void setIsImport(boolean importTransformer)
	{
		this.importTransformer = importTransformer;
	}

	/**
	 * @return Returns the isExport.
	 */
	public boolean getIsExport()
	{
		return exportTransformer;
	}

	/**
	 * @param exportTransformer The isExport to set.
	 */
	public void setIsExport(boolean exportTransformer)
	{
		this.exportTransformer = exportTransformer;
	}

	/**
	 * The get/set pair defines the property "isExportJobTransformer".
	 */
	public boolean getIsExportJobTransformer()
	{
		return exportJobTransformer;
	}

	public void setIsExportJobTransformer(boolean exportJobTransformer)
	{
		this.exportJobTransformer = exportJobTransformer;
	}
	
	/**
	 * A boolean with a "get" getter still forms the property "namedLocationTransformer" together
	 * with its setter.
	 */
	public boolean getNamedLocationTransformer() 
	{
		return namedLocationTransformer;
	}

	public void setNamedLocationTransformer(boolean namedLocationTransformer) 
	{
		this.namedLocationTransformer = namedLocationTransformer;
	}
	
	/**
	 *
	 * @param transformerType The transformerType to set.
	 */
	public void setTransformerType(String transformerType)
	{
		this.transformerType = transformerType;
	}
	
	/**
	 * @return Returns the transformerType.
	 */
	public String getTransformerType()
	{
		return transformerType;
	}

	/**
	 *
	 * @param filterMask The filterMask to set.
	 */
	public void setFilterMask(Integer filterMask)
	{
		this.filterMask = filterMask;
	}
	
	/**
	 * @return Returns the filterMask.
	 */
	public Integer getFilterMask()
	{
		return filterMask;
	}

	/**
	 * @return Returns the arguments.
	 */
	public List<TransformerArgument> getArgumentsList()
	{
		return arguments;
	}

	/**
	 * @param arguments The arguments to set.
	 */
	public void setArgumentsList(List<TransformerArgument> arguments)
	{
		this.arguments = arguments;
	}

	/**
	 * @return Returns the exportContentTypes.
	 */
	public Collection<String> getExportContentTypes()
	{
		return exportContentTypes;
	}

	/**
	 * @param exportContentTypes The exportContentTypes to set.
	 */
	public void setExportContentTypes(Collection<String> exportContentTypes)
	{
		this.exportContentTypes = exportContentTypes;
	}

	/**
	 * @return Returns the implementationClass.
	 */
	public String getImplementationClass() 
	{
		return implementationClass;
	}

	/**
	 * @param implementationClass The implementationClass to set.
	 */
	public void setImplementationClass(String implementationClass) 
	{
		this.implementationClass = implementationClass;
	}

	/**
	 * @return Returns the userId.
	 */
	public String getUserId() 
	{
		return userId;
	}

	/**
	 * @param userId The userId to set.
	 */
	public void setUserId(String userId) 
	{
		this.userId = userId;
	}
	
	/**
	 * Together with the setter, this forms the property "systemTransformer".
	 */
	public boolean isSystemTransformer() {
		return systemTransformer;
	}
	public void setSystemTransformer(boolean systemTransformer) {
		this.systemTransformer = systemTransformer;
	}
}
