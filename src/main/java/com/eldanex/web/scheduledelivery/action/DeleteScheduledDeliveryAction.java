/*
 * Deletes one delivery schedule named by the deliveryName request parameter. After a permission
 * check on MANAGE_SCHEDULE_DELIVERY, it asks the scheduler service singleton to delete the
 * DELIVERY-type schedule of that name and records a success or failure message in a request
 * attribute. The returned string picks the outcome: access_denied for a restricted session, error
 * when the service throws, and success otherwise, even when nothing was deleted.
 */
package com.eldanex.web.scheduledelivery.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.scheduledelivery.MessageCatalog;
import com.eldanex.web.scheduledelivery.ScheduledDeliveryConstants;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.scheduler.SchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteScheduledDeliveryAction extends
		BaseAbstractAction {

	private static final long serialVersionUID = 6651556235595571553L;
	private static final Log log = LogFactory
			.getLog(DeleteScheduledDeliveryAction.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldero.web.struts.BaseAbstractAction#execute(com.eldanex.security.SecuritySession,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DeleteScheduledDeliveryAction");
		String action = "success";
		String deliveryName = request
				.getParameter(ScheduledDeliveryConstants.DELIVERY_NAME);
		boolean isDeleted = false;

		// The check runs before any service call, so a restricted session never reaches the
		// delete. The message goes in errMsgs and the caller gets access_denied.
		if (Common.isTokenRestricted(securitySession,
				"MANAGE_SCHEDULE_DELIVERY")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}
		
		try {
			// A missing, empty or whitespace-only name skips the service call and reports the
			// delete failure message, yet the action still returns success.
			if (StringUtils.isNotBlank(deliveryName)) {
				isDeleted = SchedulerServices.getInstance().deleteSchedule(
						deliveryName, SchedulerJob.SchedulerJobType.DELIVERY,
						securitySession);
				if (isDeleted) {
					request.setAttribute(
							"infoMsgs",
							MessageCatalog.SCHEDULE_DELIVBERY_DELETE_SUCCESS);
				} else {
					request.setAttribute(
							"errMsgs",
							MessageCatalog.SCHEDULE_DELIVBERY_DELETE_FAIL);
				}
			} else {
				request.setAttribute(
						"errMsgs",
						MessageCatalog.SCHEDULE_DELIVBERY_DELETE_FAIL);
			}
		} catch (BaseTeamsException e) {
			log.error("An error occurred" + e.getMessage());
			request.setAttribute(
					"errMsgs",
					MessageCatalog.SCHEDULE_DELIVBERY_DELETE_FAIL);
			action = "error";
		}

		log.trace("<<DeleteScheduledDeliveryAction");
		return action;
	}

	@Override
	public Object getModel() {
		// No form model backs this action; it reads its only input straight from the request.
		return null;
	}

}
