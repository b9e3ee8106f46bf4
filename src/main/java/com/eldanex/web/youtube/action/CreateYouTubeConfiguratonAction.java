/*
 * Builds the data for the page that creates a new YouTube mapping. A request that passes the
 * permission check gets the transformers not yet mapped, which are turned into an id-to-name map
 * on the form. getModel hands that same form to the view, so the map set in execute is what the
 * page reads afterwards.
 */
package com.eldanex.web.youtube.action;

import com.eldanex.export.youtube.services.YouTubeConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.youtube.form.YouTubeConfigurationsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * YouTube Configuration Action Object for Create method
 */
public class CreateYouTubeConfiguratonAction extends BaseAbstractAction
{
	private static final long serialVersionUID = 3907157838711706848L;

	/**
	 * Log handler for this class
	 */
	private final static Log log = LogFactory.getLog(CreateYouTubeConfiguratonAction.class);
	
	/**
	 * form object holding the transformers not yet mapped to a YouTube account
	 */
	private YouTubeConfigurationsForm youTubeConfigurationsForm = new YouTubeConfigurationsForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception 
	{
	    log.trace(">>CreateYouTubeConfiguratonAction");
	        
        String action = "success"; //NOI18N
        
        // ensure the user has security token perm to access this function
		if(!securitySession.isSystemAdministrator() && 
		        Common.isTokenRestricted(securitySession, "YOUTUBE_CONFIGURATION")) {
		    request.setAttribute("errMsgs", "You do not have permission to perform this action.");
		    // System administrators skip the token check, and everyone else with a restricted
		    // token is refused with an error message and the access_denied result.
		    return "access_denied";
		}
        
		List<String[]> transformerIdAndNameList = YouTubeConfigurationServices.getInstance().retrieveUnmappedYouTubeTransformerName(securitySession);
		// On a null or empty list the map is never set, so the form keeps its initial null map.
		if(transformerIdAndNameList != null && transformerIdAndNameList.size() >0) {
		    HashMap<String,String> transformerIdAndNameMapping = new HashMap<String, String>();
            for(Object[] transformerIdAndName : transformerIdAndNameList) {
                // Each row must hold at least two entries, the instance id first and the name
                // second; a repeated id keeps the last name seen.
                String transformerInstanceId = transformerIdAndName[0].toString();
                String transformerName = transformerIdAndName[1].toString();
                
                transformerIdAndNameMapping.put(transformerInstanceId, transformerName);
            }
            youTubeConfigurationsForm.setTransformerIdAndNameMap(transformerIdAndNameMapping);
		}
        
        log.trace("<<CreateYouTubeConfiguratonAction");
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
