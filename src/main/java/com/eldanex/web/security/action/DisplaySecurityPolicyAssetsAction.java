/*
 * Runs a search for the assets of one security policy and reports when it finds none. The policy
 * id is XSS-cleaned and required, and a null id raises RecoverableException. The search is
 * delegated to SecurityPolicyHelper along with the request. A hit count of zero turns the result
 * into "no_results" with an info message.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.search.SearchResultSummary;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplaySecurityPolicyAssetsAction extends BaseSecurityPolicyAction
{ 

	private static final	long	serialVersionUID	= -7330890673332585357L;
	private	static final	Log	log	=	LogFactory.getLog(DisplaySecurityPolicyAssetsAction.class);

 
    @Override
    public String execute(SecuritySession securitySession,  HttpServletRequest request, HttpServletResponse response) throws Exception
    {
		log.trace(">>DisplaySecurityPolicyAssetsAction");
        String action = "success";
 
        //get request parameter
        String securityPolicyId = request.getParameter("securityPolicyId");	 
		
        XssCleaner cleaner =TeamsServlet.getXssCleanerInstance();	    	        
		// ####NOSONAR -STOP083
		securityPolicyId = cleaner.clean(securityPolicyId);
         
        String securityPolicyName	= request.getParameter("securityPolicyName");
        if (securityPolicyName != null)
        {
            // Reinterprets a value decoded as ISO-8859-1 as UTF-8: the UTF-8 bytes C3 A9 read as
            // Latin-1 give "Ã©", and decoding those two bytes again yields "é". The null guard
            // avoids calling getBytes on a missing parameter.
            securityPolicyName = new String(securityPolicyName.getBytes("ISO-8859-1"),"UTF-8");
        }
        // Cleaning comes after the re-decoding, so the cleaner sees the real characters.
        securityPolicyName = cleaner.clean(securityPolicyName);
        					
        // Only null is rejected here; an empty id is passed on to the search.
        if(securityPolicyId == null)
        {
            log.error("Error in getting Security Policy ID: Security Policy ID is null");
            throw new RecoverableException("Error in getting Security Policy ID: Security Policy ID is null");
         }
        else
        {
        	SearchResultSummary searchResultSummary = SecurityPolicyHelper.searchSecurityPolicyAssets(securityPolicyId, securitySession, request);
        	
    		// The summary must be non-null, because getHitCount is called on it without a check.
    		if (searchResultSummary.getHitCount()==0)
    		{
                log.error("Error in deleting Security Policy: No valid ID specified");
             
                action = "no_results";
                request.setAttribute("infoMsgs", "There exist no assets in the selected Security Policy." );
    		}	 
        }
        log.trace("<<DisplaySecurityPolicyAssetsAction");
         
        return action;
    }
    
    @Override
    public Object getModel()
    {
    	// No form backs this action.
    	return null;
    }

}
