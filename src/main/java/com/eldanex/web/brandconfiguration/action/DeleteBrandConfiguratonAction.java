/*
 * Deletes one brand configuration named by the brandConfigId request parameter and reports the
 * outcome through request attributes. After the same permission gate as the other brand actions,
 * it builds an identifier from the raw parameter and asks the branding service to delete it. Both
 * a successful delete and a service failure return the success result, with infoMsgs or errMsgs
 * set.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.brandconfiguration.BrandConfigurationConstants;
import com.eldanex.web.brandconfiguration.MessageCatalog;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteBrandConfiguratonAction extends BaseAbstractAction {
    private static final long   serialVersionUID = -5868770810733705566L;

    private static final Log    log              = LogFactory.getLog(DeleteBrandConfiguratonAction.class);

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
    throws Exception {
        log.trace(">>DeleteBrandConfiguratonAction");
        String action = "success";

        if (!securitySession.isSystemAdministrator()
                && Common.isTokenRestricted(securitySession, "BRANDS:MANAGE")) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        // The value is passed unchanged to TeamsIdentifier; no trimming or format check happens
        // here.
        String brandConfigId = request.getParameter(BrandConfigurationConstants.BRAND_CONFIG_ID_SELECTED);

        log.debug("Deleting Brand configuration with Id:" + brandConfigId);
        // A missing parameter skips the delete entirely and still returns success with no message.
        if (brandConfigId != null) {
            try {
                BrandingServices.getInstance().deleteBranding(new TeamsIdentifier(brandConfigId), securitySession);
                request.setAttribute("infoMsgs", MessageCatalog.DELETED_SUCESSFULLY);
            } catch (BaseTeamsException bte) {
                // Prefers the wrapped cause's message and falls back to the exception's own
                // message.
                request.setAttribute("errMsgs", bte.getCause() != null ? bte.getCause().getMessage() : bte.getMessage());
            }
        }

        log.trace("<<DeleteBrandConfiguratonAction");
        return action;
    }

    @Override
    public Object getModel() {
        return null;
    }

}
