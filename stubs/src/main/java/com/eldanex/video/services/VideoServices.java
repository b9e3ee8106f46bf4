package com.eldanex.video.services;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;
import com.eldanex.video.VideoConstants.VideoTranscodeStatus;
import com.eldanex.video.VideoJobRetrievalRequest;
import com.eldanex.video.VideoJobRetrievalRequest.CriteriaType;
import com.eldanex.video.transcode.helper.VideoJobDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server: the transcode jobs of video assets (store map "videoJobs", by
 * asset id). The jobs come from the server's imports, so they are seed rows
 * ("videojob asset=..;job=transcode job id;name=..;user=..;date=yyyy-MM-dd;status=..;error=..").
 */
public class VideoServices {

	private static final VideoServices instance = new VideoServices();

	static {
		for (Map<String, String> row : Store.seedRows("videojob")) {
			VideoJobDetail job = new VideoJobDetail();
			job.setAssetId(row.get("asset"));
			job.setTranscodeJobId(row.get("job"));
			job.setAssetName(row.get("name"));
			job.setImportUser(row.get("user"));
			try {
				job.setImportDate(new SimpleDateFormat("yyyy-MM-dd").parse(row.get("date")));
			} catch (ParseException e) {
				throw new IllegalStateException("videojob " + row, e);
			}
			job.setStatus(VideoTranscodeStatus.valueOf(row.get("status")));
			job.setErrorMessage(row.get("error"));
			jobs().put(job.getAssetId(), job);
		}
	}

	public static VideoServices getInstance() {
		return instance;
	}

	public static Map<String, VideoJobDetail> jobs() {
		return Store.map("videoJobs");
	}

	/** Submits the failed jobs of the assets again; a job that has not failed is left as it is. */
	public BulkAssetResult regenerateVideoProxies(List<AssetIdentifier> assetIds, SecuritySession session) throws BaseTeamsException {
		return setStatus(assetIds, VideoTranscodeStatus.NEW);
	}

	public void updateTranscodeJobStatus(List<AssetIdentifier> assetIds, VideoTranscodeStatus status, SecuritySession session)
			throws BaseTeamsException {
		if (setStatus(assetIds, status).getResultCode() == 2) {
			throw new BaseTeamsException("message.error.video.nojob", "No failed transcode job for " + assetIds);
		}
	}

	private static BulkAssetResult setStatus(List<AssetIdentifier> assetIds, VideoTranscodeStatus status) {
		List<AssetIdentifier> failed = new ArrayList<AssetIdentifier>();
		synchronized (jobs()) {
			for (AssetIdentifier id : assetIds) {
				VideoJobDetail job = jobs().get(id.asString());
				if (job != null && job.getStatus() == VideoTranscodeStatus.ERROR) job.setStatus(status);
				else failed.add(id);
			}
		}
		return new BulkAssetResult(failed, assetIds.size());
	}

	public int retrieveVideoJobsByStatusCount(VideoJobRetrievalRequest request, SecuritySession session) throws BaseTeamsException {
		return find(request).size();
	}

	public List<VideoJobDetail> retrieveVideoJobsByStatus(VideoJobRetrievalRequest request, int start, int size, SecuritySession session)
			throws BaseTeamsException {
		List<VideoJobDetail> found = find(request);
		return new ArrayList<VideoJobDetail>(found.subList(Math.min(Math.max(start, 0), found.size()), Math.min(Math.max(start, 0) + size, found.size())));
	}

	/** The jobs of the status that match the search (a name or user containing the value), sorted. */
	private static List<VideoJobDetail> find(VideoJobRetrievalRequest request) {
		String value = request.getSearchCriteriaValue() == null ? null : request.getSearchCriteriaValue().toLowerCase();
		List<VideoJobDetail> found = new ArrayList<VideoJobDetail>();
		synchronized (jobs()) {
			for (VideoJobDetail job : jobs().values()) {
				if (job.getStatus() != request.getStatus()) continue;
				String text = request.getSearchCriteria() == CriteriaType.IMPORT_USER ? job.getImportUser() : job.getAssetName();
				if (value == null || text.toLowerCase().contains(value)) found.add(job);
			}
		}
		Comparator<VideoJobDetail> order = request.getSortCriteria() == CriteriaType.IMPORT_USER
				? Comparator.comparing(VideoJobDetail::getImportUser, String.CASE_INSENSITIVE_ORDER)
				: request.getSortCriteria() == CriteriaType.IMPORT_DT ? Comparator.comparing(VideoJobDetail::getImportDate)
						: Comparator.comparing(VideoJobDetail::getAssetName, String.CASE_INSENSITIVE_ORDER);
		found.sort(request.getSortOrder() == VideoJobRetrievalRequest.SortOrder.DESC ? order.reversed() : order);
		return found;
	}
}
