/*
 * Prepares the form for adding a media analysis schedule. It first refuses sessions restricted on
 * the media analysis view token, then reads the system setting that enables media analysis and
 * records it on the form. When the setting is enabled, the public base saved searches are loaded
 * into the same form for the view to offer. When it is disabled, or when that lookup fails, an
 * error message is set and the error outcome is returned.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.mediaanalysis.MessageKeyCatalog;
import com.eldanex.web.mediaanalysis.form.MediaAnalysisDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AddMediaAnalysisScheduleAction extends BaseAbstractAction {

	private static final long serialVersionUID = 226600932531795873L;
	private static final Log log = LogFactory.getLog(AddMediaAnalysisScheduleAction.class);
	
	
	/**
	 * One form per action instance, filled by execute and exposed through getModel.
	 */
	private MediaAnalysisDetailsForm mediaAnalysisDetailsForm = new MediaAnalysisDetailsForm();
	
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>AddMediaAnalysisScheduleAction");
		String action = "success";
		Search[] savedSearches = null;
		if (Common.isTokenRestricted(securitySession,"MEDIAANALYSIS.VIEW")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		// Boolean.valueOf yields true only for the text true in any letter case, so a missing
		// value or any other value counts as disabled.
		boolean maEnabled = Boolean.valueOf(SystemServices.getInstance().retrieveSystemSettingsByPrefDataId(
				new PrefDataId("MEDIAANALYSIS","GENERAL","MEDIAANALYSIS_ENABLED"),securitySession).getValue());
		mediaAnalysisDetailsForm.setMaEnabled(maEnabled);
		if(!maEnabled) {
			request.setAttribute("errMsgs", MessageKeyCatalog.MAENABLED_INFO);
			action = "error";
		} else {
			try {
				savedSearches = AssetSearchServices.getInstance().retrieveSavedSearchesByType(
						"public", SearchConstants.SaveSearchRetrievalType.BASE, securitySession);
				mediaAnalysisDetailsForm.setSavedSearchList(savedSearches);
			} catch (BaseTeamsException e){
				log.error("An error occurred" + e.getMessage());
				request.setAttribute("errMsgs", MessageKeyCatalog.ERROR_MSG);
				action = "error";
			}
		}
		log.trace("<<AddMediaAnalysisScheduleAction");
		return action;
	}
	
	@Override
	public MediaAnalysisDetailsForm getModel() {
		return mediaAnalysisDetailsForm;
	}
	
	   public MediaAnalysisDetailsForm  getMediaAnalysisDetailsForm() {
	    return mediaAnalysisDetailsForm;
	    }

}
