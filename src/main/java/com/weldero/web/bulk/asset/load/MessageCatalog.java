/*
 * User-facing title and message strings for the asset importer screens. The delete and update
 * actions pass ASSET_IMPORTER_JOB_UNABLE_TO_DELETE as the message of the exception they throw.
 */
package com.weldero.web.bulk.asset.load;

public class MessageCatalog {
	
	public static final String ASSET_IMPORTER_TITLE = "Asset Importer Jobs";
    public static final String ASSET_IMPORTER_JOB_TITLE = "New Asset Importer Job";
    public static final String ASSET_IMPORTER_JOB_DETAIL_TITLE = "Asset Importer Job Detail";
    public static final String ASSET_IMPORTER_HELP_TEXT = "Asset Importer Jobs Tips";
    
    public static final String NO_ASSER_IMPORTER_IMPORT_JOBS = "No Asset Import Jobs";
	public static final String ASSET_IMPORTER_JOB_DELETE_CONFIRMATION_MESSAGE="Are you sure you want to delete this Asset Importer Job?";
	/**
	 * The update action also throws with this message when the job is not a completed validation
	 * job.
	 */
	public static final String ASSET_IMPORTER_JOB_UNABLE_TO_DELETE="Selected Asset Importer Job can not be deleted as the job is in progress";

}
