package com.weldero.mediaanalysis.services;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;
import com.weldero.mediaanalysis.MediaAnalysisConfidenceThreshold;
import com.weldero.mediaanalysis.MediaAnalysisJobRetrievalRequest;
import com.weldero.mediaanalysis.MediaAnalysisJobRetrievalRequest.CriteriaType;
import com.weldero.mediaanalysis.MediaAnalysisQueue;
import com.weldero.mediaanalysis.MediaAnalysisQueueStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the backend server: the media analysis queue and the confidence thresholds. Jobs
 * sent to the analysis service and the thresholds' names come from the seed rows "maqueue" and
 * "maconfidence"; an asset (re)submitted here is handed to the analysis service at once, so its
 * entry is INPROGRESS with a new job id until the service calls back.
 */
public class MediaAnalysisServices {

	private static final MediaAnalysisServices instance = new MediaAnalysisServices();

	static {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			for (Map<String, String> row : Store.seedRows("maqueue")) {
				AssetIdentifier assetId = new AssetIdentifier(row.get("asset"));
				Asset asset = AssetServices.assets().get(assetId.asString());
				MediaAnalysisQueue entry = new MediaAnalysisQueue(Long.parseLong(row.get("id")), row.get("jobId"), assetId,
						asset == null ? null : asset.getName(), row.get("user"));
				entry.setStatus(MediaAnalysisQueueStatus.valueOf(row.get("status")));
				entry.setErrorDetails(row.get("error"));
				entry.setQueuedTime(format.parse(row.get("queued")));
				entry.setStartTime(format.parse(row.get("started")));
				if (row.get("ended") != null) entry.setEndTime(format.parse(row.get("ended")));
				queue().put(entry.getId(), entry);
			}
		} catch (ParseException e) {
			throw new IllegalStateException("maqueue seed row with a bad date", e);
		}
		for (Map<String, String> row : Store.seedRows("maconfidence")) {
			thresholds().put(row.get("name"), Float.valueOf(row.get("value")));
		}
	}

	public static MediaAnalysisServices getInstance() {
		return instance;
	}

	private static Map<Long, MediaAnalysisQueue> queue() {
		return Store.map("maQueue");
	}

	private static Map<String, Float> thresholds() {
		return Store.map("maConfidence");
	}

	public List<MediaAnalysisConfidenceThreshold> retrieveAllConfidenceThresholds(SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		List<MediaAnalysisConfidenceThreshold> list = new ArrayList<MediaAnalysisConfidenceThreshold>();
		synchronized (thresholds()) {
			for (Map.Entry<String, Float> e : new TreeMap<String, Float>(thresholds()).entrySet()) {
				list.add(new MediaAnalysisConfidenceThreshold(e.getKey(), e.getValue()));
			}
		}
		return list;
	}

	/** Sets each threshold; a confidence is between 0 and 1, and one out of range saves none. */
	public void updateAllConfidenceThresholds(Map<String, Float> values, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		for (Map.Entry<String, Float> e : values.entrySet()) {
			if (e.getValue() == null || e.getValue() < 0f || e.getValue() > 1f) {
				throw new BaseTeamsException("message.error.media.analysis.confidence.range", "The confidence of " + e.getKey() + " must be between 0 and 1.");
			}
		}
		thresholds().putAll(values);
	}

	/** Sends each asset for analysis; an asset already in progress is sent again only when reprocess is set. */
	public void addAssetstoQueue(List<AssetIdentifier> assetIds, boolean reprocess, SecuritySession session) throws BaseTeamsException {
		for (AssetIdentifier assetId : assetIds) {
			Asset asset = AssetServices.getInstance().retrieveAsset(assetId, null, session);
			if (!reprocess && inProgress(assetId)) continue;
			long id = Store.nextId();
			MediaAnalysisQueue entry = new MediaAnalysisQueue(id, "rma-job-" + id, assetId, asset.getName(), session.getLoginName());
			entry.setStatus(MediaAnalysisQueueStatus.INPROGRESS);
			entry.setQueuedTime(new Date());
			entry.setStartTime(entry.getQueuedTime());
			queue().put(id, entry);
		}
	}

	private boolean inProgress(AssetIdentifier assetId) {
		synchronized (queue()) {
			for (MediaAnalysisQueue entry : queue().values()) {
				if (entry.getAssetId().equals(assetId) && entry.getStatus() == MediaAnalysisQueueStatus.INPROGRESS) return true;
			}
		}
		return false;
	}

	public int retrieveJobsCountByStatus(MediaAnalysisJobRetrievalRequest request, SecuritySession session) throws BaseTeamsException {
		return find(request, session).size();
	}

	public List<MediaAnalysisQueue> retrieveJobsByStatus(MediaAnalysisJobRetrievalRequest request, int startIndex, int size,
			SecuritySession session) throws BaseTeamsException {
		List<MediaAnalysisQueue> found = find(request, session);
		int from = Math.max(0, Math.min(startIndex, found.size()));
		return new ArrayList<MediaAnalysisQueue>(found.subList(from, Math.min(found.size(), from + size)));
	}

	/** The entries of the request's status that match its search, in its sort order. */
	private List<MediaAnalysisQueue> find(final MediaAnalysisJobRetrievalRequest request, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		String value = request.getSearchCriteriaValue() == null ? null : request.getSearchCriteriaValue().toLowerCase();
		List<MediaAnalysisQueue> found = new ArrayList<MediaAnalysisQueue>();
		synchronized (queue()) {
			for (MediaAnalysisQueue entry : queue().values()) {
				if (request.getStatus() != null && entry.getStatus() != request.getStatus()) continue;
				if (value != null && request.getSearchCriteria() == CriteriaType.ASSET_ID && !entry.getAssetId().asString().toLowerCase().contains(value)) continue;
				if (value != null && request.getSearchCriteria() == CriteriaType.ASSET_NAME
						&& (entry.getAssetName() == null || !entry.getAssetName().toLowerCase().contains(value))) continue;
				found.add(new MediaAnalysisQueue(entry));
			}
		}
		final CriteriaType sort = request.getSortCriteria() == null ? CriteriaType.START_DT : request.getSortCriteria();
		Comparator<MediaAnalysisQueue> order = new Comparator<MediaAnalysisQueue>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public int compare(MediaAnalysisQueue a, MediaAnalysisQueue b) {
				Comparable x = key(a, sort), y = key(b, sort);
				return x == null ? (y == null ? 0 : 1) : y == null ? -1 : x.compareTo(y);
			}
		};
		Collections.sort(found, request.getSortOrder() == MediaAnalysisJobRetrievalRequest.SortOrder.DESC ? Collections.reverseOrder(order) : order);
		return found;
	}

	private static Comparable<?> key(MediaAnalysisQueue entry, CriteriaType sort) {
		switch (sort) {
		case ASSET_ID: return entry.getAssetId().asString();
		case ASSET_NAME: return entry.getAssetName();
		case QUEUE_STATUS: return entry.getStatus().name();
		case QUEUED_DT: return entry.getQueuedTime();
		case END_DT: return entry.getEndTime();
		default: return entry.getStartTime();
		}
	}

	/** The entry of an analysis job, or null. */
	public MediaAnalysisQueue retrieveAssetbyJobId(String jobId, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		synchronized (queue()) {
			for (MediaAnalysisQueue entry : queue().values()) {
				if (entry.getJobId().equals(jobId)) return new MediaAnalysisQueue(entry);
			}
		}
		return null;
	}

	public void updateAssetinQueue(MediaAnalysisQueue entry, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		if (!queue().containsKey(entry.getId())) throw new BaseTeamsException("message.error.media.analysis.queue.not-found", "No queue entry " + entry.getId());
		queue().put(entry.getId(), new MediaAnalysisQueue(entry));
	}
}
