/*
 * Loads every brand configuration for the list page and orders it by numeric id before handing it
 * to the form. After the permission gate, the list from the branding service is sorted in place
 * and stored on brandConfigurationForm, which getModel exposes for rendering.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.branding.Branding;
import com.eldanex.branding.services.BrandingServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.brandconfiguration.form.DisplayBrandConfigurationsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayBrandConfiguratonsAction extends BaseAbstractAction {
    private static final long                      serialVersionUID = -6977086371482790661L;

    private static final Log                       log              = LogFactory
                                                                            .getLog(DisplayBrandConfiguratonsAction.class);

    /**
     * Filled on each execute; getModel and getDisplayBrandConfigurationsForm return this same
     * instance.
     */
    private DisplayBrandConfigurationsForm brandConfigurationForm = new DisplayBrandConfigurationsForm();

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
    throws Exception {
        log.trace(">>DisplayBrandConfiguratonsAction");
        String action = "success";

        if (!securitySession.isSystemAdministrator()
                && Common.isTokenRestricted(securitySession, "BRANDS:MANAGE")) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        List<Branding> brandings = BrandingServices.getInstance().retrieveAllBrandings(securitySession);
        // Sorts ascending by id parsed as a long, so ids 9 and 10 order as 9 then 10 rather than
        // the string order 10, 9.
        Collections.sort(brandings, new Comparator<Branding>() {

            @Override
            public int compare(Branding b1, Branding b2) {
                // A null branding or a null id on either side makes the pair compare as equal.
                if (b1 != null && b2 != null) {
                    if (b1.getId() != null && b2.getId() != null) {
                        // Ids must be decimal strings; otherwise Long.valueOf throws
                        // NumberFormatException and execute fails.
                        long bId1 = Long.valueOf(b1.getId().asString());
                        long bId2 = Long.valueOf(b2.getId().asString());
                        if (bId1 < bId2) {
                            return -1;
                        } else if (bId1 > bId2) {
                            return 1;
                        }
                    }

                }

                return 0;
            }
        });
        brandConfigurationForm.setBrandConfigurations(brandings);
        log.trace("<<DisplayBrandConfiguratonsAction");
        return action;
    }

    @Override
    public DisplayBrandConfigurationsForm getModel() {
        return brandConfigurationForm;
    }

    /**
     * Returns the form holding the brand configurations.
     */
    public DisplayBrandConfigurationsForm getDisplayBrandConfigurationsForm() {
        return brandConfigurationForm;
    }

}
