/*
 * Saves a facet configuration from the edit form, for system administrators only. It looks up the
 * existing configuration by form id or starts a new one, copies the form settings onto it, and
 * turns the session "facetFields" list into facet field requests. It then either creates the
 * configuration or locks, updates and unlocks it. On a BaseTeamsException it reports the error,
 * reloads page data and returns "error". A new or renamed configuration drops the cached
 * "facetConfigurations" session list.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.facet.FacetFieldRequest;
import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalProfileConstants;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.FacetConfigurationHelper;
import com.eldanex.web.facetconfiguration.FacetField;
import com.eldanex.web.facetconfiguration.FacetFieldComparator;
import com.eldanex.web.facetconfiguration.form.FacetConfigurationForm;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action is used to save the facet configuration. 
 * It saves all basic details (name, description) along with associated attributes. 
 * 
 *
 */
public class SaveFacetConfiguratonAction extends BaseAbstractAction {

    /** UID **/
    private static final long serialVersionUID = 7111426824182283307L;
    
    private static final Log log = LogFactory.getLog(SaveFacetConfiguratonAction.class);
    /** form object **/
    private FacetConfigurationForm facetConfigurationForm = new FacetConfigurationForm();
    

    /**
     * Returns "access_denied", "success" or "error". Exceptions other than BaseTeamsException
     * leave the method after the finally block runs.
     */
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        log.trace(">>"+SaveFacetConfiguratonAction.class.getSimpleName());
        String action= "success";
        // isNew means no stored configuration was found. isNewName means an existing one gets a
        // different name. locked means lockFacetConfiguration returned, so the finally block must
        // unlock.
        boolean isNew = false;
        boolean isNewName = false;
        boolean locked = false;
        FacetConfiguration config = null;
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        try {
            // Returning here still runs the finally block, but locked is false so nothing is
            // unlocked. The cache reset after the try is skipped.
            if(!securitySession.isSystemAdministrator()) {
                request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                return "access_denied";
            }
            /** Get the FacetConfiguration **/
            if(facetConfigurationForm.getId() != null  && facetConfigurationForm.getId() != 0) {
                try {
                    config = AssetSearchServices.getInstance().retrieveFacetConfigurationById(new TeamsNumberIdentifier(facetConfigurationForm.getId()), securitySession);
                } catch(BaseTeamsException bte) {
                    log.debug("No facet configuration found with config id " + facetConfigurationForm.getId());
                }
            }
            if(config == null) {
                /** If facet configuration does not exist, create a new facet configuration instance **/
                isNew = true;
                config = new FacetConfiguration();
            }
            /** Check if the name is changed **/
            if(!isNew) {
                String oldName = config.getName();
                if(oldName != null) {
                   if(!oldName.equals(facetConfigurationForm.getName()))  {
                       isNewName = true;
                   }
                } else {
                    isNewName = true;
                }
            }
            /** Set Basic facet configuration details **/
            config.setName(facetConfigurationForm.getName());
            config.setDescription(facetConfigurationForm.getDescription());
            config.setDefaultFacetsDisplayed(facetConfigurationForm.getDefaultFacetsDisplayed());
            config.setDefaultFacetValuesDisplayed(facetConfigurationForm.getDefaultFacetValuesDisplayed());
            config.setFacetValueLimit(facetConfigurationForm.getFacetValueLimit());
            config.setFacetValueOrder(facetConfigurationForm.getFacetValueOrder());
            config.setMinAssetCount(facetConfigurationForm.getMinAssetCount());
            config.setMinFacetvalues(facetConfigurationForm.getMinFacetvalues());
            
            /** Set the facet field request list **/
            List<FacetField> facetFields = (List<FacetField>) request.getSession().getAttribute("facetFields");
            if(facetFields!=null){
                for (FacetField facetField : facetFields) {
                    facetField.populateValue(request);
                }
            }
            
            /** Sort the facet fields.  **/
            if(facetFields!=null){
                Collections.sort(facetFields, new FacetFieldComparator());
            }
            
            List<FacetFieldRequest> facetFieldRequestList = new ArrayList<FacetFieldRequest>();
			// Without a session list, setFacetFieldRequestList is not called, and the config keeps
			// whatever list it was retrieved or constructed with.
			if (facetFields != null) {
				facetFieldRequestList = FacetConfigurationHelper
						.createFacetFieldRequestsFromFacetFields(request,
								facetFields, config, securitySession);
				config.setFacetFieldRequestList(facetFieldRequestList);
			}
			// The cleaned name is used only in the message text; config.setName above received the
			// form value as entered.
			String name = cleaner.clean(facetConfigurationForm.getName());
			if (isNew) {
                AssetSearchServices.getInstance().createFacetConfiguration(config, securitySession);
                request.setAttribute("infoMsgs", "\"" + name + "\" Facet Configuration is saved successfully.");
            } else {
                log.debug("Updated facet configuration id -- " + facetConfigurationForm.getId());
                // The id comes from the form, the same value used for the lock and unlock calls.
                config.setId(new TeamsNumberIdentifier(facetConfigurationForm.getId()));
                // The lock is taken just before the update. The finally block unlocks the
                // configuration once the lock has been taken, even when the update threw.
                AssetSearchServices.getInstance().lockFacetConfiguration(new TeamsNumberIdentifier(facetConfigurationForm.getId()), securitySession);
                // Set only after lockFacetConfiguration returns, so a lock call that throws is not
                // followed by an unlock.
                locked = true;
                AssetSearchServices.getInstance().updateFacetConfiguration(config, securitySession);
                request.setAttribute("infoMsgs", "\"" + name + "\" Facet Configuration is updated successfully.");
            }
            
        } catch (BaseTeamsException be) {
            // When the exception wraps a cause, the cause's message is shown instead of the
            // exception's own.
            if(be.getCause() !=  null) {
                request.setAttribute("errMsgs", be.getCause().getMessage());
            } else {
                request.setAttribute("errMsgs", be.getMessage());
            }
            /** Get Numeric Interval Profiles **/
            List<IntervalFacetProfile> numericProfiles = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileList(true, IntervalProfileConstants.PROFILE_TYPES.NUMERIC , securitySession);
            IntervalFacetProfile[] numericProfilesArray = numericProfiles.toArray(new IntervalFacetProfile[numericProfiles.size()]);
            /** Get Date Interval Profiles **/
            List<IntervalFacetProfile> dateProfiles = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileList(true, IntervalProfileConstants.PROFILE_TYPES.DATE , securitySession);
            IntervalFacetProfile[] dateProfilesArray = dateProfiles.toArray(new IntervalFacetProfile[dateProfiles.size()]);
            request.setAttribute("numericIntervalProfiles", numericProfilesArray);
            request.setAttribute("dateIntervalProfiles", dateProfilesArray);
            FacetConfigurationHelper.constructDefaultData(request, securitySession);
            action= "error";
        } finally  {
            if(locked && !isNew && facetConfigurationForm.getId()!=null ) {
                AssetSearchServices.getInstance().unlockFacetConfiguration(new TeamsNumberIdentifier(facetConfigurationForm.getId()), securitySession);
            }
        }
        /** Reset the facet configuration list in case a new config is created or a name is changed. **/
        if(isNew || isNewName) {
            request.getSession().removeAttribute("facetConfigurations");
        }
        log.trace("<<"+SaveFacetConfiguratonAction.class.getSimpleName());
        return action;
    }

    /**
     * Same instance as getFacetConfigurationForm; execute reads its id, name and settings.
     */
    @Override
    public FacetConfigurationForm getModel() {
        return facetConfigurationForm;
    }

    /** facetConfigurationForm getter method **/
    public FacetConfigurationForm getFacetConfigurationForm() {
        return facetConfigurationForm;
    }
}
