/*
 * Acts as a session-binding listener that tears down a user's server-side state when it is removed
 * from an HTTP session by logout or timeout. Binding only logs. Unbinding releases the wrapped
 * session, clears the user's caches and deletes the user's export directory, in that order. After
 * that the watcher holds no session.
 */
package com.privoza.servlet.common;

import com.eldanex.common.SystemProperty;
import com.eldanex.security.SecuritySession;

import java.io.File;
import java.io.Serializable;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TeamsSessionWatcher implements HttpSessionBindingListener, Serializable {

    private static final Log    log             = LogFactory.getLog(TeamsSessionWatcher.class);

    private Session _session;

    public TeamsSessionWatcher(Session session) {

        _session = session;
    }

    public SecuritySession getSecuritySession() {

        return _session.getSecuritySession();
    }

    public void valueBound(HttpSessionBindingEvent e) {

        log.debug("User has logged in");
    }

    public void valueUnbound(HttpSessionBindingEvent event) {

        log.debug("User has logged out or timed out");

        // The security session is read once, up front, so that every later step, including the
        // closing log line, works from the same object.
        SecuritySession secSession = _session.getSecuritySession();
        String userName = secSession.getUserId().asString();

        _session.uninitialize(secSession.getId(), userName, event.getSession());

        Common.removeCachesForUser(secSession.getTSecCtx());

        if (log.isDebugEnabled()) log.debug(new StringBuilder("Logging user ").append(
                                            secSession.getLoginName()).append(" out").toString());

        log.debug("Cleaning up export directories");
        // Example: with a home of /opt/teams and login name jdoe, the directory cleaned is
        // /opt/teams/data/product/jdoe. The step is skipped entirely when no home is configured.
        String home = SystemProperty.getTeamsHome();
        if(home != null) {
            StringBuilder exportDir = new StringBuilder(home);
            exportDir.append(File.separator).append("data").append(File.separator).
                      append("product").append(File.separator).append(secSession.getLoginName());
            FileCleanup.cleanup(exportDir.toString());
        }

        if (log.isDebugEnabled()) log.debug(new StringBuilder("User ").append(secSession.getLoginName()).append(
                                            " is logged out.").toString());
        // The field is cleared only at the end because every earlier step reaches the user through
        // it.
        _session = null;
    }
}
