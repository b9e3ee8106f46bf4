/*
 * Lists every configured content manager for system administrators. execute first checks the
 * session's administrator flag and returns "access_denied" if it is not set. Otherwise it asks
 * ContentServices for the identifier-keyed map of content manager info, copies the map's values
 * into a list and stores that list on the form that getModel returns, then names the view in
 * request attributes. A BaseTeamsException from the lookup becomes the "error" result, with a
 * generic message in "errMsgs".
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.form.ContentManagerDetailsForm;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Lists all content managers configured in the system.
 */
public class DisplayContentManagerAction extends BaseAbstractAction 
{
    private static final long serialVersionUID = 522789728771912265L;

    private static final Log log = LogFactory.getLog(DisplayContentManagerAction.class);
    /**
     * The framework receives this object through getModel, and execute fills it, so both getters
     * expose the same instance.
     */
    private ContentManagerDetailsForm contentManagerDetailsForm = new ContentManagerDetailsForm();

    /**
     * Gets all content manager details from the system
     * @param securitySession
     * @param request
     * @param response
     * @return "success", "error" or "access_denied"
     * @throws Exception 
     */
    @Override
    public String execute( SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response ) throws Exception 
    {
        log.trace(">>DisplayContentManagerAction");

        String action = "success";
        
        // Non-administrators stop here before any service call, with the message left in "errMsgs"
        // for the view.
        if(!securitySession.isSystemAdministrator()) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        String page = request.getParameter("page") != null ? request.getParameter("page") : "displaycontentmanagerviewcontent";
        Map<TeamsIdentifier, ContentManagerInfo> map = null;
        List<ContentManagerInfo> contentlist = null;

        try 
        {
            map = ContentServices.getInstance().retrieveContentManagerInfoMap( securitySession);
            log.trace("Retrieve Content Manager Info");

            // A null or empty map leaves contentlist null, so the form receives null rather than
            // an empty list.
            if ( map != null && map.size() > 0 ) 
            {
                // Copying map.values() gives the form its own list, ordered by the map's iteration
                // order.
                contentlist = new ArrayList<ContentManagerInfo>(map.values());
            }

            contentManagerDetailsForm.setContentManagerInfo(contentlist);
            // The view page key and title are set only when the lookup succeeds; on the error path
            // neither attribute is set.
            request.setAttribute("jspPage", "displaycontentmanagerviewcontent");
            request.setAttribute("page", "Content Managers");
        } 
        catch ( BaseTeamsException e ) 
        {
            log.error("An error occurred" + e.getMessage());
            request.setAttribute("errMsgs","An error has occurred. Please contact system administrator.");
            // The exception ends here and becomes the "error" outcome; exception types other than
            // BaseTeamsException propagate out of execute.
            action = "error";
        }

        log.trace(">>DisplayContentManagerAction");
        return action;
    }

    @Override
    public ContentManagerDetailsForm getModel() 
    {
        return contentManagerDetailsForm;
    }
    
    public ContentManagerDetailsForm getContentManagerDetailsForm() 
    {
        return contentManagerDetailsForm;
    }
}
