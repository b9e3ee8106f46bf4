package com.weldero.mediaanalysis;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Stand-in for the backend server: the metadata mapping of analysis results, read from
 * standin-media-analysis-mapping.json: for images and for videos, the result attribute to the id
 * of the metadata field that takes its values.
 */
public class MediaAnalysisMetadataBuilder {

	private static final MediaAnalysisMetadataBuilder instance = new MediaAnalysisMetadataBuilder();

	private JSONObject image, video;

	public static MediaAnalysisMetadataBuilder getInstance() {
		return instance;
	}

	public synchronized void initialize() throws BaseTeamsException {
		if (image != null) return;
		try (Reader in = new InputStreamReader(getClass().getResourceAsStream("/standin-media-analysis-mapping.json"), StandardCharsets.UTF_8)) {
			JSONObject mapping = (JSONObject) new JSONParser().parse(in);
			image = (JSONObject) mapping.get("image");
			video = (JSONObject) mapping.get("video");
		} catch (Exception e) {
			throw new BaseTeamsException("message.error.media.analysis.mapping", "The metadata mapping can't be read", e);
		}
	}

	public JSONObject getImageFieldsMappingJsonObj() {
		return image;
	}

	public JSONObject getVideoFieldsMappingJsonObj() {
		return video;
	}

	public Map<String, TeamsIdentifier> getImageFieldsToAttributesMap() {
		return fields(image);
	}

	public Map<String, TeamsIdentifier> getVideoFieldsToAttributesMap() {
		return fields(video);
	}

	private static Map<String, TeamsIdentifier> fields(JSONObject mapping) {
		if (mapping == null) return null;
		Map<String, TeamsIdentifier> fields = new LinkedHashMap<String, TeamsIdentifier>();
		for (Object attribute : mapping.keySet()) fields.put((String) attribute, new TeamsIdentifier((String) mapping.get(attribute)));
		return fields;
	}
}
