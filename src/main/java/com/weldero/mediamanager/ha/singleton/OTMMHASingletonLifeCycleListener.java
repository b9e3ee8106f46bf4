/*
 * Looks up the ServiceManagerLocal bean through JNDI when the web application starts and stops it
 * when the application shuts down.
 */
package com.weldero.mediamanager.ha.singleton;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OTMMHASingletonLifeCycleListener implements ServletContextListener {

    private Log LOG = LogFactory.getLog(OTMMHASingletonLifeCycleListener.class);
    private ServiceManagerLocal serviceManager;

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        try {
            Context ctx = new InitialContext();
            // A failed lookup is only logged, leaving serviceManager null so that contextDestroyed
            // skips the stop call.
            serviceManager = (ServiceManagerLocal) ctx.lookup("java:app/eldanex-ejb/ServiceManager!com.weldero.mediamanager.ha.singleton.ServiceManagerLocal");
        } catch (NamingException ex) {
            LOG.error(ex);
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        if (serviceManager != null) {
            serviceManager.stop();
        }
        try {
            // Shutdown is held for 10 seconds after stop returns; an interrupt cuts the wait short
            // and its stack trace is printed.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
