/*
 * Cleanup job for the team session that drops the facet editing attributes from the HTTP session.
 */
package com.eldanex.web.facetconfiguration.action;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Removes the facet configuration editing state from the HTTP session.
 *
 */
public class FacetConfigurationCleanup extends TeamsCleanup {
    
    private static final Log log = LogFactory.getLog(FacetConfigurationCleanup.class);
    
    /**
     * @param id cleanup job id
     */
    public FacetConfigurationCleanup(String id) {
        super(id);
    }
    
    /**
     * Removes facetFields, the list that the show action stores and the delete and save actions
     * edit, and also the viewOnly flag. Each attribute is removed only if present.
     */
    @Override
    public void cleanup(Session session, HttpSession httpSession) {
        if(httpSession.getAttribute("facetFields")!=null) {
            httpSession.removeAttribute("facetFields");
        }
        if(httpSession.getAttribute("viewOnly")!=null) {
            httpSession.removeAttribute("viewOnly");
        }
        
    }
}
