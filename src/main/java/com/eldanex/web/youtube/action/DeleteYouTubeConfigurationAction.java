/*
 * Removes the YouTube mapping tied to one transformer instance. After the same permission check as
 * the other actions, it reads the transformer id and name from request parameters and asks the
 * configuration service to delete the mapping. It then puts a success or error message on the
 * request. The name is used only in the message text.
 */
package com.eldanex.web.youtube.action;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.export.youtube.services.YouTubeConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Delete action execution for YouTube Configurations
 */
public class DeleteYouTubeConfigurationAction extends BaseAbstractAction
{
	private static final long serialVersionUID = 1101477075346643523L;

	/**
	 * Log handler for this class
	 */
	private final static Log log = LogFactory.getLog(DeleteYouTubeConfigurationAction.class);

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception 
	{
        log.trace(">>DeleteYouTubeConfigurationAction");

        // Every path past the permission check ends in success, so failures show up only as
        // errMsgs.
        String action = "success"; //NOI18N
        
        // ensure the user has security token perm to access this function
		if(!securitySession.isSystemAdministrator() && 
		        Common.isTokenRestricted(securitySession, "YOUTUBE_CONFIGURATION")) {
		    request.setAttribute("errMsgs", "You do not have permission to perform this action.");
		    return "access_denied";
		}
		
		String transformerInstId  = request.getParameter("transformerInstanceId");
		String transformerName  = request.getParameter("transformerName");
		
		// A missing or blank id does nothing: there is no delete and no message, and the result is
		// still success.
		if(StringUtils.isNotBlank(transformerInstId)) {
		    log.debug("Deleting YouTube Mapping Linked to Transformer : "+transformerInstId);
		    
		    TeamsIdentifier transformerInstanceId = new TeamsIdentifier(transformerInstId);
		    boolean success = false;
		    try { 
		      success = YouTubeConfigurationServices.getInstance().deleteYouTubeMappingInfo(transformerInstanceId,securitySession);
		    } catch(Exception e) {
		        log.error(e);
		    }
		    if(success) {
		        request.setAttribute("infoMsgs", "YouTube channel associated wth the Transformer '"+transformerName+"' has been successfully removed");
		    } else {
		        request.setAttribute("errMsgs", "A Database error has occurred. Please refer to Media Manager log for more details");
		    }
		}
        
        log.trace("<<DeleteYouTubeConfigurationAction");
        return action;
	}

	@Override
	public Object getModel() {
		return null;
	}

}
