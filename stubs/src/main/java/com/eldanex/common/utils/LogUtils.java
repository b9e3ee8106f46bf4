package com.eldanex.common.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Stand-in for the backend server: logs an exception. */
public class LogUtils {

	private static final Log log = LogFactory.getLog(LogUtils.class);

	public static void logException(Throwable e) {
		log.error(e.getMessage(), e);
	}

	public static void logException(Throwable e, String message, boolean withStack) {
		if (withStack) log.error(message, e);
		else log.error(message + ": " + e.getMessage());
	}
}
