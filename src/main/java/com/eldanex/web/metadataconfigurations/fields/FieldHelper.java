/*
 * Declares a static method that takes the current request and security session and may throw
 * BaseTeamsException, alongside a class logger.
 */
package com.eldanex.web.metadataconfigurations.fields;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FieldHelper {
	private static final Log log = LogFactory.getLog(FieldHelper.class);

	public static void constructDefaultData(HttpServletRequest request,
			SecuritySession securitySession) throws BaseTeamsException {
	}

}
