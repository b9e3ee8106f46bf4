package com.eldanex.container;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend server: a folder (container) type: its metadata model, what its folders
 * may hold and where they may stand, its images, the folder types allowed below it and the user
 * groups allowed to use it.
 */
public class ContainerType implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier id;
	private String name;
	private String description;
	private TeamsIdentifier metadataModelId;
	private boolean restrictedToHaveSingleParent;
	private boolean inactive;
	private boolean containerChildrenRestricted;
	private boolean root;
	private boolean assets;
	private boolean userGroupsRestricted;
	private TeamsIdentifier thumbNailId;
	private TeamsIdentifier previewId;
	private List<TeamsNumberIdentifier> allowableUserGroups;
	private List<TeamsIdentifier> childTypes = new ArrayList<TeamsIdentifier>();

	public TeamsIdentifier getId() {
		return id;
	}

	public void setId(TeamsIdentifier id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public TeamsIdentifier getMetadataModelId() {
		return metadataModelId;
	}

	public void setMetadataModelId(TeamsIdentifier metadataModelId) {
		this.metadataModelId = metadataModelId;
	}

	public boolean isRestrictedToHaveSingleParent() {
		return restrictedToHaveSingleParent;
	}

	public void setRestrictedToHaveSingleParent(boolean restrictedToHaveSingleParent) {
		this.restrictedToHaveSingleParent = restrictedToHaveSingleParent;
	}

	public boolean isInactive() {
		return inactive;
	}

	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}

	public boolean isContainerChildrenRestricted() {
		return containerChildrenRestricted;
	}

	public void setContainerChildrenRestricted(boolean containerChildrenRestricted) {
		this.containerChildrenRestricted = containerChildrenRestricted;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public boolean isAssets() {
		return assets;
	}

	public void setAssets(boolean assets) {
		this.assets = assets;
	}

	public boolean isUserGroupsRestricted() {
		return userGroupsRestricted;
	}

	public void setUserGroupsRestricted(boolean userGroupsRestricted) {
		this.userGroupsRestricted = userGroupsRestricted;
	}

	public TeamsIdentifier getThumbNailId() {
		return thumbNailId;
	}

	public void setThumbNailId(TeamsIdentifier thumbNailId) {
		this.thumbNailId = thumbNailId;
	}

	public TeamsIdentifier getPreviewId() {
		return previewId;
	}

	public void setPreviewId(TeamsIdentifier previewId) {
		this.previewId = previewId;
	}

	public List<TeamsNumberIdentifier> getAllowableUserGroups() {
		return allowableUserGroups;
	}

	public void setAllowableUserGroups(List<TeamsNumberIdentifier> allowableUserGroups) {
		this.allowableUserGroups = allowableUserGroups;
	}

	public List<TeamsIdentifier> getChildTypes() {
		return childTypes;
	}
}
