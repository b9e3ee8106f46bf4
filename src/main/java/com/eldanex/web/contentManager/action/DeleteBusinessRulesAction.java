/*
 * Deletes a business rule by removing the STORAGE-type scheduler job named by the "rulename"
 * request parameter, for system administrators only. The outcome is reported through "infoMsgs" or
 * "errMsgs" on the request, and only a BaseTeamsException changes the result to "error".
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.ContentManagerConfigurationConstants;
import com.eldanex.web.contentManager.MessageCatalog;
import com.weldero.mediamanager.scheduler.SchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible for Deleting the existing business rule.
 * 
 */
public class DeleteBusinessRulesAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = 7410441849775612403L;
	private static final Log log = LogFactory.getLog(DeleteBusinessRulesAction.class);

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		log.trace(">>DeleteBusinessRulesAction");
        String action = "success";
        
        if (!securitySession.isSystemAdministrator())
        {
        	  request.setAttribute("errMsgs", "You do not have permission to perform this action.");
              return "access_denied";
        }
        
        String ruleName = request.getParameter(ContentManagerConfigurationConstants.BUSINESS_RULES_NAME);
        boolean isDeleted = false;
        try {
        	
        	// A null, empty or whitespace-only name skips the scheduler call and reports the
        	// delete failure, yet the result stays "success".
        	if (StringUtils.isNotBlank(ruleName))
    		{
		        // A false return from deleteSchedule also shows the failure message while keeping
		        // the "success" result.
		        isDeleted = SchedulerServices.getInstance().deleteSchedule(ruleName, SchedulerJob.SchedulerJobType.STORAGE, securitySession);
		        if(isDeleted){
					request.setAttribute("infoMsgs", MessageCatalog.BUSINESS_RULE_DELETE_SUCCESS);
				}
				else
				{
					request.setAttribute("errMsgs", MessageCatalog.BUSINESS_RULE_DELETE_FAIL);
				}
    		}else{
    			request.setAttribute("errMsgs", MessageCatalog.BUSINESS_RULE_DELETE_FAIL);
    		}
        }
        catch (BaseTeamsException e)
        {
              log.error("An error occurred" + e.getMessage());
              // The exception message goes only to the log; the user sees the same failure text as
              // for a false return.
              request.setAttribute("errMsgs", MessageCatalog.BUSINESS_RULE_DELETE_FAIL);
              action = "error";
        }
        
        log.trace("<<DeleteBusinessRulesAction");
		return action;
	}

	/**
	 * No form backs this action; it reads its only input straight from the request.
	 */
	@Override
	public Object getModel()
	{
		return null;
	}

}
