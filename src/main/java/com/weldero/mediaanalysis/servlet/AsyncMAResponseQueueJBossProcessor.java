/*
 * Runs on a worker thread to write media analysis results into one asset's metadata and to record
 * the outcome on its queue entry. The caller must set the security session, queue entry, asset
 * JSON and content type through the setters before run(), which only reads them. run() picks the
 * image or video field mapping from MediaAnalysisMetadataBuilder and tries to lock the asset,
 * retrying on failure. It then has MediaAnalysisMetadataHelper fill the metadata, collects
 * speaker-face results from the helper's futures and saves. The finally block attempts to persist
 * the queue entry, roll back saved speaker content on exception, unlock the asset and log the
 * session out, each step guarded separately.
 */
package com.weldero.mediaanalysis.servlet;

import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.content.services.AssetContentServices;
import com.eldanex.asset.metadata.services.AssetMetadataServices;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefData;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataValue;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.system.services.SystemServices;
import com.weldero.mediaanalysis.MAProcessThreadOutput;
import com.weldero.mediaanalysis.MediaAnalysisMetadataBuilder;
import com.weldero.mediaanalysis.MediaAnalysisMetadataHelper;
import com.weldero.mediaanalysis.MediaAnalysisQueue;
import com.weldero.mediaanalysis.MediaAnalysisQueueStatus;
import com.weldero.mediaanalysis.services.MediaAnalysisServices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;

/**
 * Holds the inputs for a single queue entry in its fields, and run() processes that entry.
 */
public class AsyncMAResponseQueueJBossProcessor implements Runnable{
	
	private static final Log	log	= LogFactory.getLog(AsyncMAResponseQueueJBossProcessor.class);
	/**
	 * Number of lock attempts. With a 60-second sleep after each failure, a locked asset is
	 * retried for about five minutes (5 × 60000 ms) before the entry is marked ERROR.
	 */
	private int MAX_RETRY_COUNT = 5;
	private SecuritySession securitySession = null;
	private MediaAnalysisQueue queue = null;
	private JSONObject assetJsonObj = null;
	private String contentType = null;



	public void run() {
		log.debug(" >> Async processing of saving metadata of Media analysis");
		Map <String, TeamsIdentifier> fieldsToAttributesMap = null;
		JSONObject metadataJsonObj = null;
		int retryCount = 0;
		MediaAnalysisMetadataHelper metadataHelper = null;
		List<TeamsIdentifier> savedContentIdList = new ArrayList<TeamsIdentifier>();
		boolean isthrownException = false;
		try {
			// The builder is initialized on every run, before its mappings are read.
			MediaAnalysisMetadataBuilder.getInstance().initialize();
			// Only "BITMAP" and "VIDEO" select a mapping. Any other value leaves both variables
			// null, so the check below throws and the entry is marked ERROR. A null contentType
			// throws NullPointerException here, which the Throwable handler catches.
			if(contentType.equals("BITMAP")){
				fieldsToAttributesMap = MediaAnalysisMetadataBuilder.getInstance().getImageFieldsToAttributesMap();
				metadataJsonObj = MediaAnalysisMetadataBuilder.getInstance().getImageFieldsMappingJsonObj();
			}
			if(contentType.equals("VIDEO")){
				fieldsToAttributesMap = MediaAnalysisMetadataBuilder.getInstance().getVideoFieldsToAttributesMap();
				metadataJsonObj = MediaAnalysisMetadataBuilder.getInstance().getVideoFieldsMappingJsonObj();
			}
			if (metadataJsonObj == null || fieldsToAttributesMap == null) {
				log.error("Error while loading the " + "Metadata mapping configuration file");
				throw new BaseTeamsException("Error while loading the " + "Metadata mapping configuration file", "Error while loading the " + "Metadata mapping configuration file");
			}
			
			// Each failed lock increments retryCount and sleeps 60 s, including after the fifth
			// failure. A successful lock processes the asset and breaks out of the loop.
			while(retryCount < MAX_RETRY_COUNT){
				BulkAssetResult result = AssetServices.getInstance().lockAssets(queue.getAssetId().asAssetIdArray(), securitySession);
				if(!result.isSuccessful()){
					retryCount++;
					Thread.sleep(60000L);
				}
				else{
					if (null != queue){
			        	// Only the fields named in the mapping are retrieved. Element 0 of the
			        	// result is the only collection used below.
			        	MetadataCollection[] metadataMediaAnalysisCollection = AssetMetadataServices.getInstance().retrieveMetadataForAssets(queue.getAssetId().asAssetIdArray(), fieldsToAttributesMap.values().toArray(new TeamsIdentifier[0]), null, securitySession);
			        	PrefDataId prefDataId = new PrefDataId("IMPORT", "SERVER", "DEFAULT_CONTENT_MANAGER_ID");
						PrefData prefData = SystemServices.getInstance().retrieveSystemSettingsByPrefDataId(prefDataId, securitySession);
			        	String defaultContentManagerId = prefData.getValue();
			        	prefDataId = new PrefDataId("IMPORT", "SERVER", "VIDEO_SPEAKER_CONTENT_MANAGER_ID");
			        	prefData = SystemServices.getInstance().retrieveSystemSettingsByPrefDataId(prefDataId, securitySession);
			        	String speakerContentManagerId = prefData.getValue();
			        	// A blank speaker content manager setting falls back to the default import
			        	// content manager ID.
			        	if(StringUtils.isBlank(speakerContentManagerId)){
			        		speakerContentManagerId = defaultContentManagerId;
			        	}
			        	
			        	metadataHelper = new MediaAnalysisMetadataHelper(metadataMediaAnalysisCollection[0], assetJsonObj, metadataJsonObj, securitySession, fieldsToAttributesMap, speakerContentManagerId);
			        	// The MA details table is updated with the queue entry ID only for images.
			        	if(contentType.equals("BITMAP")){
			        		metadataHelper.updateMADetailsTable(queue.getId());
			        	}
			        	metadataHelper.setMediaAnalysisMetadata();
			        	metadataHelper.monitorVideoSpeakerContent();			        	
			        	List<Future<MAProcessThreadOutput>> resultList = metadataHelper.getResultList();
			        	MetadataTableField tableField = (MetadataTableField) metadataMediaAnalysisCollection[0].findElementById(new TeamsIdentifier("ELDANEX.FIELD.MEDIAANALYSIS.SPEAKER.FACE.ID"));
			        	// future.get() blocks until each speaker task finishes. A failed task
			        	// still adds a null value, so the table gets one value per task, in
			        	// result-list order. A successful task's standard output becomes the value
			        	// and is also recorded in savedContentIdList, so it can be deleted if a
			        	// later step throws.
			        	for(Future<MAProcessThreadOutput> future : resultList) {
							MetadataValue value = new MetadataValue(); 
							Boolean status = future.get().getStatus();
							if(!status){
								value.setValue(null);								
			        		}else{								
								value.setValue(future.get().getStandardOutContents());	
								savedContentIdList.add(new TeamsIdentifier(future.get().getStandardOutContents()));
			        		}
							tableField.addValue(value);
						}
			        	// Saving happens only after every future has been resolved. After that the
			        	// entry is marked COMPLETED and the loop is left.
			        	AssetMetadataServices.getInstance().saveMetadataForAssets(queue.getAssetId().asAssetIdArray(), metadataMediaAnalysisCollection[0].getAllMetadataFields(), securitySession);
			        	queue.setErrorDetails("Analysis Completed!");
			        	queue.setStatus(MediaAnalysisQueueStatus.COMPLETED);
			        	break;
			        }
				}
			}	
			// True only when all five lock attempts failed, because a successful attempt breaks
			// out with retryCount below the limit.
			if(retryCount == MAX_RETRY_COUNT){
				queue.setErrorDetails("Saving Analysis data failed due to locked by some other user!");
		        queue.setStatus(MediaAnalysisQueueStatus.ERROR);	        	
			}
			
		}catch (BaseTeamsException e) {						
			// Marks the entry ERROR with the exception message and sets the flag that triggers the
			// content rollback in finally.
			log.error("Failed to populate the metadata required for Media Analysis!", e);
			queue.setStatus(MediaAnalysisQueueStatus.ERROR);
			queue.setErrorDetails(e.getMessage());
			isthrownException = true;
		} catch (Throwable t) {
			log.error("Task execution failed: " + t, t);
			queue.setStatus(MediaAnalysisQueueStatus.ERROR);
			queue.setErrorDetails(t.getMessage());
			isthrownException = true;
		}finally{
			try {	
				// Each cleanup step has its own try, so a failure in one does not skip the
				// rollback, unlock and logout that follow.
				queue.setEndTime(Calendar.getInstance().getTime());
				MediaAnalysisServices.getInstance().updateAssetinQueue(queue, securitySession);
				if(metadataHelper == null){
					// If the failure came before the helper was built, a helper with null inputs
					// is created just to call updateUOISMADate. This way that update is attempted
					// whatever the outcome.
					metadataHelper = new MediaAnalysisMetadataHelper(null, null, null, securitySession, null, null);
				}
				metadataHelper.updateUOISMADate(queue.getAssetId());
			} catch (BaseTeamsException e) {
				// Log any error while updating queue status
				log.warn("An error occurred while updating queue status");
				LogUtils.logException(e, null, false);
			} catch (Throwable t) {
				log.error("Task execution failed: " + t, t);
			}
			
			if(isthrownException){
				//rollback all content that has been saved
				try{
					// Deletes the content IDs recorded from successful speaker tasks. The list is
					// empty if the failure came before the futures loop.
					AssetContentServices.getInstance().deleteContent(savedContentIdList, securitySession);
				}catch(Exception e){
					log.warn("An error occured deleting the videoSpeaker thumbnail files " + e.getMessage());
				}
			}
			try {
				// Unlock is attempted even when the lock was never acquired. A failure here is
				// only logged.
				AssetServices.getInstance().unlockAssets(queue.getAssetId().asAssetIdArray(), securitySession);
			} catch (Throwable t) {
				log.warn("An error occurred while unlocking the asset " + t.getMessage());
			}
			try {
				if (securitySession != null) {  
					// The caller-supplied session is logged out at the end of every run, whatever
					// the outcome.
					AuthenticationServices.getInstance().logout(securitySession); 
				}
			} catch (Throwable t) {
				log.warn("An error occurred while logging out the session " + t.getMessage());
			}
		}
		
		log.debug(" << Async processing of saving metadata of Media analysis");
	}	

	//Getter setter methods
	public SecuritySession getSecuritySession() {
		return securitySession;
	}

	/**
	 * The setters must be called before run(), which dereferences queue and contentType without
	 * null checks.
	 */
	public void setSecuritySession(SecuritySession securitySession) {
		this.securitySession = securitySession;
	}

	public MediaAnalysisQueue getQueue() {
		return queue;
	}

	public void setQueue(MediaAnalysisQueue queue) {
		this.queue = queue;
	}

	public JSONObject getAssetJsonObj() {
		return assetJsonObj;
	}

	public void setAssetJsonObj(JSONObject assetJsonObj) {
		this.assetJsonObj = assetJsonObj;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
