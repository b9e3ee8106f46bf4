package com.eldanex.web.filters.security;

import com.eldanex.common.digest.Digest;
import com.eldanex.common.digest.TeamsDigestException;
import com.privoza.servlet.admin.common.DispatcherServlet;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * A NonceManager is used to generate nonces kept in the http session and to verify them.
 */
public class NonceManager {
	
	private static NonceManager instance;
	
	private static final Log log = LogFactory.getLog(NonceManager.class);
	
	public static final String ERR_OUT_OF_CONTEXT_ACCESS = "System detected it as forgery request, hence blocking it for security reasons...";
    
    public static String NONCE = "NONCE";

    private static class Nonce implements Serializable {
       
		private static final long serialVersionUID = 1L;
		private String value;
        private int useCount;

        private Nonce(String value, int useCount) {
			this.value = value;
			this.useCount = useCount;
        }
    }

    /**
     * Return a singleton instance
     * 
     * @return the shared NonceManager
     */
    public static NonceManager getInstance(){
        if (instance==null){
        	instance = new NonceManager();
        }
        
        return(instance);
    }
    
    /**
     * Creates a new instance of NonceManager
     */
    private NonceManager() {
    	
    }
    
	
	/**
	 * Creates a nonce with a use count of 2.
	 * @param id id of purpose
	 * @param session session the nonce is stored in
	 */	
	public String createNonce(String id, HttpSession session) {
		return createNonce(id, session, 2);
	}

	private static int generateRandomNumber(int minNumber, int maxNumber) {
		Random random = new SecureRandom();
		int range = maxNumber - minNumber + 1;
		int randomNumber = random.nextInt(range);
		randomNumber = randomNumber + minNumber;		
		return randomNumber;
	}

    private static String generateTeamsUniqueId() 	{
    	String uniqueId = null;    	
    	try {
    		uniqueId = Digest.toString(Digest.generateUniqueDigest("SHA"));
    	} 
    	catch (TeamsDigestException e) {
    		uniqueId = Integer.toString(generateRandomNumber(0, Integer.MAX_VALUE - 1));
    	}
    	return uniqueId;
    }

	/**
	 * Create a nonce and store it in the session under the given id.
	 * @param id id of purpose, ususally form name
	 * @param useCount use count stored with the nonce
	 * @return the nonce, or an empty string if there is no session or id
	 */
	public String createNonce(String id, HttpSession session, int useCount) {

		if (session == null || StringUtils.isEmpty(id)){
			return("");
		}
		
		@SuppressWarnings("unchecked")
		Map<String, List<Nonce>> nonceMap = (Map<String, List<Nonce>>)session.getAttribute(NONCE);
		if (nonceMap == null){
			nonceMap = new HashMap<String, List<Nonce>>();
		}
		
		String uniqueID = generateTeamsUniqueId();
		
		List<Nonce> nonceList = nonceMap.get(id);
		if(nonceList == null){
			nonceList = new ArrayList<Nonce>();
		}
		
		nonceList.add(new Nonce(uniqueID, useCount));
				
		nonceMap.put(id, nonceList);
		session.setAttribute(NONCE, nonceMap);
		
		if (log.isDebugEnabled()){
			log.debug("createNonce>>  created nonce for session " + id);
		}
		
		return(uniqueID.toString());
	}
	
	
	/**
	 * Verify a nonce to see if it exists in the manger; a matching nonce is removed.
	 * @param id id of creation
	 * @param nonce value passed in form from brower
	 * @return true if nonce is valid
	 */
	public boolean verifyNonce(String id, HttpSession session, String nonce) {

		boolean isValid = false;
		
		if (session == null){
			return isValid;
		}
		
		@SuppressWarnings("unchecked")
		Map<String, List<Nonce>> nonceMap = (Map<String, List<Nonce>>)session.getAttribute(NONCE);
		if (nonceMap == null){
			return isValid;
		}
				
		List<Nonce> nonceListFromSession = nonceMap.get(id);
		
		//make sure an match exist before we do anything
		if (nonceListFromSession != null) {
			for(Nonce n : nonceListFromSession) {
				if (n.value.equals(nonce)) {
					isValid = true;
					nonceListFromSession.remove(n);
					break;
				}
			}
			
			if (isValid) {
				nonceMap.put(id, nonceListFromSession);
				session.setAttribute(NONCE, nonceMap);
			}
		}
			
		if (log.isDebugEnabled()){
			log.debug("verifyNonce>> isValid " + isValid + " for session " + id + " nonceMap " + nonceMap.size() + " httpsession " + session.getId() );
		}
		
		return(isValid);
	}
	
	/**
	 * Adds the given nonce to the current TEAMS session's nonce list if it is not there yet.
	 * @param httpServletRequest
	 * @param nonce
	 */
	public void resetSessionNonce(HttpServletRequest httpServletRequest, String nonce) {
		String currentSessionId = isValidTEAMSSession(httpServletRequest.getSession(false));
		if(currentSessionId == null || currentSessionId.isEmpty()) {
			return;
		}
		
		@SuppressWarnings("unchecked")
		Map<String, List<Nonce>> nonceMap = (Map<String, List<Nonce>>)httpServletRequest.getSession().getAttribute(NONCE);
		if (nonceMap == null){
			return;
		}
		
		// Apriori checks for existing nonce or not
		List<Nonce> nonceListFromSession = nonceMap.get(currentSessionId);
		boolean nonceInList = false;
		if (nonceListFromSession != null) {
			for(Nonce n : nonceListFromSession) {
				if (n.value.equals(nonce)) {
					nonceInList = true;
					break;
				}
			}
		}
		
		if(!nonceInList) {
			if (nonceListFromSession == null) {
				nonceListFromSession = new ArrayList<Nonce>();
			}
			nonceListFromSession.add(new Nonce(nonce, 2));
			nonceMap.put(currentSessionId, nonceListFromSession);
			httpServletRequest.getSession().setAttribute(NONCE, nonceMap);
		}
	}
	
	/**
	 * It create a unique name for an Multi instance, as they will have multi session scope
	 * @param realmId
	 * @return the nonce name for the realm
	 */
	public static String realmNonceName(String realmId) {
		return "otmm_"+realmId + "_nonce";
	}
	
	/**
	 * Checks for every otmm "POST" request whether it is a genuine request or spoofed, by verifying
	 * the nonce against the ones stored in the session.
	 * 
	 * @param request
	 * @return true if the request is considered a CSRF attack
	 * @throws IOException
	 * @throws ServletException
	 */
	public boolean isCSRFAttack(HttpServletRequest request, HttpServletResponse response, String nonceValue) 
						throws IOException, ServletException {
		
		
		String currentSessionId = null;
		boolean csrfAttack = false;
		
		//Verify for null nonce
		if(nonceValue == null) {
			csrfAttack = true;
		} else {			
			//invalid session at server side
			currentSessionId = isValidTEAMSSession(request.getSession(false));
			
			//If there is no session found for the user, its definitely CSRF
			if(currentSessionId == null) {
				csrfAttack = true;
			} else {
				boolean authenticRequest = NonceManager.getInstance().verifyNonce(currentSessionId, request.getSession(false), nonceValue);
				if(!authenticRequest){
					csrfAttack = true;
				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("isCSRFAttack>> csrfAttack " + csrfAttack + " currentSessionId " + currentSessionId);
		}
		
		return csrfAttack;
	}
	
	private String isValidTEAMSSession(HttpSession httpSession) {
		WebAdminSession watcher = null;
		String currentUserId = null;
		if (httpSession !=null) {
			watcher = (WebAdminSession)httpSession.getAttribute("web_admin_session");
		}
		
		if (watcher != null && watcher.getSession().getSecuritySession() != null) {
			TSecCtx secCtx = watcher.getSecurityCtx();
			currentUserId =  Integer.toString(secCtx.getSessionId());
		}
		return currentUserId;
	}
	
	/**
	 * It forward to the error page
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 * @throws ServletException
	 */
	public static void forwardToErrorPage(HttpServletRequest request, HttpServletResponse response) 
				throws IOException, ServletException {
		
		String jspFile = null;		
		
		request.setAttribute("errMsgs", NonceManager.ERR_OUT_OF_CONTEXT_ACCESS);	
		
		jspFile = Common.getInstance().getAdminJspPath() + Common.getInstance().ADMIN_JSP 
				+ "/" + DispatcherServlet.getJspFile("messageJSP");	

		RequestDispatcher rd = request.getRequestDispatcher(jspFile);		
		rd.forward(request, response);		
				
		if (log.isDebugEnabled()) {			
			log.debug("Dispatching:: forwarding to JSP " + jspFile);
		}
		
	}
		
}
