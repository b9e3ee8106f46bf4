/*
 * Creates a new brand configuration or updates an existing one from the submitted form. It chooses
 * between the two by whether the form's id resolves to a stored branding, then copies name,
 * description and folder onto it. It rejects the save when another branding already has the same
 * name ignoring case, and otherwise calls add or update on the branding service. Results are
 * reported through infoMsgs or errMsgs request attributes and the success or error result.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.branding.Branding;
import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.brandconfiguration.form.BrandConfigurationForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveBrandConfiguratonAction extends BaseAbstractAction {
    private static final long            serialVersionUID         = 5316186544888899884L;

    private static final Log             log                      = LogFactory
            .getLog(SaveBrandConfiguratonAction.class);

    /**
     * Returned by getModel; execute reads id, name, description and folder from it.
     */
    private BrandConfigurationForm brandConfigurationForm = new BrandConfigurationForm();

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        log.trace(">>SaveBrandConfiguratonAction");
        String action = "success";
        boolean isNew = false;
        boolean isNewName = false;
        Branding config = null;
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        try {
            if (!securitySession.isSystemAdministrator()
                    && Common.isTokenRestricted(securitySession,
                            "BRANDS:MANAGE")) {
                request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                return "access_denied";
            }

            // A null or zero id means the form describes a new branding, so no lookup is made.
            if (brandConfigurationForm.getId() != null && brandConfigurationForm.getId().longValue() != 0L) {
                try {
                    config = BrandingServices.getInstance().retrieveBrandingById(
                            new TeamsIdentifier(brandConfigurationForm.getId().toString()), securitySession);
                } catch (BaseTeamsException bte) {
                    // A failed lookup is only logged; config stays null and the save proceeds as a
                    // create, so form id 7 with no stored branding 7 produces a new branding.
                    log.debug("No brand configuration found with config id " + brandConfigurationForm.getId());
                }
            }
            if (config == null) {
                isNew = true;
                config = new Branding();
            }
            if (!isNew) {
                String oldName = config.getName();
                if (oldName != null) {
                    if (!oldName.equals(brandConfigurationForm.getName())) {
                        isNewName = true;
                    }
                } else {
                    isNewName = true;
                }
            }
            config.setName(brandConfigurationForm.getName());
            config.setDescription(brandConfigurationForm.getDescription());
            config.setLocation(brandConfigurationForm.getFolder());
            // The cleaned name is used only in the messages; the branding itself keeps the form's
            // name unchanged.
            String name=cleaner.clean(brandConfigurationForm.getName());
            // The name check runs after the fields are copied because checkNameExists reads the
            // requested name from config.
            if (checkNameExists(isNew, config, securitySession)) {
                
                request.setAttribute("errMsgs",
                        "Brand Configuration with name " + name + " is already existing, Please use different name...");
                action = "error";
                return action;
            }

            if (isNew) {
                BrandingServices.getInstance().addBranding(config, securitySession);
								request.setAttribute("infoMsgs", "\"" + name
										+ "\" Brand Configuration is saved successfully.");
            } else {
              log.debug("Updated brand configuration with id:" + brandConfigurationForm.getId());
                // The id from the form is set explicitly on the branding before the update call.
                config.setId(new TeamsNumberIdentifier(brandConfigurationForm.getId()));
                BrandingServices.getInstance().updateBranding(config, securitySession);
								request.setAttribute("infoMsgs",
										"\"" + name + "\" Brand Configuration updated successfully.");
            }
        } catch (BaseTeamsException be) {
            // Shows the wrapped cause's message when present, otherwise the exception's own
            // message, and returns the error result.
            if (be.getCause() != null) {
                request.setAttribute("errMsgs", be.getCause().getMessage());
            } else {
                request.setAttribute("errMsgs", be.getMessage());
            }
            action = "error";
            return action;
        }

        log.trace("<<SaveBrandConfiguratonAction");
        return action;
    }

    /**
     * Scans all brandings and reports a clash when any stored name equals the requested name
     * ignoring case; stored null names are skipped. For a new branding any match counts. For an
     * update, a match counts only if its id string differs from the one on brRequest, so renaming
     * id 3 from Acme to ACME passes.
     */
    private boolean checkNameExists(Boolean isNew, Branding brRequest, SecuritySession securitySession)
            throws BaseTeamsException {
        boolean isExist = false;
        List<Branding> brandings = BrandingServices.getInstance().retrieveAllBrandings(
                securitySession);
        for (Branding br : brandings) {
            if (isNew) {
                if (br.getName() != null && br.getName().equalsIgnoreCase(brRequest.getName())) {
                    isExist = true;
                    break;
                }
            } else {
                if (br.getName() != null
                        && br.getName().equalsIgnoreCase(brRequest.getName())
                        && !brRequest.getId().asString().equalsIgnoreCase(br.getId().asString())) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    @Override
    public BrandConfigurationForm getModel() {
        return brandConfigurationForm;
    }

}
