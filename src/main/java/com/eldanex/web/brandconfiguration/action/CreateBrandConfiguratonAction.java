/*
 * Guards entry to the brand configuration creation page. It only checks permission and otherwise
 * returns the success result without loading any data.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreateBrandConfiguratonAction extends BaseAbstractAction {
    private static final long   serialVersionUID = 1914480481819191916L;

    private static final Log    log              = LogFactory.getLog(CreateBrandConfiguratonAction.class);

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
    throws Exception {
        log.trace(">>CreateBrandConfiguratonAction");
        String action = "success";

        // System administrators always pass; anyone else is refused only when the BRANDS:MANAGE
        // token is restricted for their session.
        if (!securitySession.isSystemAdministrator()
                && Common.isTokenRestricted(securitySession, "BRANDS:MANAGE")) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        log.trace("<<CreateBrandConfiguratonAction");
        return action;
    }

    /**
     * No form backs this action, so the model is null.
     */
    @Override
    public Object getModel() {
        return null;
    }
}
