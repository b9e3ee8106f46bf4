package com.eldanex.web.filters.security;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Filter class that set the additional response header to response
 * and rejects requests detected as cross site request forgery.
 */

public class HttpResponseHeaderFilter implements Filter{
	
	private static final Log log = LogFactory.getLog(HttpResponseHeaderFilter.class);
	
    /** The filter configuration object we are associated with.  If
     * this value is null, this filter instance is not currently
     * configured. */
    private FilterConfig filterConfig = null;
    
    private Set<Map.Entry<Object, Object>> additionalResponseHeaderSet;
    private List<String> allowedEntryPointActions = new ArrayList<String>();
    private Map<String, Set<String>> exceptionActionsMap = new HashMap<String, Set<String>>();
    private List<String> stateChangeOperationList = new ArrayList<String>();

    /**
     * Set the HTTP Response Headers to remove the caching from the brower.
     */
    
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain)
  throws IOException, ServletException {
       
	    try {

	    	HttpServletRequest httpServletRequest = (HttpServletRequest) request;
	    	HttpServletResponse httpServletResponse = (HttpServletResponse) response;

	    	 // Set response headers to disable caching.
	        httpServletResponse.setHeader("Cache-Control", "no-cache,no-store,max-age=0");
	        httpServletResponse.setHeader("Pragma", "no-cache");
	        httpServletResponse.setDateHeader ("Expires", 0);
	        
	    	
	        if (additionalResponseHeaderSet != null) {
				String headerName = null;
				String headerValue = null;
				for (Map.Entry entry : additionalResponseHeaderSet) {
					headerName = (String) entry.getKey();
					headerValue = (String) entry.getValue();
					if (headerValue != null && !headerValue.trim().equals("")) {
		        	httpServletResponse.setHeader(headerName, headerValue);
		        }
				}
	        }
			//performs CSRF attack check, this methods is basically used to prevent cross site request forgery attack.
	    	boolean csrfAttack = checkForCSRFAttack (httpServletRequest, httpServletResponse);
	    	if(csrfAttack) {
	    		NonceManager.forwardToErrorPage(httpServletRequest,httpServletResponse);
	    	} else {
	    		chain.doFilter(request, response);
	    	}
	    	
    		return;
	    	
        } catch (Throwable t) {
        	log.error(t);
            throw new ServletException(t);
        }
    }

    /**
     * Return the filter configuration object for this filter.
     */
    public FilterConfig getFilterConfig() {

        return (this.filterConfig);

    }


    /**
     * Set the filter configuration object for this filter.
     *
     * @param filterConfig The filter configuration object
     */
    public void setFilterConfig(FilterConfig filterConfig) {

        this.filterConfig = filterConfig;

    }


    /**
     * Destroy method for this filter
     *
     */
    public void destroy() {
    }


    /**
     * Init method for this filter.
     *
     */
    public void init(FilterConfig fc) throws ServletException {
    	filterConfig = fc;
        try {
        	try {
        		URL url  = this.filterConfig.getServletContext().getResource("/WEB-INF/responseheaders.properties");
        		Properties properties = new Properties();
        		InputStream in = url.openStream();
        		try {
        			properties.load(in);
        		} finally {
        			in.close();
        		}
        		log.info("...Loaded /WEB-INF/responseheaders.properties");
        		//get entries from properties i.e. headerName = headerValue pairs
        		this.additionalResponseHeaderSet = properties.entrySet();
        	} catch (Exception exp) {
        		log.error ("Unable to load additional response headers", exp);
        	}
			
			
			/**
			* Request URIs of state changing operations that are rejected when requested via GET.
			*/
			stateChangeOperationList.add("/teams/do/SaveSecurityPolicy");
			stateChangeOperationList.add("/teams/do/DeleteSecurityPolicy");
			stateChangeOperationList.add("/teams/do/SaveSecurityPolicyPermissions");
			
			stateChangeOperationList.add("/teams/do/processRole?mode=new");
			stateChangeOperationList.add("/teams/do/processRole?mode=edit");
			stateChangeOperationList.add("/teams/do/manageRoles?mode=delete");
		
			stateChangeOperationList.add("/teams/do/saveFET?mode=new");
			stateChangeOperationList.add("/teams/do/saveFET?mode=edit");
			stateChangeOperationList.add("/teams/do/saveFET?mode=delete");
			stateChangeOperationList.add("/teams/do/DeleteUserGroup");
			stateChangeOperationList.add("/teams/do/SaveUserGroup");
			stateChangeOperationList.add("/teams/do/saveContainerType");
			stateChangeOperationList.add("/teams/do/deleteContainerType");
			
			// Metadata Operations
			stateChangeOperationList.add("/teams/do/DeleteMetadataProfiles");
			stateChangeOperationList.add("/teams/do/SavePreferenceTemplate");

			//Global Preferences Operation
			stateChangeOperationList.add("/teams/do/removepreferenceadmin");
			
			// Search config operations
			stateChangeOperationList.add("/teams/do/AddSearchField");
			stateChangeOperationList.add("/teams/do/SaveSearchConfiguration");
			stateChangeOperationList.add("/teams/do/DeleteSearchConfiguration");
			
			// Facet config Operations
			stateChangeOperationList.add("/teams/do/SaveFacetConfiguration");
			stateChangeOperationList.add("/teams/do/DeleteFacetConfiguration");
			stateChangeOperationList.add("/teams/do/AddFacetField");
			stateChangeOperationList.add("/teams/do/ChangeFacetField");
			
			// Brand Configuration preferences
			stateChangeOperationList.add("/teams/do/SaveBrandConfiguration");
			stateChangeOperationList.add("/teams/do/DeleteBrandConfiguration");
			stateChangeOperationList.add("/teams/do/SaveFacetConfiguration");
			
			// Analysis Save, Creation of Custom Security FIlter, Filter Categories
			stateChangeOperationList.add("/teams/do/SaveAnalytics");
			stateChangeOperationList.add("/teams/do/SaveNewOrUpdateComponent");
			
		
			// Allowed action names for entry point
			this.allowedEntryPointActions.add("ShowLogin");
			this.allowedEntryPointActions.add("showwelcomeJSP");
			this.allowedEntryPointActions.add("login");
			
			// Actions to be excluded in csrf check 
			if (this.exceptionActionsMap.get("/teams/ServerManager.do") == null) {
				this.exceptionActionsMap.put("/teams/ServerManager.do", new HashSet<String>());
			}
			this.exceptionActionsMap.get("/teams/ServerManager.do").add("downloadlogs");
			this.exceptionActionsMap.get("/teams/ServerManager.do").add("manageservice");
			
			if (this.exceptionActionsMap.get("/teams/Admin.do") == null) {
				this.exceptionActionsMap.put("/teams/Admin.do", new HashSet<String>());
			}
			this.exceptionActionsMap.get("/teams/Admin.do").add("downloadlogs");
			
		} catch (Exception exp) {
			log.error ("Unable to load additional response headers", exp);
		}
    }
    
    
	/**
	 * This is for checking out whether the each request coming is a valid otmm "POST" request or not. it checks for existing
	 * nonce value and matches with session, if does not matches that means it is a malicious attempt or a spoofed request. 
	 * Here is the logic for csrf attack check,
	 * - Multipart requests (file uploads) carry the nonce in the query string
	 * - Allows operations for entry points
	 * - For all non-POST requests checks for state changing operations via GET i.e. delete / update data, if found anything,
	 * we block that request
	 * - Excludes some POST actions from the nonce check.
	 * - For all other POST requests the control goes to nonce manager to verify the nonce validity.
	 * 
	 * @param request
	 * @param response
	 * @return true if the request is considered a CSRF attack
	 * @throws IOException
	 * @throws ServletException
	 */
	private boolean checkForCSRFAttack(HttpServletRequest request, HttpServletResponse response) 
						throws IOException, ServletException {
		
		boolean csrfAttack = false;
		
		//Check for allowed entry point on servlet
		if(checkAllowedEntryPoint(request)) {
			return csrfAttack;
		}
		
		//Check for state changing operation via GET request
		if(!request.getMethod().equalsIgnoreCase("POST")) {
			return isStateChangeOperationAsGET(request);
		}
		
		//Check for action exception on URL
		if(request.getMethod().equalsIgnoreCase("POST") && isExceptionUrl(request)) {
			return false;
		}
		
		//handle POST request.Proceed verfication only for POST
		String nonceValue = request.getParameter(NonceInputTag.NONCE_DEFAULT_HIDDEN_FIELD_NAME);
		csrfAttack = NonceManager.getInstance().isCSRFAttack(request, response, nonceValue);
		
		//a multi-part request brings its nonce in the query string; the upload action may check it again in the body
		if(!csrfAttack && ServletFileUpload.isMultipartContent(request)) {
			NonceManager.getInstance().resetSessionNonce(request, nonceValue);
		}
		
		return csrfAttack;
	}

	private boolean isExceptionUrl(HttpServletRequest httpServletRequest) {
		boolean isException = false;
		String uri = httpServletRequest.getRequestURI();
		if (uri != null && this.exceptionActionsMap.containsKey(uri)) {
			String actionName = httpServletRequest.getParameter("action");
			if (StringUtils.isNotBlank(actionName) && this.exceptionActionsMap.get(uri).contains(actionName)) {
				isException = true;
			}
		}
		return isException;
	}
	
	private boolean isStateChangeOperationAsGET(HttpServletRequest httpServletRequest) {
		boolean invalidRequest = false;
		if(httpServletRequest.getMethod().equalsIgnoreCase("GET")) {
			
			String uri = httpServletRequest.getRequestURI();
			String query = httpServletRequest.getQueryString();
			
			if(uri != null) {
				if(this.stateChangeOperationList.contains(uri)) {
					invalidRequest = true;
					return invalidRequest;
				}
				if(query != null) {
					for (String op : this.stateChangeOperationList) {
						int q = op.indexOf('?');
						if (q > 0 && uri.equals(op.substring(0, q)) && query.contains(op.substring(q + 1))) {
							invalidRequest = true;
							return invalidRequest;
						}
					}
					if(uri.contains("/teams/ImprtProperty.do") && (query.contains("action=2") || query.contains("action=6") || query.contains("action=25"))) {
						invalidRequest = true;
						return invalidRequest;
					} 
					if(uri.contains("/teams/Import.do") && (query.contains("action=5") || query.contains("action=19"))) {
						invalidRequest = true;
						return invalidRequest;						
					}
					if(uri.contains("/teams/Edit.do") && (query.contains("action=2"))) {
						invalidRequest = true;
						return invalidRequest;	
					}
					if(uri.contains("/teams/Admin.do")  && ((query.contains("action=deleteSessions") || query.contains("action=Purge") || query.contains("action=Undelete") 
							|| query.contains("action=ReleaseLocks")
							|| query.contains("action=forwardaction&forward_param=Logout") 
							|| query.contains("action=removepreferenceadmin")
							|| query.contains("action=refreshCaches")
							|| query.contains("action=regenerateTassetFile")))) {
						invalidRequest = true;
						return invalidRequest; 
					}
				}
			}
		}
		return invalidRequest;
	}
	
	private boolean checkAllowedEntryPoint(HttpServletRequest httpServletRequest) {
		boolean validRequest = false;
		String action = httpServletRequest.getParameter("action");
		String serviceMethod = httpServletRequest.getHeader("serviceMethod");
		if (serviceMethod == null || serviceMethod.length() == 0) {
			serviceMethod = httpServletRequest.getParameter("serviceMethod");
		}
		
		if (action != null && this.allowedEntryPointActions.contains(action) && httpServletRequest.getServletPath().startsWith("/Admin.do")) {
			validRequest = true;
		} else if (action == null){
			String path = httpServletRequest.getServletPath();
			boolean isMetadataEditor = path.startsWith("/MetadataEditor.do");
			boolean isCustomTableEditor = path.startsWith("/MetadataEditor.do");
			boolean isLocaleEditor = path.startsWith("/MetadataLocaleEditor.do");
			boolean isNotificationUrl = path.startsWith("/MediaAnalysisCallback.do") || path.startsWith("/QDSNotify.do") || path.startsWith("/MFTNotify.do");
			
			//Editor and notification URLs are allowed without a nonce
			if (isCustomTableEditor || isMetadataEditor || isLocaleEditor || isNotificationUrl) {
				validRequest = true;
				// Service methods that change tables, metadata configuration or locales still require the nonce check
				if (isCustomTableEditor && serviceMethod != null &&
						(serviceMethod.equals("createMetadataDatabaseTable") || serviceMethod.equals("updateDatabaseTable") ||
							serviceMethod.equals("deleteMetadataDatabaseTable") || serviceMethod.equals("createLookupDatabaseTable") ||
							serviceMethod.equals("updateLookupTableValues") || serviceMethod.equals("deleteLookupDatabaseTable") ||
							serviceMethod.equals("createCascadingDomainTable") ||serviceMethod.equals("updateCascadingDomainTable") ||
							serviceMethod.equals("deleteCascadingDomainTable"))) {
					validRequest = false;
				} else if (isMetadataEditor && serviceMethod != null && serviceMethod.equals("applyMetadataConfiguration")) {
					validRequest = false;
				} else if (isLocaleEditor && serviceMethod != null && serviceMethod.equals("updateMetadataLocales")) {
					validRequest = false;
				}
			}			
		}
		return validRequest;
	}
}
