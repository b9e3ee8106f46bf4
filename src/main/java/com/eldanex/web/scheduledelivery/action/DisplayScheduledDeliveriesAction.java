/*
 * Loads the delivery schedules that the scheduler service returns for the session and exposes them
 * through a details form that serves as the action's model. The permission check on
 * MANAGE_SCHEDULE_DELIVERY comes first, and a restricted session gets access_denied without
 * reaching the service. A service failure skips filling the form, sets the generic error message
 * and returns error.
 */
package com.eldanex.web.scheduledelivery.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.scheduledelivery.MessageCatalog;
import com.eldanex.web.scheduledelivery.form.ScheduledDeliveryDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.mediamanager.scheduler.DeliverySchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayScheduledDeliveriesAction extends
		BaseAbstractAction {

	private static final long serialVersionUID = 8929818666839983415L;

	private static final Log log = LogFactory
			.getLog(DisplayScheduledDeliveriesAction.class);
	
	/**
	 * Created once per action instance. execute fills it, and both getModel and
	 * getScheduledDeliveryDetailsForm return this same object.
	 */
	private ScheduledDeliveryDetailsForm detailsForm = new ScheduledDeliveryDetailsForm();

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
		log.trace(">>DisplayScheduledDeliveriesAction");
		String action = "success";
		List<DeliverySchedulerJob> schedules = null;

		if (Common.isTokenRestricted(securitySession,
				"MANAGE_SCHEDULE_DELIVERY")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}
		
		try {
			schedules = SchedulerServices.getInstance()
					.retrieveDeliverySchedules(securitySession);

			// Reached only when retrieval did not throw. On the error path the form keeps whatever
			// list it already held.
			detailsForm.setSchedules(schedules);
		} catch (BaseTeamsException e) {
			log.error("An error occurred" + e.getMessage());
			request.setAttribute(
					"errMsgs",
					MessageCatalog.ERROR_MSG);
			action = "error";
		}

		log.trace("<<DisplayScheduledDeliveriesAction");
		return action;
	}

	@Override
	public ScheduledDeliveryDetailsForm getModel() {
		return detailsForm;
	}

	public ScheduledDeliveryDetailsForm getScheduledDeliveryDetailsForm() {
		return detailsForm;
	}
}
