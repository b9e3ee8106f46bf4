/*
 * Holds the asset importer jobs shown on a page, plus a per-job summary of how many of each job's
 * import jobs are in error, in progress or completed. setAssetImporterJobs stores the list and,
 * for a non-null list, calls setAssetImporterJobsCountByStatus to rebuild the summary. The summary
 * is built in a new map and swapped into the field only after every job has been counted. The
 * constructor starts both fields empty rather than null.
 */
package com.weldero.web.bulk.asset.load.form;

import com.eldanex.web.struts.BaseActionForm;
import com.weldero.job.Status;
import com.weldero.mediamanager.asset.AssetImporterImportJob;
import com.weldero.mediamanager.asset.AssetImporterJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AssetImporterJobsForm extends BaseActionForm
{
	private List<AssetImporterJob> assetImporterJobs;
	/**
	 * Keyed by each job's id; each value holds exactly three counts in a fixed order: error,
	 * in-progress, completed.
	 */
	private Map<String,LinkedHashMap<String,Integer>> assetImporterJobsCountByStatus;
	
	/**
	 * Status names are matched ignoring case. Some are literals and the rest come from Status
	 * prompts, so "NEW" and "ERROR" match even though they are not read from Status.
	 */
	private final String JOB_STATUS_NEW = "NEW";
	private final String JOB_STATUS_INPROGRESS = Status.INPROGRESS.getPrompt();
	private final String JOB_STATUS_ERROR = "ERROR";
	private final String JOB_STATUS_FAILED = Status.FAILED.getPrompt();
	private final String JOB_STATUS_ABORTED = Status.ABANDONED.getPrompt();
	private final String JOB_STATUS_COMPLETED = Status.COMPLETED.getPrompt();
	private final String JOB_STATUS_COMPLETED_WITH_ERRORS = Status.COMPLETED_WITH_ERRORS.getPrompt();
	
	
	public AssetImporterJobsForm() 
	{
		assetImporterJobs = new ArrayList<AssetImporterJob>();
		assetImporterJobsCountByStatus = new HashMap<String,LinkedHashMap<String,Integer>>();

	}
	
	public List<AssetImporterJob> getAssetImporterJobs() 
	{
		return assetImporterJobs;
	}
	public void setAssetImporterJobs(List<AssetImporterJob> assetImporterJobs) 
	{
		this.assetImporterJobs = assetImporterJobs;
		// A null list leaves the previous summary in place.
		if (assetImporterJobs != null)
			setAssetImporterJobsCountByStatus(assetImporterJobs);
		
	}
	
	public void setAssetImporterJobsCountByStatus(List<AssetImporterJob> assetImporterJobs) 
	{
		
		// This local map shadows the field and replaces it at the end.
		Map<String,LinkedHashMap<String,Integer>> assetImporterJobsCountByStatus = new HashMap<String,LinkedHashMap<String,Integer>>();
		for (AssetImporterJob assetImporterJob:assetImporterJobs)
		{
			LinkedHashMap<String,Integer> importJobCountByStatus = new LinkedHashMap<String,Integer>();
			
			//only the error, in-progress and completed counts are tracked; other statuses are ignored
			int inprogressCount = 0;
			int errorCount = 0;
			int completedCount = 0;
			
			// A job with a null or empty import list still gets an entry, with all three counts at
			// zero.
			if (assetImporterJob.getImportJobs() != null && assetImporterJob.getImportJobs().size() > 0)
			{
				List<AssetImporterImportJob> importJobs = assetImporterJob.getImportJobs();
				for (AssetImporterImportJob importJob:importJobs)
				{
					// The groups are tried in order and the first match wins. For example, import
					// jobs with statuses "new", FAILED's prompt and COMPLETED's prompt give error
					// 1, in-progress 1 and completed 1.
					if (importJob.getStatus().equalsIgnoreCase(JOB_STATUS_ABORTED) ||
						importJob.getStatus().equalsIgnoreCase(JOB_STATUS_ERROR) ||
						importJob.getStatus().equalsIgnoreCase(JOB_STATUS_FAILED))
					{
						errorCount++;
					}
					else
					if (importJob.getStatus().equalsIgnoreCase(JOB_STATUS_INPROGRESS) ||
						importJob.getStatus().equalsIgnoreCase(JOB_STATUS_NEW))
					{
						inprogressCount++;
					}
					else
					if (importJob.getStatus().equalsIgnoreCase(JOB_STATUS_COMPLETED) ||
						importJob.getStatus().equalsIgnoreCase(JOB_STATUS_COMPLETED_WITH_ERRORS))
					{
						completedCount++;
					}
				}					
			}
			
			// LinkedHashMap keeps this insertion order, so anything iterating the counts sees
			// error, then in-progress, then completed.
			importJobCountByStatus.put(JOB_STATUS_ERROR, errorCount);
			importJobCountByStatus.put(JOB_STATUS_INPROGRESS, inprogressCount);
			importJobCountByStatus.put(JOB_STATUS_COMPLETED, completedCount);
		
			// If two jobs share an id, the later one's counts overwrite the earlier one's.
			assetImporterJobsCountByStatus.put(assetImporterJob.getId(), importJobCountByStatus);				
		}	
		
		this.assetImporterJobsCountByStatus = assetImporterJobsCountByStatus;
	}

	public Map<String,LinkedHashMap<String,Integer>> getAssetImporterJobsCountByStatus() 
	{
		return assetImporterJobsCountByStatus;
	}	
	
	public void reset()
	{
		// Only the job list is replaced; the counts map keeps its last contents.
		assetImporterJobs = new ArrayList<AssetImporterJob>();
	}
}
