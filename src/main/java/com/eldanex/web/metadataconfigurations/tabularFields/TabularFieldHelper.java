/*
 * Static helper for the tabular field pages. Its one method has an empty body, so a call changes
 * neither the request nor the session and throws nothing, despite the declared exception.
 */
package com.eldanex.web.metadataconfigurations.tabularFields;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TabularFieldHelper
{
	private static final Log log = LogFactory.getLog(TabularFieldHelper.class);
	
	/**
	 * Currently does nothing.
	 * 
	 * @param request
	 * @param securitySession
	 * @throws BaseTeamsException
	 */
	public static void constructDefaultData(HttpServletRequest request, SecuritySession securitySession) 
		throws BaseTeamsException
	{
	}
}
