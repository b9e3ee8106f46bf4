/*
 * Deletes one tabular field, identified by the tabularFieldId request parameter, after the
 * METADATA:CONFIGURE token check. The id is passed through the XssCleaner before being wrapped as
 * a TeamsIdentifier. The outcome is reported through an infoMsgs or errMsgs request attribute.
 * Once the permission check passes, the result is "success" whether or not the service threw a
 * BaseTeamsException.
 */
package com.eldanex.web.metadataconfigurations.tabularFields.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.admin.services.MetadataConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/***
 * Action to delete a tabular field
 */
public class DeleteTabularFieldAction extends BaseAbstractAction {

    /** log. */
    private static final Log log = LogFactory.getLog(DeleteTabularFieldAction.class);

    /*
     * (non-Javadoc)
     * @see com.weldero.web.struts.BaseAbstractAction#execute(com.eldanex.security.SecuritySession,
     * javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public String execute(SecuritySession mSecSession, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>DeleteTabularFieldAction");
        String action = "success";
        // do Token based security check
        if (Common.isTokenRestricted(mSecSession, "METADATA:CONFIGURE")) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        // The parameter is read raw and cleaned on the next lines before any use.
        String tabularFieldId = request.getParameter("tabularFieldId");
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        tabularFieldId = cleaner.clean(tabularFieldId);
        try {
            // Only a BaseTeamsException from this call is caught; any other exception propagates
            // out of execute.
            MetadataConfigurationServices.getInstance().deleteMetadataTableByIdWIP(mSecSession, new TeamsIdentifier(tabularFieldId));
            log.debug("Deleted Tabular Field Id -- " + tabularFieldId);
            request.setAttribute("infoMsgs", "Deleted Tabular Field successfully");
        } catch (BaseTeamsException bte) {
            // The message shown is the cause's message, else the exception's own.
            request.setAttribute("errMsgs", bte.getCause() != null ? bte.getCause().getMessage() : bte.getMessage());
        }
        log.trace("<<DeleteTabularFieldAction");
        // The same result is returned after a caught failure, so callers must inspect errMsgs.
        return action;
    }

    /**
     * This action has no model.
     */
    public Object getModel() {
        // With no model, there is no form to bind.
        return null;
    }
}
