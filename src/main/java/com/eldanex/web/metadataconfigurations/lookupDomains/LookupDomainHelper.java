package com.eldanex.web.metadataconfigurations.lookupDomains;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LookupDomainHelper
{
	/**
	 * constructDefaultData builds nothing and throws nothing, so calling it leaves the request and
	 * session untouched.
	 */
	private static final Log log = LogFactory.getLog(LookupDomainHelper.class);



	/**
	 * Construct the default data to be shown. Currently no data is constructed.
	 *
	 * @param request - the request object.
	 * @param securitySession - the security session.
	 * @throws BaseTeamsException */
	public static void constructDefaultData(HttpServletRequest request, SecuritySession securitySession) throws BaseTeamsException
	{
	}
}
