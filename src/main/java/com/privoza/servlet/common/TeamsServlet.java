package com.privoza.servlet.common;

import com.eldanex.common.xsscleaner.XssCleaner;

/** The base of the legacy servlets; holds the XSS cleaner that the servlets and actions share. */
public class TeamsServlet extends javax.servlet.http.HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final XssCleaner cleaner = new XssCleaner();

	public static XssCleaner getXssCleanerInstance() {
		return cleaner;
	}
}
