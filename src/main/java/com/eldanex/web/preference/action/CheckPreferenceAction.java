/*
 * Handles saving a new preference template. After a permission check it calls getParams and looks
 * up a template by the inherited templateName. When that name is taken it sends the entered values
 * back. Otherwise it saves the template and reads it back to pass its id on in edit mode. A
 * BaseTeamsException from the lookup or the save becomes an error message on the request.
 */
package com.eldanex.web.preference.action;

import static com.eldanex.web.preference.PreferenceConstants.DESCR_PARAM;
import static com.eldanex.web.preference.PreferenceConstants.LOGIN_NAME;
import static com.eldanex.web.preference.PreferenceConstants.REQUEST_PARAM_MODE;
import static com.eldanex.web.preference.PreferenceConstants.REQUEST_PARAM_MODE_EDIT;
import static com.eldanex.web.preference.PreferenceConstants.REQUEST_PARAM_MODE_NEW;
import static com.eldanex.web.preference.PreferenceConstants.REQUEST_PARAM_PREFERENCE_TEMPLATE_ID;
import static com.eldanex.web.preference.PreferenceConstants.RESET;
import static com.eldanex.web.preference.PreferenceConstants.TEMPLATENAME_PARAM;
import static com.eldanex.web.preference.PreferenceConstants.TEMPLATE_EXIST;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.preference.UserPreferenceTemplate;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CheckPreferenceAction validates preference template, and saves it.
 * 
 */
public class CheckPreferenceAction extends SavePreferenceAction
{
    private static final long serialVersionUID = 5292437382266807726L;

    private static Log log = LogFactory.getLog(CheckPreferenceAction.class);

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        log.debug(">>>CheckPreferenceAction");
        String action = "success";
        boolean exists = false;
        
        // A restricted PREFERENCES:VIEW token stops the action with access_denied before any
        // parameter is read or anything is saved.
        if (Common.isTokenRestricted(securitySession, "PREFERENCES:VIEW")){            
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        
        request.getSession();

        try
        {
        	// Runs first, because the name lookup below reads the inherited templateName.
        	getParams(request);

        	exists = checkPreferenceTemplate(securitySession);
        	// On a taken name nothing is saved: the entered values come back with mode new and
        	// TEMPLATE_EXIST set to 1, and the result is still success.
        	if (exists){
        		request.setAttribute(LOGIN_NAME, loginName);
            	request.setAttribute(TEMPLATENAME_PARAM, templateName);
            	request.setAttribute(DESCR_PARAM, description);
            	request.setAttribute(TEMPLATE_EXIST, "1");
            	request.setAttribute(REQUEST_PARAM_MODE, REQUEST_PARAM_MODE_NEW);
            	log.debug("<<<CheckPreferenceAction. Template already exists.");
            	return action;
        	}
        	savePreferenceTemplate(securitySession);
        	
        	// The template is read back by name only to get its id, which becomes the
        	// preferenceTemplateId attribute.
        	UserPreferenceTemplate userPreferenceTemplate = UserPreferencesServices
        	.getInstance().getUserPreferenceTemplateByName(templateName, securitySession);
        	request.setAttribute(REQUEST_PARAM_PREFERENCE_TEMPLATE_ID, userPreferenceTemplate.getPrefTemplateId().getId());
        	
        	// Edit mode and RESET set to TRUE are read by DisplayPreferenceTemplateAction, where
        	// that reset value drops any selected user groups held in the session.
        	request.setAttribute(REQUEST_PARAM_MODE, REQUEST_PARAM_MODE_EDIT);
        	
        	request.setAttribute(RESET, "TRUE");
        	request.setAttribute("infoMsgs", MessageCatalog.TEMPLATE_SAVED);
        	log.debug("<<<CheckPreferenceAction.executeAction. Saved template.");
        }
        catch (BaseTeamsException tex)
        {
        	request.setAttribute(LOGIN_NAME, loginName);
        	request.setAttribute(TEMPLATENAME_PARAM, templateName);
        	request.setAttribute(DESCR_PARAM, description);
        	request.setAttribute(REQUEST_PARAM_MODE, REQUEST_PARAM_MODE_NEW);
        	request.setAttribute("errMsgs", tex.getMessage());	
        }
        log.debug("<<<CheckPreferenceAction");
        return action;
    }

    /**
     * Checks whether a preference template with the current template name exists.
     * @throws BaseTeamsException if the lookup fails
     */
    private boolean checkPreferenceTemplate(SecuritySession session)
    throws BaseTeamsException {

    	boolean templateExist = false;

    	UserPreferenceTemplate userPreferenceTemplate = UserPreferencesServices
    	.getInstance().getUserPreferenceTemplateByName(templateName, session);

    	// Existence is decided only by a non-null result from the lookup by name.
    	if (userPreferenceTemplate != null){
    		templateExist = true;
    	}

    	return templateExist;

    }
}
