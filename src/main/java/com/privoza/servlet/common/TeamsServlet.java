package com.privoza.servlet.common;

import com.eldanex.common.xsscleaner.XssCleaner;

/** Holds the XSS cleaner that the servlets and actions share. */
public class TeamsServlet {

	private static final XssCleaner cleaner = new XssCleaner();

	public static XssCleaner getXssCleanerInstance() {
		return cleaner;
	}
}
