/*
 * Adapts a ContainerType entity to web form properties. The mapped getters and setters read and
 * write straight through to the single ContainerType held in containerType, converting identifiers
 * between strings and TeamsIdentifier. The non-mapped fields hold upload files, their names,
 * inheritance and parent/child id arrays and view flags; this class stores them on the form and
 * never copies them into the entity. The constructor creates an empty ContainerType so the mapped
 * accessors work on a fresh form, and setContainerType swaps in another entity, after which every
 * mapped accessor acts on that one instead.
 */
package com.eldanex.web.containertype.form;

import com.eldanex.container.ContainerType;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.web.struts.BaseActionForm;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Class provides the properties of Container Type domain entity to the
 * web layer.
 * 
 * @see com.eldanex.container.ContainerType
 * 
 */
public class ContainerTypeForm extends BaseActionForm
{

	private static final Log log = LogFactory
			.getLog(ContainerTypeForm.class);

	// MAPPED PROPERTIES
	ContainerType containerType = null;

	// NON MAPPED FIELDS
	private File thumbNailFile;
	/**
	 * The uploaded file and its name are separate properties, and nothing in this class keeps them
	 * in step.
	 */
	private String thumbNailFileFileName;

	private String previewFileFileName;
	private File previewFile;

	/**
	 * These arrays are stored exactly as given, null included, and this class never passes them to
	 * the ContainerType.
	 */
	private String[] allLevelInheritedFields;
	private String[] oneLevelInheritedFields;

	private String[] allowedChildTypeIds;
	private String[] parentTypeIds;

	private String editView;
	private String viewOnly;
	private File thumbnailFilePath;
	private File previewFilePath;

	public ContainerTypeForm()
	{
		containerType = new ContainerType();
	}

	public String getId()
	{
		// Returns null until an id has been set, otherwise the identifier's string form from
		// asString.
		if (containerType.getId() == null)
		{
			return null;
		}
		else
		{
			return containerType.getId().asString();
		}
	}

	public void setId(String id)
	{
		// Null or empty input is ignored rather than clearing the id, so an id set earlier
		// survives a blank submission: calling setId("") after setId("42") leaves the earlier
		// identifier in place.
		if ((id != null) && (!id.equals("")))
		{
			containerType.setId(new TeamsIdentifier(id));
		}
	}

	public String getName()
	{
		return containerType.getName();
	}

	public void setName(String name)
	{
		containerType.setName(name);
	}

	public String getThumbNailFileFileName()
	{
		return thumbNailFileFileName;
	}

	public void setThumbNailFileFileName(String thumbNailFileFileName)
	{
		this.thumbNailFileFileName = thumbNailFileFileName;
	}

	public String getPreviewFileFileName()
	{
		return previewFileFileName;
	}

	public void setPreviewFileFileName(String previewFileFileName)
	{
		this.previewFileFileName = previewFileFileName;
	}

	public String getDescription()
	{
		return containerType.getDescription();
	}

	public void setDescription(String description)
	{
		containerType.setDescription(description);
	}

	public String getMetadataModelId()
	{
		if (containerType.getMetadataModelId() == null)
		{
			return null;
		}
		return containerType.getMetadataModelId().asString();
	}

	public void setMetadataModelId(String metadataModelId)
	{
		// Same rule as setId: a null or empty value leaves any earlier metadata model id
		// unchanged.
		if ((metadataModelId != null) && (!metadataModelId.equals("")))
		{
			containerType.setMetadataModelId(new TeamsIdentifier(
					metadataModelId));
		}
	}

	public boolean isRestrictedToHaveSingleParent()
	{
		return containerType.isRestrictedToHaveSingleParent();
	}

	public void setRestrictedToHaveSingleParent(boolean singleParent)
	{
		containerType.setRestrictedToHaveSingleParent(singleParent);
	}

	// Inactive true means Not Active
	public boolean isActive()
	{
		// Inverts the entity's inactive flag, so an inactive type reports false here.
		return (!containerType.isInactive());
	}

	public void setActive(boolean inactive)
	{
		// The argument is stored negated: setActive(true) sets inactive to false and
		// setActive(false) sets it to true, which keeps isActive returning what was passed.
		containerType.setInactive(!inactive);
	}

	public boolean isContainerChildrenRestricted()
	{
		return containerType.isContainerChildrenRestricted();
	}

	public void setContainerChildrenRestricted(
			boolean containerChildrenRestricted)
	{
		containerType
				.setContainerChildrenRestricted(containerChildrenRestricted);
	}

	public boolean isRoot()
	{
		return containerType.isRoot();
	}

	public void setRoot(boolean root)
	{
		containerType.setRoot(root);
	}

	public boolean isAssets()
	{
		return containerType.isAssets();
	}

	public boolean isUserGroupsRestricted()
	{
		return containerType.isUserGroupsRestricted();
	}

	public void setUserGroupsRestricted(boolean userGroupsRestricted)
	{
		containerType.setUserGroupsRestricted(userGroupsRestricted);
	}

	public void setAssets(boolean assets)
	{
		containerType.setAssets(assets);
	}

	public ContainerType getContainerType()
	{
		return containerType;
	}

	public void setContainerType(ContainerType containerType)
	{
		// Replaces the wrapped entity outright; values set through the mapped setters before this
		// call are not carried over to the new one.
		this.containerType = containerType;
	}

	public File getThumbNailFile()
	{
		return thumbNailFile;
	}

	public void setThumbNailFile(File thumbNailFile)
	{
		this.thumbNailFile = thumbNailFile;
	}

	public File getPreviewFile()
	{
		return previewFile;
	}

	public void setPreviewFile(File previewFile)
	{
		this.previewFile = previewFile;
	}

	public String[] getAllLevelInheritedFields()
	{
		return allLevelInheritedFields;
	}

	public void setAllLevelInheritedFields(String[] allLevelInheritedFields)
	{
		this.allLevelInheritedFields = allLevelInheritedFields;
	}

	public String[] getOneLevelInheritedFields()
	{
		return oneLevelInheritedFields;
	}

	public void setOneLevelInheritedFields(String[] oneLevelInheritedFields)
	{
		this.oneLevelInheritedFields = oneLevelInheritedFields;
	}

	public String[] getAllowedChildTypeIds()
	{
		return allowedChildTypeIds;
	}

	public void setAllowedChildTypeIds(String[] allowedChildTypeIds)
	{
		this.allowedChildTypeIds = allowedChildTypeIds;
	}

	public String[] getParentTypeIds()
	{
		return parentTypeIds;
	}

	public void setParentTypeIds(String[] parentTypeIds)
	{
		this.parentTypeIds = parentTypeIds;
	}

	public String getEditView()
	{
		return editView;
	}

	public void setEditView(String editView)
	{
		this.editView = editView;
	}

	public String getViewOnly()
	{
		return viewOnly;
	}

	public void setViewOnly(String viewOnly)
	{
		this.viewOnly = viewOnly;
	}

	public File getThumbnailFilePath()
	{
		return thumbnailFilePath;
	}

	public void setThumbnailFilePath(File thumbnailFilePath)
	{
		this.thumbnailFilePath = thumbnailFilePath;
	}

	public File getPreviewFilePath()
	{
		return previewFilePath;
	}

	public void setPreviewFilePath(File previewFilePath)
	{
		this.previewFilePath = previewFilePath;
	}

}
