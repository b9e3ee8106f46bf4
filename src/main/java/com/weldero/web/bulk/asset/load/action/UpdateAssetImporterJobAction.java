package com.weldero.web.bulk.asset.load.action;

import com.eldanex.asset.bulk.services.AssetImporterJobsServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.asset.AssetImporterJob;
import com.weldero.web.bulk.asset.load.MessageCatalog;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Promotes a completed validation job to an import job and restarts it. The job named by "jobId"
 * must be of type VALIDATE with status COMPLETED. It is then reset to status NEW and type IMPORT,
 * saved, and handed to startJobProcessing, so the file already uploaded for validation is
 * processed again as an import. Any other type or status causes an exception.
 */
public class UpdateAssetImporterJobAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(UpdateAssetImporterJobAction.class);

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>UpdateAssetImporterJobAction");
		String action = "success";

		if (!securitySession.isSystemAdministrator()) {
			if (Common.isTokenRestricted(securitySession, "UTILITIES(ASSET_IMPORTER):MANAGE")) {
				request.setAttribute("errMsgs", "You do not have permission to perform this action.");
				return "access_denied";
			}
		}

		// Uses the literal "jobId" parameter, like the delete action.
		String jobId = request.getParameter("jobId");
		AssetImporterJob job = AssetImporterJobsServices.getInstance().retrieveAssetImporterJobById(jobId, securitySession);

		if (job != null) {
			// Both comparisons ignore case. For example, type "validate" with status "Completed"
			// qualifies, while a VALIDATE job that is still NEW or INPROGRESS does not.
			if (job.getType().equalsIgnoreCase(AssetImporterJob.Type.VALIDATE.name()) && job.getStatus().equalsIgnoreCase(AssetImporterJob.Status.COMPLETED.name())) {
				job.setStatus(AssetImporterJob.Status.NEW.name());
				job.setType(AssetImporterJob.Type.IMPORT.name());
				
				// The type and status change is saved before processing starts, so the stored job
				// already reads IMPORT/NEW when startJobProcessing picks it up.
				AssetImporterJobsServices.getInstance().updateAssetImporterJob(job, securitySession);
				
				log.debug("Asset Importer Job with id : "+jobId+ " changed to type : "+job.getType());
			}
			else {
				// Rejection reuses the catalog's delete message as the exception message.
				// Execution stops here, so nothing is started.
				throw new BaseTeamsException(MessageCatalog.ASSET_IMPORTER_JOB_UNABLE_TO_DELETE,
						"Unable to trigger import for Asset import job with id:" + jobId);
			}
		}
			
		// If processing cannot start, the job is deleted, which also discards its earlier
		// validation run. The exception is then rethrown. An unknown job id has nothing to start.
		if (job != null) try {
			AssetImporterJobsServices.getInstance().startJobProcessing(job, securitySession);
		} catch (BaseTeamsException bte) {
			log.error("Unable to process file:" + bte);
			log.error("Deleting the job as source file can't be read for job with name:" + job.getName());
			AssetImporterJobsServices.getInstance().deleteAssetImporterJob(job.getId(), securitySession);
			throw bte;
		}

		// A null job skips both blocks and still returns "success".
		log.trace("<<UpdateAssetImporterJobAction");
		return action;
	}

	@Override
	public Object getModel() {
		return null;
	}

}
