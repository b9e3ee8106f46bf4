/*
 * Loads one importer job for the detail screen. It checks the MANAGE permission, reads the job id
 * from the request, fetches the job through the service and stores it as a request attribute for
 * the view. Any exception in these steps is caught, logged and turned into the "error" forward
 * with a generic message, so the view only sees "success", "access_denied" or "error".
 */
package com.weldero.web.bulk.asset.load.action;

import com.eldanex.asset.bulk.services.AssetImporterJobsServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.asset.AssetImporterJob;
import com.weldero.web.bulk.asset.load.AssetImportConstants;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayAssetImporterJobDetailAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(DisplayAssetImporterJobDetailAction.class);
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DisplayAssetImporterJobDetailAction");
		String action = null;
		// The try also covers the permission check. The early "access_denied" return leaves
		// normally and is not caught.
		try{
			action = "success";
		
		
		if (!securitySession.isSystemAdministrator()) {
			if (Common.isTokenRestricted(securitySession, "UTILITIES(ASSET_IMPORTER):MANAGE")) {
				request.setAttribute("errMsgs","You do not have permission to perform this action.");
				return "access_denied";
			}
		}
		// Read under ASSET_IMPORTER_REQUEST_PARAM_JOB_ID ("assetImporterJobId"), unlike the delete
		// and update actions, which use "jobId".
		String jobId = request.getParameter(AssetImportConstants.ASSET_IMPORTER_REQUEST_PARAM_JOB_ID);
		AssetImporterJob bulkLoadAssetsJob = AssetImporterJobsServices.getInstance().retrieveAssetImporterJobById(jobId, securitySession);
		
		// Set even when the lookup returns null, so the view must handle a missing job under this
		// attribute.
		request.setAttribute(AssetImportConstants.ASSET_IMPORTER_JOB_BY_ID, bulkLoadAssetsJob);
		
		}catch(Exception ex){
			// Only the exception message is logged, appended directly after the text, so the stack
			// trace is not recorded.
			log.error("An error occurred"+ex.getMessage());
			action = "error";
			// The user sees a fixed text instead of the underlying exception message.
			request.setAttribute("errMsgs", "An error has occurred. Please contact system administrator.");
		}
		
		log.trace("<<DisplayAssetImporterJobDetailAction");
		return (action);
	}

	@Override
	public Object getModel() {
		return null;
	}
}
