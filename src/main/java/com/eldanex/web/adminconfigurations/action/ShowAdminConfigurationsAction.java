/*
 * Displays the admin configurations page. After checking that the caller is a system
 * administrator, it places the backing form on the request under the adminConfigurations attribute
 * and returns success. Non-administrators get an errMsgs message and the access_denied result,
 * with nothing else set. The same form instance is returned by getModel, so values bound to the
 * model are what the page sees.
 */
package com.eldanex.web.adminconfigurations.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.adminconfigurations.MessageCatalog;
import com.eldanex.web.adminconfigurations.form.AdminConfigurationsForm;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Responsible for staging ShowAdminConfigurationsAction request 
 */
public class ShowAdminConfigurationsAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(ShowAdminConfigurationsAction.class);

    /** Backing form bean */
    private AdminConfigurationsForm adminConfigurationsForm = new AdminConfigurationsForm();

    /** Empty Constructor */
    public ShowAdminConfigurationsAction() {

    }

    public  String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception,
                                                                                        BaseTeamsException {
    log.debug(">>ShowAdminConfigurationsAction()");
    String action = "success";
    if(!securitySession.isSystemAdministrator())
    {
        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        return "access_denied";
    }
    // Uses the same attribute under which ImportAdminConfigurationsAction puts a fresh form when
    // no import is requested.
    request.setAttribute(MessageCatalog.ADMIN_CONFIGURATION_PARAM, adminConfigurationsForm);
    
    log.debug("<<ShowAdminConfigurationsAction()");
    return action;
    }

    /** 
     * Returns ModelDrivenAction form
     */
    public AdminConfigurationsForm getModel() {
        return adminConfigurationsForm;
    }

   
}
