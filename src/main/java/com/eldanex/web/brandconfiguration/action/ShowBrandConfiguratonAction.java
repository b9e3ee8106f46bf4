/*
 * Handles a request to show one brand configuration. Non-administrators who are restricted on the
 * BRANDS:MANAGE token get an error message on the request and the access-denied forward. Otherwise
 * the brandConfigId and type parameters go through the XSS cleaner and the branding record is
 * loaded through BrandingServices. Its id, name, description and location are copied into the form
 * that getModel returns. The cleaned id is then stored on both the request and the session.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.branding.Branding;
import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.brandconfiguration.form.BrandConfigurationForm;
import com.eldanex.web.common.CommonConstants;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShowBrandConfiguratonAction extends BaseAbstractAction 
{
	private static final long serialVersionUID = -59798910958531455L;
	private final static Log log = LogFactory.getLog(ShowBrandConfiguratonAction.class);	
	/**
	 * A single form lives on the action instance; execute fills it in, and getModel and
	 * getBrandConfigurationForm both hand that same object to the view.
	 */
	private BrandConfigurationForm brandConfigurationForm = new BrandConfigurationForm();

	/* (non-Javadoc)
	 * @see com.weldero.web.struts.BaseAbstractAction#execute(com.eldanex.security.SecuritySession, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public String execute(	SecuritySession securitySession, 
							HttpServletRequest req,
							HttpServletResponse res) throws Exception 
	{

		log.trace(">>ShowBrandConfiguratonAction");
			
		// Default forward; the access check is the only path that returns anything else.
		String action = CommonConstants.FORWARD_SUCCESS;
		// System administrators skip the token check entirely.
		if (!securitySession.isSystemAdministrator()) 
		{
			// Check if the user has the access to the Brands feature
			if (Common.isTokenRestricted(securitySession, "BRANDS:MANAGE")) 
			{
				req.setAttribute(CommonConstants.REQUEST_ATTRIBUTE_ERROR_MESSAGE,
						"You do not have permission to perform this action.");
				return CommonConstants.FORWARD_ACCESS_DENIED;
			}
		}		
		
		String brandConfigId	= req.getParameter("brandConfigId");
		XssCleaner clean	= TeamsServlet.getXssCleanerInstance();
		String type  		= req.getParameter("type");
		// Both values are cleaned before any use, so the request, the session and the service
		// lookup only ever see the cleaned strings.
		brandConfigId 		= clean.clean(brandConfigId);
		type				= clean.clean(type);

		// If type is specified with a value other than "view",
		// we need to clear the "viewOnly" session variable
		if ((type != null) && !"view".equals(type)) 
		{
			req.getSession().removeAttribute("viewOnly");
		}
		
		// Set even when type is null, so the view can read the attribute without checking for it.
		req.setAttribute("type", type);		
		
		// Retrieve the brand configuration by ID
		Branding  brandConfiguration = BrandingServices.getInstance().retrieveBrandingById(new TeamsIdentifier(brandConfigId), securitySession);
					
		// The form id is a Long, so the identifier's string form must parse as a decimal number,
		// or Long.valueOf throws NumberFormatException.
		brandConfigurationForm.setId(Long.valueOf(brandConfiguration.getId().asString()));
		brandConfigurationForm.setName(brandConfiguration.getName());
		brandConfigurationForm.setDescription(brandConfiguration.getDescription());
		brandConfigurationForm.setFolder(brandConfiguration.getLocation());

		//put the brand configuration id on the request and session...
		req.setAttribute("brandConfigId", brandConfigId);		
		// The session copy outlives this request, so later requests can still find which brand
		// configuration was selected.
		req.getSession().setAttribute("brandConfigId", brandConfigId);		

		log.trace("<<ShowBrandConfiguratonAction");
		
		return action;
	}

	@Override
	public BrandConfigurationForm getModel() 
	{
		return brandConfigurationForm;
	}
	
	/**
	 * @return the brandConfigurationForm
	 */
	public BrandConfigurationForm getBrandConfigurationForm() 
	{
		return brandConfigurationForm;
	}

}
