/*
 * Lists facet configurations for system administrators. The configurations are fetched through
 * AssetSearchServices into the form that getModel exposes. The action then runs cleanup on the
 * team session and registers a FacetConfigurationCleanup job, which removes the facetFields and
 * viewOnly attributes that the show, delete and save actions keep in the HTTP session.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.form.DisplayFacetConfigurationsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class of the Display Facet Configuration page.
 * 
 *
 */
public class DisplayFacetConfiguratonsAction extends BaseAbstractAction {

    /** UID **/
    private static final long serialVersionUID = 4829622752989418656L;
    
    private static final Log log = LogFactory.getLog(DisplayFacetConfiguratonsAction.class);
    /** form object **/
    private DisplayFacetConfigurationsForm facetConfigurationForm = new DisplayFacetConfigurationsForm();

    /**
     * Non-administrators get "access_denied" with an error message, and no data is loaded.
     * Otherwise the result is always "success".
     */
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        log.trace(">>"+DisplayFacetConfiguratonsAction.class.getSimpleName());
        String action = "success";
        if(!securitySession.isSystemAdministrator()) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        }
        /** Get all facet configurations **/
        List<FacetConfiguration> facetConfigurations = AssetSearchServices.getInstance().retrieveFacetConfigurationList(false, securitySession);
        facetConfigurationForm.setFacetConfigurations(facetConfigurations);
        /** Teams cleanup **/
        Session teamsSession =  (Session)request.getAttribute(Common.TEAMS_SESSION);
        teamsSession.performCleanup(request.getSession());
        teamsSession.addCleanupJob(new FacetConfigurationCleanup("FacetConfigurationCleanup"));
        // Logs the whole list, through its toString, at info level.
        log.info("<<DisplayFacetConfiguratonsAction.......... "  + facetConfigurations);
        return action;
    }

    /**
     * Same form instance as getDisplayFacetConfigurationsForm, narrowed by a covariant return
     * type.
     */
    @Override
    public DisplayFacetConfigurationsForm getModel() {
        return facetConfigurationForm;
    }

    public DisplayFacetConfigurationsForm getDisplayFacetConfigurationsForm() {
        return facetConfigurationForm;
    }   
}
