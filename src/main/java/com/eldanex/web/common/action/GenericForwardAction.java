/*
 * Answers every request with the fixed "success" result without reading the session, request or
 * response, and exposes no model, so whatever is mapped to "success" decides what renders next.
 */
package com.eldanex.web.common.action;

import com.eldanex.security.SecuritySession;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenericForwardAction extends BaseAbstractAction
{
	private static final long	serialVersionUID	= 8531556697521746755L;

    // Because model is unused in these actions.
    @Override
    public Object getModel()
    {
        return null;
    }

    @Override
    public String execute (SecuritySession securitySession,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
		return "success";
    }
}
