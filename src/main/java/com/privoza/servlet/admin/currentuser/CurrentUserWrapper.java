/*
 * Fetches every client session from the UserServices singleton and turns each one into a
 * CurrentUser, returning the result as an array. One entry point takes a TSecCtx and wraps it in a
 * SecuritySession; the other takes a SecuritySession directly, and both then run the same loop.
 * The hideInternalSession flag must be set through setHideInternalSessions before retrieval; when
 * set, the loop skips sessions that have no SSO token. A null session array and an empty result
 * both come back as null rather than an empty array, so callers must check for null. Service
 * failures are rethrown as TeamsException.
 */
package com.privoza.servlet.admin.currentuser;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.ClientSession;
import com.eldanex.user.services.UserServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * CurrentUserWrapper will interact with the UserServices to get the list of
 * client session information of the users currently active. The list of client
 * session information will be converted to list of CurrentUser objects by eliminating
 * or changing the data as per the requirement
 */
public class CurrentUserWrapper {

    /**
     * Instance state read by both retrieval methods. It defaults to false, so every session is
     * kept unless the setter is called first.
     */
    private boolean hideInternalSession = false;

    public CurrentUser[] retriveCurrentUsers(TSecCtx mySec) throws TeamsException {

        CurrentUser[] currentUsers = null;

        // Get the client sessions
        SecuritySession session =new SecuritySession(mySec);
        try {
            ClientSession[] currentSessions = UserServices.getInstance().retrieveAllClientSessions(session);

            // Return if no user session array returned
            if (currentSessions == null) {
                // Callers receive the same null here as when every session was filtered out or
                // none existed.
                return null;
            }
            List<CurrentUser> currentUserList = new ArrayList<CurrentUser>();
            SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            for (ClientSession currentSession : currentSessions) {
                // Example: with the flag on and three sessions, one of which has a null token, two
                // users are added.
                if (hideInternalSession) {
                    if (currentSession.getSsoToken() != null) {
                        currentUserList.addAll(getCurrentUsersList(currentSession));
                    }
                } else {
                    currentUserList.addAll(getCurrentUsersList(currentSession));
                }
            }
            // An empty list leaves currentUsers null, so zero users is reported as null, not as an
            // empty array.
            if (currentUserList.size() >= 1) {
                currentUsers = currentUserList.toArray((new CurrentUser[currentUserList.size()]));
            }
            return currentUsers;
        } catch (BaseTeamsException e) {
            // The original service exception is wrapped, so callers handle only TeamsException.
            throw new TeamsException(e);
        }
    }

    /**
     * Same steps as the TSecCtx overload, for callers that already hold a SecuritySession.
     */
    public CurrentUser[] retriveCurrentUsers(SecuritySession session) throws TeamsException {
        // Get the client sessions
        CurrentUser[] currentUsers = null;
        try {
            ClientSession[] currentSessions = UserServices.getInstance().retrieveAllClientSessions(session);

            // Return if no user session array returned
            if (currentSessions == null) {
                return null;
            }
            List<CurrentUser> currentUserList = new ArrayList<CurrentUser>();
            SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            for (ClientSession currentSession : currentSessions) {
                if (hideInternalSession) {
                    if (currentSession.getSsoToken() != null) {
                        currentUserList.addAll(getCurrentUsersList(currentSession));
                    }
                } else {
                    currentUserList.addAll(getCurrentUsersList(currentSession));
                }
            }
            if (currentUserList.size() >= 1) {
                currentUsers = currentUserList.toArray((new CurrentUser[currentUserList.size()]));
            }
            return currentUsers;
        } catch (BaseTeamsException e) {
            throw new TeamsException(e);
        }
    }

    public void setHideInternalSessions(boolean b) {
        hideInternalSession = b;
    }

    /**
     * @param currentSession the client session to convert
     * @return List<CurrentUser> holding the converted session
     */
    private List<CurrentUser> getCurrentUsersList(ClientSession currentSession) {

        // Builds exactly one CurrentUser per session and returns it in a one-element list, which
        // the callers addAll into their result.
        CurrentUser currentUser = new CurrentUser();
        List<CurrentUser> currentUserList = new ArrayList<CurrentUser>();
        // Created per call. SimpleDateFormat is not thread-safe, so a shared instance would need
        // guarding.
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        currentUser.setLoginId(currentSession.getLoginName());
        currentUser.setName(currentSession.getUserName());
        currentUser.setRole(currentSession.getRoleName());
        currentUser.setServerMachineAddress(currentSession.getServerMachineAddress());
        currentUser.setClientMachineAddress(currentSession.getClientMachineAddress());
        currentUser.setClientIp(currentSession.getClientIpAddress());
        currentUser.setSessionId(currentSession.getSessionId());
        // Both times become text in this pattern. ShowCurrentUsersAction.modifyListAccDate parses
        // the login time with the same pattern.
        String timeLoggedOn = fmt.format(currentSession.getTimeLoggedOn());
        String timeLastPinged = fmt.format(currentSession.getTimePinged());
        currentUser.setLoginTime(timeLoggedOn);
        currentUser.setLastPingTime(timeLastPinged);
        // Any session that is not a web client is labelled Stand-alone.
        currentUser.setLoginType(currentSession.isWebClient() ? "Web"
                : "Stand-alone");
        currentUser.setSsoToken(currentSession.getSsoToken());
        currentUserList.add(currentUser);

        return currentUserList;
    }

}
