/*
 * Deletes the analysis-type scheduler job named in the request and reports the result as an info
 * or error message. The outcome is error only when the scheduler service throws. A blank name, or
 * a delete that returns false, still yields success, and only the message differs.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.mediaanalysis.MessageKeyCatalog;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.scheduler.SchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteMediaAnalysisScheduleAction extends BaseAbstractAction {

	private static final long serialVersionUID = -1086859035466811630L;
	private static final Log log = LogFactory.getLog(DeleteMediaAnalysisScheduleAction.class);

	
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DeleteMediaAnalysisScheduleAction");
		String action = "success";
		String scheduleName = request.getParameter(MessageKeyCatalog.MEDIA_ANALYSIS_SCHEDULE_NAME);
		boolean isDeleted = false;
		if (Common.isTokenRestricted(securitySession,"MEDIAANALYSIS.VIEW")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		try {
			// A blank or missing name skips the service call entirely and is reported as a failed
			// delete.
			if (StringUtils.isNotBlank(scheduleName)){
				// Passes the analysis job type along with the name; the returned flag decides
				// which message is shown.
				isDeleted = SchedulerServices.getInstance().deleteSchedule(scheduleName, SchedulerJob.SchedulerJobType.ANALYSIS, securitySession);
				if (isDeleted) {
					request.setAttribute("infoMsgs", MessageKeyCatalog.MEDIA_ANALYSIS_SCHEDULE_DELETE_SUCCESS);
				} else {
					request.setAttribute("errMsgs", MessageKeyCatalog.MEDIA_ANALYSIS_SCHEDULE_DELETE_FAIL);
				}
			} else { 
				request.setAttribute("errMsgs", MessageKeyCatalog.MEDIA_ANALYSIS_SCHEDULE_DELETE_FAIL);
			}
			
		} catch (BaseTeamsException e){
			log.error("An error occurred" + e.getMessage());
			request.setAttribute("errMsgs", MessageKeyCatalog.MEDIA_ANALYSIS_SCHEDULE_DELETE_FAIL);
			action = "error";
		}
		log.trace("<<DeleteMediaAnalysisScheduleAction");
		return action;
	}
	
	/**
	 * No form backs this action, so there is no model.
	 */
	@Override
	public Object getModel() {
		return null;
	}

}
