/*
 * Names shared by the asset importer web actions and their views: request attribute and parameter
 * keys, job type and status strings, forward names and the sample template file name.
 * DisplayAssetImporterJobDetailAction reads the job id through ASSET_IMPORTER_REQUEST_PARAM_JOB_ID
 * and publishes the job under ASSET_IMPORTER_JOB_BY_ID. SaveAssetImporterJobAction reads the job
 * type through ASSET_IMPORTER_REQUEST_PARAM_JOB_TYPE.
 */
package com.weldero.web.bulk.asset.load;

public class AssetImportConstants {
	
	/**
	 * Request scope constants
	 */
    public static final String ASSET_IMPORTER_JOB_BY_ID="assetImporterJobById";
    public static final String ASEST_IMPORTER_JOB_TYPE_VALIDATE ="VALIDATE";
	public static final String ASSET_IMPORTER_JOB_STATUS_IN_PROGRESS="INPROGRESS";

	/**
	 * Only a case-insensitive "VALIDATE" value makes the save action create a validation job; any
	 * other value or none gives an import job.
	 */
	public static final String ASSET_IMPORTER_REQUEST_PARAM_JOB_TYPE = "jobType";
	/**
	 * The delete and update actions read their id from a literal "jobId" parameter instead of this
	 * name.
	 */
	public static final String ASSET_IMPORTER_REQUEST_PARAM_JOB_ID = "assetImporterJobId";
    public static final String ASSET_IMPORTER_REQUEST_PARAM_INPUT_FILE = "assetImporterJobFileName";
    public static final String ASSET_IMPORTER_REQUEST_PARAM_BATCH_ID = "assetImporterJobBatchId";

	
	
	/**
	 * Forwards
	 */
    public static final String ASSET_IMPORTER_JOB = "asset_importer_job";
    public static final String ASSET_IMPORTER_JOB_IMPORT = "asset_importer_job_import";
	public static final String ASSET_IMPORTER_JOB_SAMPLE_TEMPLATE = "asset_importer_sample_template";

	public static final String ASSET_IMPORTER_SAMPLE_TEMPLATE_NAME ="Assets_Importer_Template.xlsx";	
}
