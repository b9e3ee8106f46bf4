/*
 * Session cleanup hook, created with an id that is passed to TeamsCleanup. Its cleanup method
 * removes the "viewOnly" attribute from the HTTP session when that attribute is present and leaves
 * the session unchanged otherwise.
 */
package com.eldanex.web.metadataconfigurations.tabularFields.action;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TabularFieldCleanup extends TeamsCleanup{

    private final static Log log = LogFactory.getLog(TabularFieldCleanup.class);

    public TabularFieldCleanup(String id)
    {
        super(id);
       
    }

    /**
     * Removes the view-only flag from the session.
     */
    public void cleanup(Session session, HttpSession hs)
    {
    	if(hs.getAttribute("viewOnly") != null)
    	{
    		hs.removeAttribute("viewOnly");
    	}
    }

}
