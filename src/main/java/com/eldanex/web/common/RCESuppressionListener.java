package com.eldanex.web.common;

import java.util.HashSet;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.SuppressPropertiesBeanIntrospector;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RCESuppressionListener implements ServletContextListener {
    private final Log log = LogFactory.getLog(RCESuppressionListener.class);

    /**
     * Logs the shutdown of the listener.
     * 
     * @param event
     *            The event.
     */
    public void contextDestroyed(ServletContextEvent event) {
        this.log.info("Destroying RCE Suppression Listener ");
    }

    /**
     * Hides dangerous bean properties from BeanUtils property access.
     * 
     * @param event
     *            The event.
     */
    public void contextInitialized(ServletContextEvent event) {
        this.log.info("RCE Suppression Listener has been initialized");
        // keep request parameters from reaching the class loader or multipart handler
        HashSet suppressProperties = new HashSet();
        // Stops request parameters from reaching paths such as class.classLoader through bean
        // property population.
        suppressProperties.add("class");
        suppressProperties.add("multipartRequestHandler");
        // Registered on the static PropertyUtils, so the filter applies to every later lookup that
        // uses it.
        PropertyUtils.addBeanIntrospector(new SuppressPropertiesBeanIntrospector(suppressProperties));
        // Descriptors cached before registration skip the filter; clearing them forces fresh
        // introspection.
        PropertyUtils.clearDescriptors();
    }
}
