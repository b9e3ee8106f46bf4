package com.eldanex.container.services;

import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.Container;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the backend server: reads the folders (seed rows "container", see ContainerTypeAdminServices). */
public class ContainerServices {

	private static final ContainerServices instance = new ContainerServices();

	public static ContainerServices getInstance() {
		return instance;
	}

	public List<Container> getParentContainers(TeamsIdentifier containerId, AssetDataLoadRequest request, SecuritySession session)
			throws BaseTeamsException {
		List<Container> parents = new ArrayList<Container>();
		for (Map<String, String> row : ContainerTypeAdminServices.containerRows()) {
			if (row.get("id").equals(containerId.asString())) {
				for (String parent : row.get("parents").split(",")) {
					Container container = ContainerTypeAdminServices.container(parent);
					if (container != null) parents.add(container);
				}
			}
		}
		return parents;
	}
}
