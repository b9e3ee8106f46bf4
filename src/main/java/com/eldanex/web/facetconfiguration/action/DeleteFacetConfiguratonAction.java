/*
 * Deletes a facet configuration for a system administrator; any other user gets "access_denied".
 * It locks and then deletes the configuration named by the "facetConfigId" parameter, and a
 * BaseTeamsException is reported through "errMsgs". It sets "infoMsgs" only when no error message
 * is on the request. After the delete attempt it removes "facetConfigurations" from the session.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.MessageCatalog;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteFacetConfiguratonAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = -5786322959228293774L;
	private static final Log log = LogFactory.getLog(DeleteFacetConfiguratonAction.class);
	
    @Override
    public Object getModel() {
        return null;
    }
    
    public DeleteFacetConfiguratonAction() {
		super();
	}
    
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        log.trace(">>DeleteFacetConfiguratonAction");

        String action = "success";
        
    	if (!securitySession.isSystemAdministrator()) {
    		request.setAttribute("errMsgs", "You do not have permission to perform this action.");
    		return "access_denied";
    	}

		String facetConfigId = request.getParameter("facetConfigId");
		log.debug("Deleted Facet configuration Id -- " + facetConfigId);
		// Without the parameter no deletion is attempted, and the flow falls through to the
		// message and session steps.
		if (facetConfigId != null)
		{
			try
			{
				// The lock comes first; if it throws, the delete call is skipped. A non-numeric id
				// throws NumberFormatException, which this catch does not handle.
				AssetSearchServices.getInstance().lockFacetConfiguration(new TeamsNumberIdentifier(Long.parseLong(facetConfigId)), securitySession);
				AssetSearchServices.getInstance().deleteFacetConfiguration(new TeamsNumberIdentifier(Long.parseLong(facetConfigId)), securitySession);
			}
			catch (BaseTeamsException bte)
			{
				// The cause's message is shown when there is one; the info message below is then not set.
				request.setAttribute("errMsgs", bte.getCause() != null ? bte.getCause().getMessage() : bte.getMessage());
			}
		}
		if (request.getAttribute("errMsgs") == null) request.setAttribute("infoMsgs", MessageCatalog.DELETED_SUCESSFULLY);
		// The cached "facetConfigurations" session entry is dropped whether or not the delete
		// succeeded.
		request.getSession().removeAttribute("facetConfigurations");
        
        log.trace("<<DeleteFacetConfiguratonAction");
        return action;
    }
}
