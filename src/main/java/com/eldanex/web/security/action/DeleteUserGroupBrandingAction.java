/*
 * Removes a branding from a user group and reports the outcome through request attributes. Each id
 * comes from a request parameter and falls back to the matching value on the UserGroupBrandingForm
 * returned by getModel when that parameter is absent. The user group id is the only one required,
 * and it must parse as a long; the branding id goes to BrandingServices as given. Any exception in
 * the lookup or the service call becomes an "error" result with "errMsgs" set.
 */
package com.eldanex.web.security.action;

import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.form.UserGroupBrandingForm;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteUserGroupBrandingAction extends BaseAbstractAction
{ 
	private static final long	serialVersionUID	= -6435319627696086778L;
	private static final Log	log	=	LogFactory.getLog(DeleteUserGroupBrandingAction.class);
 	/**
 	 * Backing form exposed through getModel, and the source of any id the request does not carry.
 	 */
 	private UserGroupBrandingForm  userGroupBrandingForm	=	new UserGroupBrandingForm();
	@Override
    public String execute(SecuritySession securitySession,  HttpServletRequest request, HttpServletResponse response) throws Exception
    {
		log.trace(">>SaveUserGroupAction");
        String action = "success";
        String userGroupId = request.getParameter("userGroupId");
        String parentId = request.getParameter("parentId");
        
        String brandingId		= request.getParameter("id");
		try
		{   
			// The fallbacks apply per field, so one request can mix parameter values with form
			// values.
			if(userGroupId==null)
				userGroupId = userGroupBrandingForm.getUserGroupId();
			if(brandingId==null)
				brandingId = userGroupBrandingForm.getId();
			if(parentId==null)
				parentId=userGroupBrandingForm.getParentId();
			// Thrown inside the try, so it is caught below and reported like any other failure
			// instead of escaping the action.
			if( userGroupId == null)
			{
				log.error("Error in deleting User Group Branding: No User Group ID specified");
				throw new RecoverableException("Error in deleting User Group Branding: No user group ID is specified");
			}
			// new Long throws NumberFormatException for a non-numeric id such as "abc", and the
			// catch below handles that too.
			BrandingServices.getInstance().deleteUserGroupBranding(
					new TeamsNumberIdentifier(new Long(userGroupId)), 
					new TeamsIdentifier(brandingId), securitySession);
		   
			request.setAttribute("infoMsgs", "The Branding has been removed successfully from User Group.");
		}
		catch(Exception ex)
		{
			log.error("Error in saving User Group branding details.", ex);
			action = "error";
			 request.setAttribute("errMsgs", "Failed to remove Branding from User Group.");
		}
		log.trace("<<SaveUserGroupAction");
		return action;
    }
    /**
     * @see com.weldero.web.struts.BaseAbstractAction#getModel()
     */
    @Override
    public UserGroupBrandingForm getModel()
    {
    	return userGroupBrandingForm;
    }
    public UserGroupBrandingForm getUserGroupBrandingForm() {
		return userGroupBrandingForm;
	}
   
}
