package com.eldanex.metadata.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;

/** Stand-in for the backend server: reads the metadata of the applied metadata configuration. */
public class MetadataServices {

	private static final MetadataServices instance = new MetadataServices();

	public static MetadataServices getInstance() {
		return instance;
	}

	public MetadataModel[] retrieveAllModels(SecuritySession session) throws BaseTeamsException {
		MetadataConfiguration config = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(session, true);
		return config.getModels() == null ? new MetadataModel[0] : config.getModels();
	}
}
