/*
 * Loads the saved YouTube mappings for the listing page. After the permission check, execute
 * fetches the mapping credentials from the configuration service and stores the list on the form,
 * which getModel returns to the view. Refused users get an error message and the access_denied
 * result instead.
 */
package com.eldanex.web.youtube.action;

import com.eldanex.export.youtube.YouTubeAuthCredentials;
import com.eldanex.export.youtube.services.YouTubeConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.youtube.form.YouTubeConfigurationsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * YouTube Configuration Action Object for List mappings 
 */
public class DisplayYouTubeConfigurationAction extends BaseAbstractAction
{
	private static final long serialVersionUID = -4514279761248333885L;

	/**
	 * Log handler for this class
	 */
	private final static Log log = LogFactory.getLog(DisplayYouTubeConfigurationAction.class);
	
	
	/**
	 * form object for display mappings page
	 */
	private YouTubeConfigurationsForm youTubeConfigurationsForm = new YouTubeConfigurationsForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception 
	{
        log.trace(">>DisplayYouTubeConfigurationAction");

        String action = "success"; //NOI18N
        
        // ensure the user has security token perm to access this function
		if(!securitySession.isSystemAdministrator() && 
		        Common.isTokenRestricted(securitySession, "YOUTUBE_CONFIGURATION")) {
		    request.setAttribute("errMsgs", "You do not have permission to perform this action.");
		    return "access_denied";
		}
        
        // The list is stored as returned, null or empty included, so the view must handle both.
        List<YouTubeAuthCredentials> credentials = YouTubeConfigurationServices.getInstance().retrieveYouTubeMappingInfo(securitySession);
        youTubeConfigurationsForm.setYouTubeAuthCredentials(credentials);

        log.trace("<<DisplayYouTubeConfigurationAction");
        return action;		
	}

	@Override
	public YouTubeConfigurationsForm getModel() {
		return youTubeConfigurationsForm;
	}

	public YouTubeConfigurationsForm getYouTubeConfigurationsForm() {
		return youTubeConfigurationsForm;
	}

}
