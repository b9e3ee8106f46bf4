/*
 * Loads the existing media analysis schedules into a form for the manager page. After the
 * permission check it reads the enabled setting and stores it on the form. Only when the setting
 * is true does it ask the scheduler service for the schedules and name the page to include.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.mediaanalysis.MessageKeyCatalog;
import com.eldanex.web.mediaanalysis.form.MediaAnalysisDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.scheduler.MediaAnalysisSchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Fetches the saved media analysis schedules.
 */
public class DisplayMediaAnalysisManagerAction extends BaseAbstractAction {

	private static final long serialVersionUID = -7439826869595087071L;
	private static final Log log = LogFactory.getLog(DisplayMediaAnalysisManagerAction.class);

	private MediaAnalysisDetailsForm mediaAnalysisDetailsForm = new MediaAnalysisDetailsForm();
	
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DisplayMediaAnalysisManagerAction");
		String action = "success";
		List<MediaAnalysisSchedulerJob> schedules = null;
		if (Common.isTokenRestricted(securitySession,"MEDIAANALYSIS.VIEW")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		// Parsed with Boolean.valueOf, so anything but the text true, ignoring case, counts as
		// disabled.
		boolean isMAEnabled = Boolean.valueOf(SystemServices.getInstance().retrieveSystemSettingsByPrefDataId(
				new PrefDataId("MEDIAANALYSIS","GENERAL","MEDIAANALYSIS_ENABLED"),securitySession).getValue());
		mediaAnalysisDetailsForm.setMaEnabled(isMAEnabled);
		// When the setting is disabled the outcome is still success, but the form holds no
		// schedules and no page attribute is set; the view has to rely on the enabled flag.
		if(isMAEnabled) {
			try {
				schedules = SchedulerServices.getInstance().retrieveMediaAnalysisSchedules(securitySession);
				mediaAnalysisDetailsForm.setSchedules(schedules);
				// Set only after the schedules are stored, so a failed lookup never names the
				// page.
				request.setAttribute(MessageKeyCatalog.JSP_PAGE, MessageKeyCatalog.MEDIA_ANALYSIS_PAGE);
			} catch (BaseTeamsException e){
				log.error("An error occurred" + e.getMessage());
				request.setAttribute("errMsgs", MessageKeyCatalog.ERROR_MSG);
				action = "error";
			}
		}
		log.trace("<<DisplayMediaAnalysisManagerAction");
		return action;
	}
	
	/**
	 * Returns the form that execute filled, for the framework to expose to the view.
	 */
	@Override
	public MediaAnalysisDetailsForm getModel() {
		return mediaAnalysisDetailsForm;
	}
	
	   public MediaAnalysisDetailsForm  getMediaAnalysisDetailsForm() {
	    return mediaAnalysisDetailsForm;
	    }

}
