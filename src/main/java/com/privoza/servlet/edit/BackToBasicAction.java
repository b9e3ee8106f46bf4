package com.privoza.servlet.edit;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.property.UserSelections;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
  This class is used to return from the row view back to the basic edit page.
 */
public class BackToBasicAction extends EditAction {
	
	/**
	 * The perform method will perform the task and sets the neccessary attributes to be passed to
	 * the jsp. 
	 */
	public void execute(TeamsServlet servlet, HttpServletRequest req,HttpServletResponse res,Session session) throws java.io.IOException, ServletException
	{
		//We'll get the user selections from session.
		UserSelections us = (UserSelections) req.getSession().getAttribute("USER_SELECTIONS");
		
		// This action uses a literal message here, not the catalog text.
		if(null == us) {
			//There is no user selections object.
			throw new RecoverableException("Cannot find UserSelection from HttpSession.");
		}
		
		//We'll capture the current UOI ID which is part of the parameters.
		String uoiId = req.getParameter("uoi_id");
				
		//Put the userselections object back into the request.
		req.setAttribute("USER_SELECTIONS", us);		
				
		
		
		//And then forward to the method where we check the action Id and redirect
		forwardBack(servlet, req, res, uoiId);
	}
	/**
     * Dispatch the request back to the edit servlet.
	 */
	protected void forwardBack(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, String uoiId) 
	throws ServletException, IOException 
	{		
		// The action parameter picks where to return. "7" goes to action 1, and anything else,
		// including a missing value, goes to 105.
		String actionId=req.getParameter("action");
		int actionValue=105;
		
		if("7".equals(actionId)) {//action 7 goes back to the property page
			actionValue=1;					
		}	

		// Set the uoi id in the request and forward
		RequestDispatcher disp = servlet.getServletContext().
		getRequestDispatcher(new StringBuilder().append(Common.getInstance().getServletPath()).append("/").
				append(Common.getInstance().getEditServletName()).append("?action=").append(actionValue).
				append("&").append("uoi_id").append("=").append(uoiId).toString());

		// uoi_id is passed through unchanged and may be null.
		disp.forward( req, res);
	}
}
