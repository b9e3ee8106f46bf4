/*
 * Starts a new facet configuration, but only for a system administrator; any other user gets
 * "access_denied" with an error message on the request. It rebuilds the default data and replaces
 * the session list "facetFields" with a single row labelled "Facet_0". The add and change actions
 * later read and extend that list.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.FacetConfigurationHelper;
import com.eldanex.web.facetconfiguration.FacetField;
import com.eldanex.web.facetconfiguration.FacetFieldComparator;
import com.eldanex.web.facetconfiguration.form.FacetConfigurationForm;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreateFacetConfiguratonAction extends BaseAbstractAction {

	private static final long serialVersionUID = 1398799273689796437L;
	private static final Log log = LogFactory.getLog(CreateFacetConfiguratonAction.class);
	private FacetConfigurationForm facetConfigurationForm = new FacetConfigurationForm();
	
    @Override
    public Object getModel() {
        return null;
    }
    
	public FacetConfigurationForm getFacetConfigurationForm() {
		return facetConfigurationForm;
	}

	public CreateFacetConfiguratonAction() {
		super();
	}

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        log.trace(">>CreateFacetConfiguratonAction");

        String action = "success";
        
    	if (!securitySession.isSystemAdministrator()) {
    		request.setAttribute("errMsgs", "You do not have permission to perform this action.");
    		return "access_denied";
    	}
		
		FacetConfigurationHelper.constructDefaultData(request, securitySession);
		
		List<FacetField> facetFields = new ArrayList<FacetField>();
		
		FacetField facetField = new FacetField("Facet_0");
		facetFields.add(facetField);
		
		// The sequence is the list size after the add, so the first row gets 1, the same floor the
		// add action uses for its next sequence.
		facetField.setSeq(new Long(facetFields.size()));
		
		// A one-element list needs no reordering; the sort only matches the sorted state the other
		// actions keep.
		Collections.sort(facetFields, new FacetFieldComparator());
		
		request.getSession().setAttribute("facetFields", facetFields);
        
        log.trace("<<CreateFacetConfiguratonAction");
        return action;
    }

}
