package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.MessageCatalog;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Deletes the saved interval profile named by the "intervalProfileConfigId" request parameter.
 */
public class DeleteIntervalProfileConfiguratonAction extends BaseAbstractAction {
	
	private static final long serialVersionUID = -5425775120021350402L;
	
	private static final Log log = LogFactory.getLog(DeleteIntervalProfileConfiguratonAction.class);

	
	  public String execute(SecuritySession securitySession,
	    		HttpServletRequest request, HttpServletResponse response
	    		) throws Exception {
		   log.trace(">>DeleteIntervalProfileConfiguratonAction");
		  	String action = "success";
		  	
			// Check for Interval profiles:Manage explicitly
			if (Common.isTokenRestricted(securitySession,
					"INTERVAL_PROFILES:MANAGE")) {
				request.setAttribute("errMsgs","You do not have permission to perform this action.");
				return "access_denied";
			}

		   	//Get the Id of the Interval Profile Configuration to be deleted and delete it
			String intervalProfileConfigId = request.getParameter("intervalProfileConfigId");
			log.debug("Deleted Interval Profile configuration Id -- " + intervalProfileConfigId);	
			if (intervalProfileConfigId!=null){
				// The profile is locked before the delete call. If either call throws
				// BaseTeamsException, the message of its cause (else its own) goes into "errMsgs"; if the lock
				// throws, the delete is not attempted.
				try{
				// Lock Facet Delete
				IntervalFacetProfileServices.getInstance().lockIntervalFacetProfile(new TeamsIdentifier(intervalProfileConfigId), securitySession);
				//delete intervalProfileConfigId
				IntervalFacetProfileServices.getInstance().deleteIntervalFacetProfile(new TeamsIdentifier(intervalProfileConfigId), securitySession);
				} catch (BaseTeamsException bte){
					request.setAttribute("errMsgs", bte.getCause() != null ? bte.getCause().getMessage() : bte.getMessage());
				}

			}
			// This info message is set on every path past the permission check but a caught exception.
			if (request.getAttribute("errMsgs") == null) request.setAttribute("infoMsgs", MessageCatalog.DELETED_SUCESSFULLY);
			log.trace("<<DeleteIntervalProfileConfiguratonAction");
		  	return action;
		  }

		/**
		 * No form is bound to this action.
		 */
		public Object getModel() {
			return null;
		}

}
