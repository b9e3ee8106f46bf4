/*
 * Builds the request attributes for one transformer's view page, choosing what to load from the
 * page parameter: details loads the TransformerInfo, attributes loads the arguments sorted by
 * argument number, configattr loads the configuration attributes sorted by name along with an edit
 * or new mode, and instances loads the instance list. Each branch calls TransformerServices with
 * the caller's SecuritySession. A BaseTeamsException from that call becomes an errMsgs attribute
 * instead of ending the request, so the page still renders. The instances branch also adds a
 * TransformerInstanceCleanup job to the servlet Session; that job removes instance-page attributes
 * from the HTTP session. Every path that gets past the checks ends by building a back link to the
 * transformer list that carries the search parameters.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerArgumentSortOptions;
import com.eldanex.transformer.TransformerConfigAttributeSortOptions;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInstance;
import com.eldanex.transformer.TransformerInstanceCriteria;
import com.eldanex.transformer.services.TransformerServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.common.SortOrder;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransformerDetailsViewAction extends BaseAbstractAction 
{

	private static final long serialVersionUID = 4789983025908138586L;
	private static final Log log = LogFactory.getLog(TransformerDetailsViewAction.class);

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		log.trace(">>TransformerDetailsViewAction");
		String action = "success";	
		// The tab defaults to "details" when page is absent. A value that matches none of the four
		// branches below loads nothing and only gets the back link.
		String tab = request.getParameter("page")!=null? request.getParameter("page"):"details";
		
		TransformerInfo transformerInfo = new TransformerInfo();
		String mode = request.getParameter("mode")!=null? request.getParameter("mode"):"";
		
		String fromSearch = request.getParameter("Searchable");
		String searchValue = request.getParameter("searchValue");
		// The search context needs both parameters. If either one is missing, the back link is the
		// plain list URL.
		boolean isSearchContext = ( (fromSearch != null) && (searchValue != null) );
		
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		
		/* if the token restriction is not empty, we cannot allow the user to do the manage*/
        if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS"))
        {
        	// Returning here skips every other attribute, including template_title and the back
        	// link.
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return "access_denied";
        } 
		
		request.setAttribute("template_title", "Transformer details");
        String transformerId = request.getParameter("transformer_id");
        // The check fails only when both values are blank, and it throws out of execute instead of
        // setting errMsgs like the branches below do.
        if(StringUtils.isBlank(transformerId) && StringUtils.isBlank(isSystemTransformer)) 
        	throw new BaseTeamsException ("errMsgs","Unable to retrive Transformer details");
        
        // The attribute is Boolean true only for the exact string "true". A missing value or any
        // other spelling gives false.
        request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer) );
        
        /* Request the details of the transformer */
        if("details".equals(tab)) {
        		
        	try {
        		// A service failure is logged and shown through errMsgs, and execute still returns
        		// "success".
        		transformerInfo=TransformerServices.getInstance().retrieveTransformerInfoById(new TeamsIdentifier(transformerId) , securitySession);
        		request.setAttribute("transformerDetail", transformerInfo);
        		request.setAttribute("transformer_id", transformerId);
        	} catch (BaseTeamsException e) {
        		log.error("Retrieve information about a single transformer - TeamsException from wrapper - "+e.getMessage());
                request.setAttribute("errMsgs", e.getMessage());
        	}
		}
        /* Get the attributes */
        else if("attributes".equals(tab)) {

        	List<TransformerArgument> listOfTransformerAttributes = null;
			
			// Get the Sort option
        	List<TransformerArgumentSortOptions> sortOptions = new ArrayList<TransformerArgumentSortOptions>(Arrays.asList(
					new TransformerArgumentSortOptions[] { new TransformerArgumentSortOptions(
							TransformerArgumentSortOptions.SORT_BY.ARGUMENT_NUMBER, SortOrder.ASCENDING) }));
			
			TransformerArgumentCriteria transformerArgumentCriteria = null;
			
			try {
				// The criteria select the arguments by transformer id and apply the single
				// ascending argument-number sort built above.
				transformerArgumentCriteria = new TransformerArgumentCriteria(TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID,new TeamsIdentifier(transformerId), sortOptions );
				listOfTransformerAttributes = TransformerServices.getInstance().retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession);
				request.setAttribute("list_of_attributes", listOfTransformerAttributes);
				request.setAttribute("transformer_id", transformerId);				
			} catch (BaseTeamsException e) {
				log.error("Transformer Attributes List Action - TeamsException from wrapper - "+e.getMessage());
                request.setAttribute("errMsgs", e.getMessage());
			}			
        }
        /* Get the configuration attributes */
        else if("configattr".equals(tab)) {
        	
        	try {
        		
        		/* Sort by name ascending by default */
        		List<TransformerConfigAttributeSortOptions> sortOptions = new ArrayList<TransformerConfigAttributeSortOptions>(
    					Arrays.asList(new TransformerConfigAttributeSortOptions[] { 
    							
    						new TransformerConfigAttributeSortOptions(
								TransformerConfigAttributeSortOptions.SORT_BY.NAME, TransformerConfigAttributeSortOptions.SORT_ORDER.ASC) 
    						
    					}
    			  )
        		);
        		
        		// The map is stored under transformerDetail, the same key the details tab uses for
        		// a TransformerInfo, so the page has to read that key according to the tab.
        		Map<String, String> transformerConfigurationAttributes = TransformerServices.getInstance().retrieveTransformerConfigurationAttributes(new TeamsIdentifier(transformerId) , sortOptions, securitySession );
        		request.setAttribute("transformerDetail", transformerConfigurationAttributes );
        		request.setAttribute("transformer_id", transformerId);        		
        		// Only the values "edit" and "new" are forwarded as the mode attribute. Any other
        		// value leaves mode unset.
        		if(StringUtils.isNotBlank(mode) && StringUtils.equals(mode, "edit")) {request.setAttribute("mode", "edit");}
        		if(StringUtils.isNotBlank(mode) && StringUtils.equals(mode, "new")) {request.setAttribute("mode", "new");}				
				
			} catch (BaseTeamsException e) {
				log.error("Retrieve information about a single transformer - TeamsException from wrapper - "+e.getMessage());
                request.setAttribute("errMsgs", e.getMessage());
			}
        }
        /* Instances */
        else if("instances".equals(tab)) {
        	
        	try{
        		
        		List<TransformerInstance> listOfTransformerInstances = null;
        		TransformerInstanceCriteria transformerInstanceCriteria = null;
        		
        		// This replaces the title set earlier for this tab only.
        		request.setAttribute("template_title", "Transformer instances");
        		
        		// Passing null sort options leaves the ordering to the service.
        		transformerInstanceCriteria = new TransformerInstanceCriteria(TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_ID,new TeamsIdentifier(transformerId), null);        		
        		
        		listOfTransformerInstances = TransformerServices.getInstance().retrieveTransformerInstanceByCriteria(transformerInstanceCriteria, securitySession);
        		
        		// The servlet Session comes from a request attribute, not from the HTTP session.
        		Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
				// performCleanup is given the existing HTTP session without creating one. It runs
				// before the new TransformerInstanceCleanup job is added, and that job's cleanup
				// removes selectedUserGroups, showIsDownloadable and the instance form attributes.
				teamsSession.performCleanup(request.getSession(false));
				teamsSession.addCleanupJob(new TransformerInstanceCleanup("TransformerInstanceCleanup"));
				        		
        		request.setAttribute("list_of_transformer_instances", listOfTransformerInstances);
        		request.setAttribute("transformer_id", transformerId);        		
        		
        	}
        	catch (BaseTeamsException e) {
        		log.error("Retrieve information about a single transformer - TeamsException from wrapper - "+e.getMessage());
                request.setAttribute("errMsgs", e.getMessage());
        	}
        }
        
        String backLink = request.getContextPath() + "/do/TransformerList";
        
        if(isSearchContext) {        	
        	request.setAttribute("Searchable", fromSearch);
        	request.setAttribute("searchValue", searchValue);
        	// The values are appended as given. For example, Searchable=x and searchValue=abc
        	// produce "<context>/do/TransformerList?Searchable=x&searchValue=abc".
        	backLink = backLink+"?"+"Searchable"+"="+fromSearch+"&"+"searchValue"+"="+searchValue;
        }
        
        request.setAttribute("backLink", backLink);
        request.setAttribute("backLinkTitle", "Back to Transformers");
        
        log.trace("<<TransformerDetailsViewAction");
        // This is "success" on every path that gets here, including those where a service error
        // was put into errMsgs.
        return action;
	}

	/**
	 * No form model is bound for this action.
	 */
	@Override
	public Object getModel() {		
		return null;
	}	
	
}
