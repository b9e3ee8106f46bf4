package com.privoza.servlet.common;

import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.link.LinkType;
import ttsg_teams.uoi.engine.link.LinkTypeReply;
import ttsg_teams.uoi.engine.link.LinkTypeRequest;

/**
 * Fetches link types from the engine on first use and keeps them for the life of this instance.
 * Every public getter is synchronized, so only one thread fills each field at a time.
 */
class LinkTypeCache {

    private static final Log   log = LogFactory.getLog(LinkTypeCache.class);

    private LinkType[] editable_link_types_ = null;

    private LinkType[] link_types_ = null;

    private Hashtable  link_hash_ = null;

    public LinkTypeCache() {

        // do nothing
    }

    /**
     *  get all link types
     *
     *  @return an array of link types
     *  @exception TeamsException if the operation fails
     */
    public synchronized LinkType[] getLinkTypes(UoiEngine eng)
        throws TeamsException {

        // A null result is never treated as cached, so each later call asks the server again. Null
        // comes from a non-zero status or from every type being excluded.
        if (link_types_ == null) {

            initLinkTypes(eng);
        }

        return link_types_;
    }

    /**
     *  get the given link type
     *  @param code the link type code
     *  @return the link type, null if not found
     *  @exception TeamsException if the operation fails
     */

    public synchronized LinkType getLinkType(UoiEngine eng, String code)
        throws TeamsException {

        // The lookup is by exact, case-sensitive code, unlike the case-insensitive exclusion
        // filter.
        if (link_hash_ == null) {

            initLinkHash(eng);
        }

        if (link_hash_ == null) { return null; }

        return (LinkType) link_hash_.get(code);
    }

    /**
     *  get the editable link types
     *  @return an array of editable link types
     *  @exception TeamsException if the operation fails
     */

    public synchronized LinkType[] getEditableLinkTypes(UoiEngine eng)
        throws TeamsException {

        if (editable_link_types_ == null) {

            initEditableLinkTypes(eng);
        }

        return editable_link_types_;
    }

    /**
     * initialize the link hash table
     */

    private void initLinkHash(UoiEngine eng)
        throws TeamsException {

        // This re-enters the synchronized getLinkTypes while this monitor is already held. Java
        // locks are reentrant, so it does not block.
        LinkType[] links = getLinkTypes(eng);
        if (links == null) { return; }
        link_hash_ = new Hashtable(links.length);
        for (int i = 0; i < links.length; i++) {
            // If two link types share a code, the later one replaces the earlier one in the table.
            link_hash_.put(links[i].getCode(), links[i]);
        }
    }

    /**
     *  initialize the array of link types
     */
    private void initLinkTypes(UoiEngine eng)
        throws TeamsException {

        if (eng == null) { throw new TeamsException("invalid engine"); }
        log.debug("retrieving link types from the server");

        LinkType[] allLinkTypes = null;

        // get all the link types
        LinkTypeReply reply = eng.getLinkTypes(
            new LinkTypeRequest(""));

        // Only status 0 is taken as success. Any other status leaves the array null, which
        // filterLinkTypes passes through as null.
        if (reply.getStatMsg().getStatNum() == 0) {
            allLinkTypes = reply.getlinkTypes();
        }

        // filter public link types
        link_types_ = filterLinkTypes(allLinkTypes);
    }

    /**
     *  initialize editable link types
     */

    private void initEditableLinkTypes(UoiEngine eng)
        throws TeamsException {

        if (eng == null) { throw new TeamsException("invalid engine"); }

        log.debug("retrieving editable link types from the server");

        LinkType[] allEditableLinkTypes = null;

        // Get all the editable link types
        LinkTypeReply reply = eng.getEditableLinkTypes();

        if (reply.getStatMsg().getStatNum() == 0) {
            allEditableLinkTypes = reply.getlinkTypes();
        }

        // filter public link types
        editable_link_types_ = filterLinkTypes(allEditableLinkTypes);
    }

    /**
     *  filter out the link types whose codes are listed in the
     *  EXCLUDE_LINK_TYPES preference
     *  @param allLinkTypes the input link types to be filtered
     *  @return the remaining link types, null if none remain
     */
    private LinkType[] filterLinkTypes(LinkType[] allLinkTypes) {

        // A null input gives null back.
        if (allLinkTypes == null) { return null; }

        // retrieve the exclude link types
        String[]  excludeLinkCodes = null;
        try {
            TPrefJApi pref = new TPrefJApi();
            String excludeCodes = pref.TPrefGetString("WEB",
                                                      "GENERAL",
                                                      "EXCLUDE_LINK_TYPES");
            // If the preference is missing or cannot be read, nothing is excluded and the whole
            // set is returned.
            if (excludeCodes != null) {
                // Codes are separated by "|", and empty tokens are dropped, so "A||B" excludes
                // only A and B.
                StringTokenizer st = new StringTokenizer(excludeCodes, "|");
                excludeLinkCodes = new String[st.countTokens()];
                int index = 0;
                while (st.hasMoreTokens()) {
                    excludeLinkCodes[index++] = st.nextToken();
                }
            }
        }
        catch (PreferenceException e) {}

        // no exclude link type, return the whole set
        if (excludeLinkCodes == null) { return allLinkTypes; }

        LinkType[] filteredTypes       = null;
        Vector     publicLinks         = new Vector();

        // filter link type with the specified code
        for (int i = 0; i < allLinkTypes.length; i++) {

             boolean excluded = false;
             for (int j = 0; j < excludeLinkCodes.length; j++) {
                 // Codes match ignoring case, so "a" in the preference excludes a type with code
                 // "A".
                 if (allLinkTypes[i].getCode().equalsIgnoreCase(
                     excludeLinkCodes[j])) { excluded = true; break; }
             }
             if (excluded) continue;
             publicLinks.addElement(allLinkTypes[i]);
        }

        // copy vector to array
        if(publicLinks.size() > 0) {
            filteredTypes = new LinkType[publicLinks.size()];
            publicLinks.copyInto(filteredTypes);
        }

        return filteredTypes;
    }

}
