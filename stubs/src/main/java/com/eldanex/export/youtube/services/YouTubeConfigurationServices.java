package com.eldanex.export.youtube.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.export.youtube.YouTubeAuthCredentials;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;
import com.eldanex.transformer.TransformerInstance;
import com.eldanex.transformer.TransformerInstanceCriteria;
import com.eldanex.transformer.services.TransformerServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: the YouTube account of each instance of the YouTube delivery
 * transformer (store map "youTubeMappings", by instance id). The transformer is the built-in one of
 * the seed row "transformer id=ELDANEX_YOUTUBE"; its instances are made on the transformer pages.
 * Since Google's token server can't be reached here, an account mapped earlier is a seed row
 * ("youtubemapping transformer=..;name=..;email=..;clientId=..;clientSecret=..;refreshToken=..").
 */
public class YouTubeConfigurationServices {

	private static final YouTubeConfigurationServices instance = new YouTubeConfigurationServices();

	private static final TeamsIdentifier YOUTUBE_TRANSFORMER = new TeamsIdentifier("ELDANEX_YOUTUBE");

	static {
		for (Map<String, String> row : Store.seedRows("youtubemapping")) {
			YouTubeAuthCredentials credentials = new YouTubeAuthCredentials();
			credentials.setTransformerInstanceId(new TeamsIdentifier(row.get("transformer")));
			credentials.setYoutubeChannelEmailId(row.get("email"));
			credentials.setClientId(row.get("clientId"));
			credentials.setClientSecret(row.get("clientSecret"));
			credentials.setRefreshToken(row.get("refreshToken"));
			credentials.setTransformerName(row.get("name"));
			mappings().put(row.get("transformer"), credentials);
		}
	}

	public static YouTubeConfigurationServices getInstance() {
		return instance;
	}

	static Map<String, YouTubeAuthCredentials> mappings() {
		return Store.map("youTubeMappings");
	}

	private static List<TransformerInstance> instances(SecuritySession session) throws BaseTeamsException {
		return TransformerServices.getInstance().retrieveTransformerInstanceByCriteria(
				new TransformerInstanceCriteria(TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_ID, YOUTUBE_TRANSFORMER, null), session);
	}

	/** The YouTube transformer instances without an account: [0] the instance id, [1] its name. */
	public List<String[]> retrieveUnmappedYouTubeTransformerName(SecuritySession session) throws BaseTeamsException {
		List<String[]> unmapped = new ArrayList<String[]>();
		for (TransformerInstance instance : instances(session)) {
			if (!mappings().containsKey(instance.getId().asString())) unmapped.add(new String[] { instance.getId().asString(), instance.getName() });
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
		for (TransformerInstance instance : instances(session)) {
			if (instance.getId().asString().equals(id)) {
				if (credentials.getRefreshToken() == null) throw new BaseTeamsException("message.error.youtube.token", "No refresh token for " + id);
				credentials.setTransformerName(instance.getName());
				mappings().put(id, credentials);
				return;
			}
		}
		throw new BaseTeamsException("message.error.youtube.transformer", "No YouTube transformer instance " + id);
	}

	public boolean deleteYouTubeMappingInfo(TeamsIdentifier transformerInstanceId, SecuritySession session) throws BaseTeamsException {
		return mappings().remove(transformerInstanceId.asString()) != null;
	}
}
