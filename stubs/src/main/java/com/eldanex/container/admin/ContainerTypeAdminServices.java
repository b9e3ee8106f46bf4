package com.eldanex.container.admin;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.inherited.InheritedMetadataField;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: which folder types use a model ("containerTypeModels":
 * folder type id to model id) and which fields they inherit ("inheritedMetadataFields").
 */
public class ContainerTypeAdminServices {

	private static final ContainerTypeAdminServices instance = new ContainerTypeAdminServices();

	public static ContainerTypeAdminServices getInstance() {
		return instance;
	}

	private final Map<TeamsIdentifier, TeamsIdentifier> containerTypeModels = Store.map("containerTypeModels");
	private final Map<Object, InheritedMetadataField> inheritedFields = Store.map("inheritedMetadataFields");

	public List<TeamsIdentifier> getAssoicatedContainerTypesForModelId(TeamsIdentifier modelId, SecuritySession session)
			throws BaseTeamsException {
		List<TeamsIdentifier> found = new ArrayList<TeamsIdentifier>();
		synchronized (containerTypeModels) {
			for (Map.Entry<TeamsIdentifier, TeamsIdentifier> e : containerTypeModels.entrySet()) {
				if (modelId.equals(e.getValue())) found.add(e.getKey());
			}
		}
		return found;
	}

	public List<InheritedMetadataField> getInheritedMetadataFieldsForFieldId(TeamsIdentifier fieldId, SecuritySession session)
			throws BaseTeamsException {
		List<InheritedMetadataField> found = new ArrayList<InheritedMetadataField>();
		synchronized (inheritedFields) {
			for (InheritedMetadataField f : inheritedFields.values()) if (fieldId.equals(f.getFieldId())) found.add(f);
		}
		return found;
	}
}
