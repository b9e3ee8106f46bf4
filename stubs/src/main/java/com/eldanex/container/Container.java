package com.eldanex.container;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a folder (container), made by the client applications. */
public class Container implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TeamsIdentifier teamsId;
	private final String name;
	private final TeamsIdentifier containerTypeId;

	public Container(TeamsIdentifier teamsId, String name, TeamsIdentifier containerTypeId) {
		this.teamsId = teamsId;
		this.name = name;
		this.containerTypeId = containerTypeId;
	}

	public TeamsIdentifier getTeamsId() {
		return teamsId;
	}

	public String getName() {
		return name;
	}

	public TeamsIdentifier getContainerTypeId() {
		return containerTypeId;
	}

	public AssetIdentifier getAssetId() {
		return new AssetIdentifier(teamsId.asString());
	}
}
