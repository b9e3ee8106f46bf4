package com.eldanex.export.youtube.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.export.youtube.YouTubeAuthCredentials;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: the YouTube account of each YouTube delivery transformer instance
 * (store map "youTubeMappings", by instance id). The instances of the YouTube delivery transformer
 * are seed rows ("youtubetransformer id=..;name=.."), and so is a mapping made earlier
 * ("youtubemapping transformer=..;email=..;clientId=..;clientSecret=..;refreshToken=..").
 */
public class YouTubeConfigurationServices {

	private static final YouTubeConfigurationServices instance = new YouTubeConfigurationServices();

	private static final Map<String, String> transformers = new LinkedHashMap<String, String>();

	static {
		for (Map<String, String> row : Store.seedRows("youtubetransformer")) transformers.put(row.get("id"), row.get("name"));
		for (Map<String, String> row : Store.seedRows("youtubemapping")) {
			YouTubeAuthCredentials credentials = new YouTubeAuthCredentials();
			credentials.setTransformerInstanceId(new TeamsIdentifier(row.get("transformer")));
			credentials.setYoutubeChannelEmailId(row.get("email"));
			credentials.setClientId(row.get("clientId"));
			credentials.setClientSecret(row.get("clientSecret"));
			credentials.setRefreshToken(row.get("refreshToken"));
			credentials.setTransformerName(transformers.get(row.get("transformer")));
			mappings().put(row.get("transformer"), credentials);
		}
	}

	public static YouTubeConfigurationServices getInstance() {
		return instance;
	}

	static Map<String, YouTubeAuthCredentials> mappings() {
		return Store.map("youTubeMappings");
	}

	/** The YouTube transformer instances without an account: [0] the instance id, [1] its name. */
	public List<String[]> retrieveUnmappedYouTubeTransformerName(SecuritySession session) throws BaseTeamsException {
		List<String[]> unmapped = new ArrayList<String[]>();
		for (Map.Entry<String, String> transformer : transformers.entrySet()) {
			if (!mappings().containsKey(transformer.getKey())) unmapped.add(new String[] { transformer.getKey(), transformer.getValue() });
		}
		return unmapped;
	}

	public List<YouTubeAuthCredentials> retrieveYouTubeMappingInfo(SecuritySession session) throws BaseTeamsException {
		synchronized (mappings()) {
			return new ArrayList<YouTubeAuthCredentials>(mappings().values());
		}
	}

	public void saveYouTubeAuthCredentials(YouTubeAuthCredentials credentials, SecuritySession session) throws BaseTeamsException {
		String id = credentials.getTransformerInstanceId() == null ? null : credentials.getTransformerInstanceId().asString();
		if (!transformers.containsKey(id)) throw new BaseTeamsException("message.error.youtube.transformer", "No YouTube transformer instance " + id);
		if (credentials.getRefreshToken() == null) throw new BaseTeamsException("message.error.youtube.token", "No refresh token for " + id);
		credentials.setTransformerName(transformers.get(id));
		mappings().put(id, credentials);
	}

	public boolean deleteYouTubeMappingInfo(TeamsIdentifier transformerInstanceId, SecuritySession session) throws BaseTeamsException {
		return mappings().remove(transformerInstanceId.asString()) != null;
	}
}
