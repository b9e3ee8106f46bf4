package com.eldanex.web.intervalprofileconfiguration.action;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Navigation cleanup that removes the session attributes set for this module.
 */
public class IntervalProfileConfigurationCleanup extends TeamsCleanup {
	private static final Log log = LogFactory.getLog(IntervalProfileConfigurationCleanup.class);

	public IntervalProfileConfigurationCleanup(String name) {
		super(name);
	}
	
	/**
	 * @param securitySession - Session object
	 * @param httpSession - HttpSession object
	 */
	@Override
	public void cleanup( Session securitySession, HttpSession httpSession){
		// Only the interval list and the view-only flag are removed. The other session attributes
		// set by these actions stay in place.
		if (httpSession.getAttribute("facetIntervals") != null ) {
			httpSession.removeAttribute("facetIntervals");				
		}
		if (httpSession.getAttribute("viewOnly") != null ) {
			httpSession.removeAttribute("viewOnly");				
		}
	}
	
}
