package com.eldanex.container.services;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.Container;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: reads the folders (seed rows "container", see ContainerTypeAdminServices; a
 * folder's default property template in "defaultTemplate", the others it offers in "templates", comma separated).
 */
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

	/** The folders whose default property template is the given one. */
	public List<Container> retrieveContainersByDefaultPropertyTemplateId(AssetIdentifier templateId, AssetDataLoadRequest request,
			SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<Container> found = new ArrayList<Container>();
		for (Map<String, String> row : ContainerTypeAdminServices.containerRows()) {
			if (templateId.asString().equals(row.get("defaultTemplate"))) found.add(ContainerTypeAdminServices.container(row.get("id")));
		}
		return found;
	}

	/** The folders that offer the given property template other than as their default. */
	public List<Container> retrieveContainersByPropertyTemplateExceptId(AssetIdentifier templateId, AssetDataLoadRequest request,
			SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<Container> found = new ArrayList<Container>();
		for (Map<String, String> row : ContainerTypeAdminServices.containerRows()) {
			if (!templateId.asString().equals(row.get("defaultTemplate")) && row.get("templates") != null
					&& Arrays.asList(row.get("templates").split(",")).contains(templateId.asString()))
				found.add(ContainerTypeAdminServices.container(row.get("id")));
		}
		return found;
	}
}
