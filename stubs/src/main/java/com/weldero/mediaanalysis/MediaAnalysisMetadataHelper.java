package com.weldero.mediaanalysis;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.content.services.AssetContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataValue;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in for the backend server: applies an analysis result (JSON) to an asset's metadata
 * collection by the mapping, saves the faces of video speakers as content of the speaker content
 * manager (in the background) and records the result and the analysis date of the asset.
 */
public class MediaAnalysisMetadataHelper {

	private final MetadataCollection collection;
	private final JSONObject result;
	private final Map<String, TeamsIdentifier> fields;
	private final String speakerContentManagerId;
	private final List<Future<MAProcessThreadOutput>> resultList = new ArrayList<Future<MAProcessThreadOutput>>();

	public MediaAnalysisMetadataHelper(MetadataCollection collection, JSONObject result, JSONObject mapping, SecuritySession session,
			Map<String, TeamsIdentifier> fields, String speakerContentManagerId) {
		this.collection = collection;
		this.result = result;
		this.fields = fields;
		this.speakerContentManagerId = speakerContentManagerId;
	}

	/** Keeps the whole result as the details row of the queue entry. */
	public void updateMADetailsTable(long queueId) {
		Store.map("maDetails").put(queueId, result.toJSONString());
	}

	/** Sets each mapped field to the result's value(s) of its attribute; lists of objects are left to the tasks. */
	public void setMediaAnalysisMetadata() {
		for (Map.Entry<String, TeamsIdentifier> e : fields.entrySet()) {
			Object value = result.get(e.getKey());
			List<Object> values = new ArrayList<Object>();
			if (value instanceof JSONArray) values.addAll((JSONArray) value);
			else if (value != null) values.add(value);
			if (values.isEmpty() || values.get(0) instanceof JSONObject) continue;
			MetadataTableField field = (MetadataTableField) collection.findElementById(e.getValue());
			field.getValues().clear();
			for (Object v : values) {
				MetadataValue metadataValue = new MetadataValue();
				metadataValue.setValue(String.valueOf(v));
				field.addValue(metadataValue);
			}
		}
	}

	/** Saves each speaker's face ("speakers": [{"face": ...}]) as content in the background; one task a speaker. */
	public void monitorVideoSpeakerContent() {
		if (!(result.get("speakers") instanceof JSONArray)) return;
		ExecutorService executor = Executors.newFixedThreadPool(2);
		for (Object speaker : (JSONArray) result.get("speakers")) {
			final Object face = speaker instanceof JSONObject ? ((JSONObject) speaker).get("face") : null;
			resultList.add(executor.submit(new Callable<MAProcessThreadOutput>() {
				public MAProcessThreadOutput call() {
					if (face == null) return new MAProcessThreadOutput(false, "The speaker has no face.");
					TeamsIdentifier contentId = new TeamsIdentifier("content-" + Store.nextId());
					AssetContentServices.contents().put(contentId, speakerContentManagerId + ":" + face);
					return new MAProcessThreadOutput(true, contentId.asString());
				}
			}));
		}
		executor.shutdown();
	}

	public List<Future<MAProcessThreadOutput>> getResultList() {
		return resultList;
	}

	public void updateUOISMADate(AssetIdentifier assetId) {
		Store.map("assetAnalysisDate").put(assetId, new Date());
	}
}
