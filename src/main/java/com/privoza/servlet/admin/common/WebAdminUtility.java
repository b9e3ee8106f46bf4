package com.privoza.servlet.admin.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebAdminUtility 
{
	private static final Log log = LogFactory.getLog( WebAdminUtility.class );	
	
	private static WebAdminUtility webAdminUtil = null;
	private static final Pattern _javascriptPattern1 = Pattern.compile("'");
	private static final String _javascriptReplacement1 = "\\\\'";
	
	private static final Pattern _javascriptPattern2 = Pattern.compile("\\\\");
	private static final String _javascriptReplacement2 = "\\\\\\\\";
    
	public static final String OTMMAPI = "otmmapi";
	public static final String api_Version = "v3";
	public static final String api_method_Rendetion = "renditions";
	public static final String content = "content";
	public static final String getAssetContent = "do/GetAssetContent";
	
    /**
     * get a instance of WebAdminUtility(utility class object for web admin tool)
     * 
     * 
     * @return WebAdminUtility
     * 
     */
	
	public static WebAdminUtility getInstance( ) {
		
		// Created lazily on the first call and reused afterwards. The instance holds no fields of
		// its own.
		if( webAdminUtil == null ){
			log.debug("webAdminUtil object instantiated!");
			webAdminUtil = new WebAdminUtility();
		}
		return webAdminUtil;
	}

	/**
	 * turns null into "" for text fields on web pages.
	 * @param str the value to escape
	 * @return the value, or "" if it is null or "null"
	 */
	public String escapeNull(String str) {
		String ret = "";
		// The literal string "null" is treated like a null reference, so a value that was
		// stringified from null shows as blank.
		if (str == null || str.equals("null")) {
			ret = "";
		} else
			ret = str;

		return ret;
	}
    
	/**
	 * Backslashes are doubled before quotes are escaped. In the other order, the backslash added
	 * in front of each quote would be doubled too. For example, a'b\c becomes a\'b\\c. A null
	 * value throws NullPointerException.
	 */
	public static synchronized String escapeJavaScriptString(String value) {
		
		Matcher m1 = _javascriptPattern2.matcher(value);
		value = m1.replaceAll(_javascriptReplacement2);
		Matcher m2 = _javascriptPattern1.matcher(value);
		value = m2.replaceAll(_javascriptReplacement1);
		
		return value;
	}
	
	/**
	 * Returns "selected" when both values are null or they are equal, and "" otherwise, including
	 * when only dbValue is null.
	 */
	public String isSelected(String dbValue, String displayValue) {
	    
		String ret = "";
		if (dbValue == null) {
			if (displayValue == null) {ret = "selected";}
		} else if (dbValue.equals(displayValue)) {
			ret = "selected";
		} else 
			ret = "";
		return ret;
	}
	

    /**
	* first tries to find the Property in the request parameter
	* then tries to find the property in the request attributes
	*			
	* @param property the name of the property
	* @return propertyValue
	*/
	
     // use this method carefully.
	public static String getRequestParamOrAttribute(HttpServletRequest request,
			String property) {
	   					  
         // A request parameter wins over an attribute with the same name. An attribute is
         // converted with toString. Returns null when neither is present.
         String propertyValue = null;	    
	     if(request.getParameter(property)!= null )
	    	 propertyValue = request.getParameter(property);
	     else if (request.getAttribute(property)!= null)
	    	 propertyValue = (request.getAttribute(property)).toString();
		return propertyValue;	
	    
	}

}
