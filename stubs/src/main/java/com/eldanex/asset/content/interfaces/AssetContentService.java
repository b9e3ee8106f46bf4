package com.eldanex.asset.content.interfaces;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;

import java.util.List;

/** Stand-in for the backend server: the remote bean interface of the asset content services. */
public interface AssetContentService {

	void deleteContent(List<TeamsIdentifier> contentIds, SecuritySession session) throws BaseTeamsException;
}
