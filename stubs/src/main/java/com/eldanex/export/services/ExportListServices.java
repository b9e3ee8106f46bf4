package com.eldanex.export.services;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;

import java.util.Collection;

/** Stand-in for the backend server: the export lists; here the asset content types, kept by ContentServices. */
public class ExportListServices {

	private static final ExportListServices instance = new ExportListServices();

	public static ExportListServices getInstance() {
		return instance;
	}

	/** All content types by code, as a List. */
	public Collection<AssetContentType> retrieveAllAssetContentTypes(SecuritySession session) throws BaseTeamsException {
		return ContentServices.getInstance().searchContentType("", session);
	}
}
