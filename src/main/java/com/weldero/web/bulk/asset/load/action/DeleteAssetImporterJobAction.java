/*
 * Deletes one importer job named by the "jobId" request parameter, after the same administrator or
 * MANAGE-token check used by the other importer actions. The job is looked up first so its status
 * can be checked. An in-progress job is refused with an exception. Any other job is deleted
 * through the job service. An id that matches no job still ends in "success".
 */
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

public class DeleteAssetImporterJobAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(DeleteAssetImporterJobAction.class);

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DeleteAssetImporterJobAction");
		String action = "success";
		if (!securitySession.isSystemAdministrator()) {
			if (Common.isTokenRestricted(securitySession, "UTILITIES(ASSET_IMPORTER):MANAGE")) {
				request.setAttribute("errMsgs", "You do not have permission to perform this action.");
				return "access_denied";
			}
		}

		// Read from the literal "jobId" parameter, not from
		// AssetImportConstants.ASSET_IMPORTER_REQUEST_PARAM_JOB_ID, so the page must post under
		// this name.
		String jobId = request.getParameter("jobId");
		AssetImporterJob job = AssetImporterJobsServices.getInstance().retrieveAssetImporterJobById(jobId,
				securitySession);

		// A null result, for an unknown or missing id, skips deletion silently and still returns
		// "success".
		if (job != null) {
			// The status is compared by name, case-insensitively, so both "INPROGRESS" and
			// "inprogress" block the delete; the exception propagates out of execute.
			if (job.getStatus().equalsIgnoreCase(AssetImporterJob.Status.INPROGRESS.name())) {
				throw new BaseTeamsException(MessageCatalog.ASSET_IMPORTER_JOB_UNABLE_TO_DELETE,
						"Unable to delete Asset import job with id:" + jobId);
			}
			boolean deleted = AssetImporterJobsServices.getInstance().deleteAssetImporterJob(jobId, securitySession);
			// A false result is not treated as an error; the action still returns "success", only
			// without the debug log line.
			if (deleted) {
				log.debug("Asset Import job deleted with id:" + jobId);
			}
		}

		log.trace("<<DeleteAssetImporterJobAction");
		return action;
	}

	@Override
	public Object getModel() {
		return null;
	}

}
