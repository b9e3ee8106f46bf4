/*
 * Runs on a worker thread to write media analysis results into one asset's metadata and to record
 * the outcome on its queue entry. It reaches every remote service by JNDI lookup on a context
 * built by getContext(). The caller must set the security session, queue entry, asset JSON and
 * content type through the setters before run(). run() selects the image or video field mapping
 * and locks the asset with up to five attempts. It then has MediaAnalysisMetadataHelper fill the
 * metadata, collects speaker-face results from futures and saves. The finally block persists the
 * queue entry, rolls back saved speaker content on exception, unlocks, logs out and closes the
 * context, each step guarded separately.
 */
package com.weldero.mediaanalysis.servlet;

import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.content.interfaces.AssetContentService;
import com.eldanex.asset.interfaces.AssetService;
import com.eldanex.asset.metadata.interfaces.AssetMetadataService;
import com.eldanex.common.ejb.JNDIConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefData;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataValue;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.interfaces.AuthenticationService;
import com.eldanex.system.interfaces.SystemService;
import com.weldero.mediaanalysis.MAProcessThreadOutput;
import com.weldero.mediaanalysis.MediaAnalysisMetadataBuilder;
import com.weldero.mediaanalysis.MediaAnalysisMetadataHelper;
import com.weldero.mediaanalysis.MediaAnalysisQueue;
import com.weldero.mediaanalysis.MediaAnalysisQueueStatus;
import com.weldero.mediaanalysis.interfaces.MediaAnalysisService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;

/**
 * Holds the inputs for a single queue entry in its fields, and run() processes that entry.
 */
public class AsyncMAResponseQueueTomEEProcessor implements Runnable{
	
	private static final Log	log	= LogFactory.getLog(AsyncMAResponseQueueTomEEProcessor.class);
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
		// The service references are looked up inside the try and stay null if their lookup step
		// is never reached. The finally block checks assetService for this.
		AssetService assetService = null;
		SystemService systemService = null;
		AssetContentService assetContentService = null;
		Context ctx = null;
		Map <String, TeamsIdentifier> fieldsToAttributesMap = null;
		JSONObject metadataJsonObj = null;
		int retryCount = 0;
		AssetMetadataService metadataService = null;
		MediaAnalysisMetadataHelper metadataHelper = null;
		List<TeamsIdentifier> savedContentIdList = new ArrayList<TeamsIdentifier>();
		boolean isthrownException = false;
		try {
			// The context is created before anything else. If creation throws, ctx stays null and
			// finally skips both the queue update and the context close.
			ctx = this.getContext();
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
			
			// The asset service is looked up again on every attempt. A failed lock increments
			// retryCount and sleeps 60 s, including after the fifth failure. A successful lock
			// processes the asset and breaks out of the loop.
			while(retryCount < MAX_RETRY_COUNT){
				assetService = (AssetService) ctx.lookup(JNDIConstants.EJB_JNDI_REMOTE_PREFIX + "/AssetBean!com.eldanex.asset.interfaces.AssetService");
				BulkAssetResult result = assetService.lockAssets(queue.getAssetId().asAssetIdArray(), securitySession);
				if(!result.isSuccessful()){
					retryCount++;
					Thread.sleep(60000L);
				}
				else{
					if (null != queue){
						metadataService=(AssetMetadataService)ctx.lookup(JNDIConstants.EJB_JNDI_REMOTE_PREFIX + "/AssetMetadataBean!com.eldanex.asset.metadata.interfaces.AssetMetadataService");
			        	// Only the fields named in the mapping are retrieved. Element 0 of the
			        	// result is the only collection used below.
			        	MetadataCollection[] metadataMediaAnalysisCollection = metadataService.retrieveMetadataForAssets(queue.getAssetId().asAssetIdArray(), fieldsToAttributesMap.values().toArray(new TeamsIdentifier[0]), null, securitySession);			        	
			        	PrefDataId prefDataId = new PrefDataId("IMPORT", "SERVER", "DEFAULT_CONTENT_MANAGER_ID");			        	
			        	systemService = (SystemService) ctx.lookup(JNDIConstants.EJB_JNDI_REMOTE_PREFIX + "/SystemBean!com.eldanex.system.interfaces.SystemService");
						PrefData prefData = systemService.retrieveSystemSettingsByPrefDataId(prefDataId, securitySession);
			        	String defaultContentManagerId = prefData.getValue();
			        	prefDataId = new PrefDataId("IMPORT", "SERVER", "VIDEO_SPEAKER_CONTENT_MANAGER_ID");
			        	prefData = systemService.retrieveSystemSettingsByPrefDataId(prefDataId, securitySession);
			        	String videoSpeakerContentManagerId = prefData.getValue();
			        	// A blank video speaker content manager setting falls back to the default
			        	// import content manager ID.
			        	if(StringUtils.isBlank(videoSpeakerContentManagerId)){
			        		videoSpeakerContentManagerId = defaultContentManagerId;
			        	}
			        	
			        	metadataHelper = new MediaAnalysisMetadataHelper(metadataMediaAnalysisCollection[0], assetJsonObj, metadataJsonObj, securitySession, fieldsToAttributesMap, videoSpeakerContentManagerId);
			        	// The MA details table is updated with the queue entry ID only for images.
			        	if(contentType.equals("BITMAP")){
			        		metadataHelper.updateMADetailsTable(queue.getId());
			        	}
			        	metadataHelper.setMediaAnalysisMetadata();
			        	// The content service is looked up here, after the metadata is set. The
			        	// finally block uses this reference to delete saved speaker content.
			        	assetContentService = (AssetContentService)ctx.lookup(JNDIConstants.EJB_JNDI_REMOTE_PREFIX + "/AssetContentBean!com.eldanex.asset.content.interfaces.AssetContentService");  
			        	metadataHelper.monitorVideoSpeakerContent();			        	
			        	List<Future<MAProcessThreadOutput>> resultList = metadataHelper.getResultList();
			        	MetadataTableField tableField = (MetadataTableField) metadataMediaAnalysisCollection[0].findElementById(new TeamsIdentifier("ELDANEX.FIELD.MEDIAANALYSIS.SPEAKER.FACE.ID"));
			        	// future.get() blocks until each speaker task finishes. A failed task
			        	// still adds a null value, so the table gets one value per task, in
			        	// result-list order. A successful task's standard output becomes the value
			        	// and is recorded in savedContentIdList for rollback.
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
			        	metadataService.saveMetadataForAssets(queue.getAssetId().asAssetIdArray(), metadataMediaAnalysisCollection[0].getAllMetadataFields(), securitySession);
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
			log.error("Failed to populate the metadata required for Media Analysis!", e);
			// Marks the entry ERROR with the exception message and sets the flag that triggers the
			// content rollback in finally.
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
				// The end time is always set on the entry, but the entry is written back only when
				// a context exists, through a MediaAnalysisService looked up on it.
				queue.setEndTime(Calendar.getInstance().getTime());
				if(ctx != null){
					MediaAnalysisService service = (MediaAnalysisService) ctx.lookup(JNDIConstants.EJB_JNDI_REMOTE_PREFIX + "/MediaAnalysisBean!com.weldero.mediaanalysis.interfaces.MediaAnalysisService");
					service.updateAssetinQueue(queue, securitySession);
				}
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
					// empty if the failure came before the futures loop. Any exception is only
					// logged.
					assetContentService.deleteContent(savedContentIdList, securitySession);
				}catch(Exception e){
					log.warn("An error occured deleting the videoSpeaker thumbnail files " + e.getMessage());
				}
			}
			try {
				// Unlock is attempted only if the asset service lookup succeeded at least once,
				// even when that attempt's lock failed.
				if (assetService != null) {
					assetService.unlockAssets(queue.getAssetId().asAssetIdArray(), securitySession);
				}
			} catch (Throwable t) {
				log.warn("An error occurred while unlocking the asset " + t.getMessage());
			}
			try {
				if (securitySession != null) {  
					// The authentication service is looked up here, and the caller's session is
					// logged out whatever the outcome.
					AuthenticationService authService = (AuthenticationService) ctx.lookup(JNDIConstants.EJB_JNDI_REMOTE_PREFIX + "/AuthenticationBean!com.eldanex.security.session.interfaces.AuthenticationService");
					authService.logout(securitySession); 
				}
			} catch (Throwable t) {
				log.warn("An error occurred while logging out the session " + t.getMessage());
			}
			if(ctx != null){
				try{
					// The context is closed last, after every lookup that uses it.
					ctx.close();
				}catch(NamingException e){
					log.warn("An error occured closing the naming context " + e.getMessage());
				}
			}
		}
		
		log.debug(" << Async processing of saving metadata of Media analysis");
	}	
	
	/**
	 * Builds an InitialContext whose factory class and provider URL come from the JNDI/CONFIG
	 * preferences, with "jboss.naming.client.ejb.context" set to true. A NamingException
	 * propagates to run(), where the Throwable handler catches it.
	 */
	private Context getContext() throws NamingException {
		Context ctx = null;
		final Hashtable<String, Object> properties = new Hashtable<String, Object>();
		properties.put(Context.INITIAL_CONTEXT_FACTORY, Preferences.getPreference("JNDI", "CONFIG", "INITIAL_CONTEXT_FACTORY"));
		properties.put(Context.PROVIDER_URL, Preferences.getPreference("JNDI", "CONFIG", "PROVIDER_HOST"));
	    properties.put("jboss.naming.client.ejb.context", true);	    
	    ctx = new InitialContext(properties);
	    
	    return ctx;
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
