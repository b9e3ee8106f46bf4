/*
 * Lists all importer jobs visible to the session for the jobs screen. After the permission check,
 * execute fetches the jobs from the service and places them in the form held by this action.
 * getModel and getAssetImporterJobsForm both return that same form instance, so the view reads the
 * list from it.
 */
package com.weldero.web.bulk.asset.load.action;

import com.eldanex.asset.bulk.services.AssetImporterJobsServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.asset.AssetImporterJob;
import com.weldero.web.bulk.asset.load.form.AssetImporterJobsForm;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayAssetImporterJobsAction extends BaseAbstractAction {
	private static final Log log  = LogFactory.getLog(DisplayAssetImporterJobsAction.class);
	
	/**
	 * Created with the action and filled by execute. Both getters return this instance, so execute
	 * must run before the view reads the list.
	 */
	private AssetImporterJobsForm assetImporterJobsForm = new AssetImporterJobsForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DisplayAssetImporterJobsAction");
		String action = "success";

		if(!securitySession.isSystemAdministrator()){
			if (Common.isTokenRestricted(securitySession, "UTILITIES(ASSET_IMPORTER):MANAGE")) {
				request.setAttribute("errMsgs","You do not have permission to perform this action.");
				return "access_denied";
			}
		}
		
		// The list is stored as returned. What the service returns when there are no jobs is
		// passed straight to the form.
		List<AssetImporterJob> jobs = AssetImporterJobsServices.getInstance().retrieveAssetImporterJobs(securitySession);
		assetImporterJobsForm.setAssetImporterJobs(jobs);
		
		log.trace("<<DisplayAssetImporterJobsAction");
		return (action);
	}
	
	@Override
	public AssetImporterJobsForm getModel() {
		return assetImporterJobsForm;
	}

	public AssetImporterJobsForm getAssetImporterJobsForm() {
		return assetImporterJobsForm;
	}
}
