package com.weldero.mediamanager.ha.singleton;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the application server's cluster-wide singleton service manager: this listener
 * binds it in the container's JNDI under the name the HA singleton listener looks up. The one
 * node here runs every singleton service itself, so stopping only records that it stopped.
 */
public class ServiceManagerStandIn implements ServiceManagerLocal, ServletContextListener {

	static final String NAME = "java:app/eldanex-ejb/ServiceManager!" + ServiceManagerLocal.class.getName();

	private static final Log log = LogFactory.getLog(ServiceManagerStandIn.class);

	private volatile boolean running = true;

	public void stop() {
		running = false;
		log.info("Singleton services stopped");
	}

	public boolean isRunning() {
		return running;
	}

	public void contextInitialized(ServletContextEvent event) {
		try {
			Context context = new InitialContext();
			for (String sub : new String[] { "java:app", "java:app/eldanex-ejb" }) {
				try {
					context.createSubcontext(sub);
				} catch (NameAlreadyBoundException bound) {
					// made by an earlier start in this JVM
				}
			}
			context.rebind(NAME, new ServiceManagerStandIn());
		} catch (NamingException e) {
			log.error("Can't bind the service manager stand-in", e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
	}
}
