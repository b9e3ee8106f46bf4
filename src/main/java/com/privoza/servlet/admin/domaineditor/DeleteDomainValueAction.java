package com.privoza.servlet.admin.domaineditor;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 *  This action class is responsible for deleting Domain Values from a domain.
 */

public class DeleteDomainValueAction extends DispatcherAction
{
	private static final Log log = LogFactory.getLog(DeleteDomainValueAction.class);
	
	public static final String DOMAIN_ID_PARAM = "DOMAIN_ID";
	public static final String DOMAIN_NAME_PARAM = "DOMAIN_NAME";
	public static final String DOMAINVALUE_DISPLAY_VALUE_PARAM = "DOMAINVALUE_DISPLAY_VALUE_DELETE";
	public static final String DOMAINVALUE_CODE_VALUE_PARAM = "DOMAINVALUE_CODE_VALUE_DELETE";
	
	
	/**
	 * This method shall perform the actual delete.
	 */
	protected void executeAction(HttpServletRequest request, HttpServletResponse response,String action) throws ServletException, IOException
	{               
	    log.debug(">>deleteDomainValueAction");
	    
	    WebAdminSession webAdminSession = getWebAdminSession(request);
        SecuritySession session = new SecuritySession(webAdminSession.getSecurityCtx());	
        DomainEditorHelper domainEditorHelper = new DomainEditorHelper();

	    String domainId = request.getParameter(DOMAIN_ID_PARAM);
	    String displayValue = request.getParameter(DOMAINVALUE_DISPLAY_VALUE_PARAM);
	    String codeValue = request.getParameter(DOMAINVALUE_CODE_VALUE_PARAM);
	    String domainName = request.getParameter(DOMAIN_NAME_PARAM);
	    String errMsg = null;
	    
		// Clean the passed in values, if needed
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
	    // Cleaning happens before the null check below, so that check applies to the cleaned
	    // values.
	    domainId = cleaner.clean(domainId);
	    displayValue = cleaner.clean(displayValue);
	    codeValue = cleaner.clean(codeValue);
	    domainName = cleaner.clean(domainName);
	    
        // Check to make sure that required values have the proper values and if they do, 
	    // then actually delete it
	    if ((domainId == null) || (displayValue == null) || (codeValue == null))
        {
            // Incorrect parameter passed in
            log.debug("Cannot delete domain value. Invalid input provided");
            // The domain name is not required; only the id, display value and code identify the
            // value to delete. This path goes back to the domain editor page, not to the value
            // list.
            returnToDomainEditorWithError(request, response, "The domain value could not be deleted.");
            return;
        }
        
        // The guard avoids building the concatenated strings when debug logging is off.
        if (log.isDebugEnabled())
        {
            log.debug("Domain Id is :" + domainId);
            log.debug("Domain Value being deleted is :" + displayValue);
            log.debug("Code is :" + codeValue);
        }

	    DomainValue domainValue = new DomainValue(codeValue,displayValue);                  
        TeamsIdentifier domainIdentifier=new TeamsIdentifier(domainId);

        // The helper takes an array, so the single value is wrapped in a one-element array.
        DomainValue[] domainValues = new DomainValue[1];
        domainValues[0] = domainValue;
        
	    try 
	    {
	        // Delete the domain value from the selected domain
	        domainEditorHelper.deleteDomainValue(domainValues, domainIdentifier, session);
	    }
	    catch (BaseTeamsException e)
	    {
	        log.error("Error deleting domain value " + e.getMessage());
	        // Set back to the jsp with an appropriate error message
	        String msgId = e.getMessageId();
	        // This message id marks a value that is still in use. Any other failure gets the
	        // generic text.
	        if ("message.error.domain.delete.constraint".equals(msgId))
	        {
	            errMsg = "This value is in use and cannot be deleted from the domain.";
	        }
	        else
	        {
                errMsg = "An error occurred while deleting domain Value.  Contact your administrator.";
	        }
	    }
        
        DomainValue[] domains = null;
        
        // The list is reloaded even when the delete failed, so the page always shows the domain's
        // current values.
        try
        {
            domains = domainEditorHelper.retrieveDomainValuesForDomain(new TeamsIdentifier(domainId),session);
        }
        catch (TeamsException e)
        {
            log.debug("Error displaying domain values");
            // This replaces any delete error message set above.
            errMsg = "An error occured while displaying domain values";
        }
        
        request.setAttribute("domainId", domainId);
        request.setAttribute("domainName", domainName);
        // If reloading failed, domains is null and that null is stored in the session.
        webAdminSession.setDomainValues(domains);
	    // Initialize and Store into the session the domain values and forward to the JSP page
		if (errMsg != null)
        {
		    // Any error leads to the same page, showing the error instead of the success message.
		    setErrorMessage(request, errMsg);
		    forwardToJsp("managedomainvalueJSP", request, response);
		    return;
        }
		setInfoMessage(request, "The value was successfully deleted from the domain");
	    forwardToJsp("managedomainvalueJSP", request, response);
	    return;
	}
		
		
    /**
     * Return back to the domain editor web app page 
     * with an appropriate error message.
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    private void returnToDomainEditorWithError(HttpServletRequest request, HttpServletResponse response, String msg) 
        throws ServletException, IOException
    {
        setErrorMessage(request, msg);
        forwardAction("showdomaineditorJSP", request, response);
    }
}
