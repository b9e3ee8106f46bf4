/*
 * Offers a static helper for the Cascading Group actions that takes the current request and
 * security session and may throw BaseTeamsException. Its body is empty.
 */
package com.eldanex.web.metadataconfigurations.cascadingGroups;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class for usage by the Cascading Group subsystem.
 */
public class CascadingGroupHelper 
{
	private static final Log log = LogFactory.getLog(CascadingGroupHelper.class);
	
	public static void constructDefaultData(HttpServletRequest request, SecuritySession securitySession) throws BaseTeamsException
	{		
		
	}	
	
	

}
