package com.eldanex.web.filters.security;

import com.eldanex.common.xsscleaner.helper.FilterRule;
import com.eldanex.common.xsscleaner.helper.XssConfigDigester;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Filter to scrub incoming requests of malicious code.
 * <p>
 * This works by decorating the incoming request with a wrapper that filters
 * all incoming parameters. So no change to the application is required.
 * <p>
 * The filter rule is read from WEB-INF/xss-config.xml; if that file is not
 * available or cannot be parsed, the default rule is used.
 */
public class CrossSiteScriptingFilter implements Filter {
	
	private static final Log log = LogFactory.getLog(CrossSiteScriptingFilter.class);
   private FilterConfig filterConfig;
   private FilterRule rule;
	
   @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
       
        //read in the configuration
        String configFile = filterConfig.getServletContext().getRealPath("/WEB-INF/xss-config.xml");
		log.debug("Reding XSS config " + configFile);
		if (configFile != null){     	
			log.info("XSS config file found.");
			XssConfigDigester d = new XssConfigDigester(configFile);
			try {
				rule = d.digest();
			} catch (Exception e) {
				log.error ("Error parsing configuration file", e);
				rule  = new FilterRule();
			}
		}
		else{
			rule  = new FilterRule();
			log.info ("XSS config file WEB-INF/xss-config.xml not found. Using default filtering");
		}
    }
 
    @Override
    public void destroy() {
        this.filterConfig = null;
    }
    
    @Override
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {

    	//decorate the request
        chain.doFilter(new RequestWrapper(rule, (HttpServletRequest) request), response);
    }
}
