package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.form.BusinessRulesDetailsForm;
import com.weldero.mediamanager.scheduler.ContentMoveSchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class gets the list of business rules and all the contentmanagers related details
 * from the system. The content manager details are needed to map the destination for
 * each of business rules. 
 *
 */
public class DisplayBusinessRulesAction extends BaseAbstractAction 
{
    private static final long serialVersionUID = -2456133484708007978L;
    
    private static final Log log = LogFactory.getLog(DisplayBusinessRulesAction.class);
    private BusinessRulesDetailsForm businessRulesDetailsForm = new BusinessRulesDetailsForm();
    
    
    /**
     * Gets all business rules and content manager details from the system
     * @param securitySession
     * @param request
     * @param response
     * @return "success" when the business rules and content manager details retrieved successfully
     * @return "error " when some error occurs while retrieving business rules and/or conent manager details
     */
    @Override
    public String execute( SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response ) throws Exception 
    {
        log.trace(">>DisplayBusinessRulesAction");
        
        String action = "success";
        
        if(!securitySession.isSystemAdministrator()) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        String page = request.getParameter("page") != null ? request.getParameter("page") : "businessrulesviewcontent";
        List<ContentMoveSchedulerJob> schedules = null;
        List<ContentManagerInfo> contentManagerInfoList = null;
        
        try 
        {
            schedules = SchedulerServices.getInstance().retrieveStorageSchedules(securitySession);
            businessRulesDetailsForm.setSchedules(schedules);
            
            request.setAttribute("jspPage", "businessrulesviewcontent");
            request.setAttribute("page", "Business Rules");
            Map<TeamsIdentifier, ContentManagerInfo> map = ContentServices.getInstance().retrieveContentManagerInfoMap(securitySession);
            if ( map != null && map.size() > 0 ) 
            {
                contentManagerInfoList = new ArrayList<ContentManagerInfo>(map.values());
            }
            businessRulesDetailsForm.setContentManagerInfoList(contentManagerInfoList);
        } 
        catch ( BaseTeamsException e ) 
        {
            log.error("An error occurred" + e.getMessage());
            request.setAttribute("errMsgs","An error has occurred. Please contact system administrator.");
            action = "error";
        }
        
        log.trace(">>DisplayBusinessRulesAction");
        return action;
    }

    /**
     * Overrides from base abstract action class 
     */
    @Override
    public BusinessRulesDetailsForm getModel() 
    {
        return businessRulesDetailsForm;
    }

    public BusinessRulesDetailsForm getBusinessRulesDetailsForm() 
    {
        return businessRulesDetailsForm;
    }   
}
