/*
 * Prepares the form for creating a business rule. After checking that the caller is a system
 * administrator, it loads every content manager and the public base saved searches and stores both
 * lists on the form that getModel exposes for the page. A service failure puts a generic error
 * message on the request and returns "error" instead of "success".
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.MessageCatalog;
import com.eldanex.web.contentManager.form.BusinessRulesDetailsForm;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible for displaying the required default page for the Business Rules
 * 
 */
public class AddBusinessRulesAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = 3509995477373115318L;
	private static final Log log = LogFactory.getLog(AddBusinessRulesAction.class);
	
	/**
	 * There is one form per action instance; execute fills its lists and the view reads them back
	 * through getModel or getBusinessRulesDetailsForm.
	 */
	private BusinessRulesDetailsForm businessRulesDetailsForm = new BusinessRulesDetailsForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		log.trace(">>AddBusinessRulesAction");
        String action = "success";
        
        // Non-administrators are turned away before any service call, with the message set on the
        // request and the "access_denied" result.
        if (!securitySession.isSystemAdministrator())
        {
        	  request.setAttribute("errMsgs", "You do not have permission to perform this action.");
              return "access_denied";
        }
        
        List<ContentManagerInfo> contentManagerInfoList = null;
        Search[] savedSearches = null;
        
        try {
        	
        	Map<TeamsIdentifier, ContentManagerInfo> contentManagerInfoMap = ContentServices.getInstance()
					.retrieveContentManagerInfoMap(securitySession);
        	
            // A null or empty map leaves the list null, so the form then receives null rather than
            // an empty list.
            if (contentManagerInfoMap != null && contentManagerInfoMap.size() > 0)
    		{
            	contentManagerInfoList = new ArrayList<ContentManagerInfo>(contentManagerInfoMap.values());
    		}
            
             savedSearches = AssetSearchServices.getInstance().retrieveSavedSearchesByType("public",SearchConstants.SaveSearchRetrievalType.BASE, securitySession);
           
              // Both setters run only after both lookups succeed; if either call throws, the form
              // keeps whatever lists it had before.
              businessRulesDetailsForm.setContentManagerInfoList(contentManagerInfoList);
              businessRulesDetailsForm.setSavedSearchList(savedSearches);
             
        } catch (BaseTeamsException e) {
			log.error("An error occurred" + e.getMessage());
			request.setAttribute("errMsgs", MessageCatalog.ERROR_MSG);
			action = "error";
		}
        
        log.trace("<<AddBusinessRulesAction");
		return action;
	}

	@Override
	public BusinessRulesDetailsForm getModel()
	{
		
		return businessRulesDetailsForm;
	}
	
	public BusinessRulesDetailsForm getBusinessRulesDetailsForm() {
		return businessRulesDetailsForm;
	}

}
