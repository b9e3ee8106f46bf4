/*
 * Splits a URL into a base and a map of query parameters, lets callers add more, and rebuilds the
 * URL in toString with each value encoded through URLUTF8Encoder. Parameters named username or
 * password are never written back out, and empty values are skipped. A map value may be a String
 * or a String array; an array gives one name=value pair for each non-empty element. Output order
 * follows HashMap iteration, not insertion order.
 */
package com.eldanex.web.common;

import com.eldanex.common.net.URLUTF8Encoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Manipulates a URL.  
 */
public class UrlManipulator {

    /**
     * toString drops these names; the match is exact and case-sensitive.
     */
    private static final List RESTRICTED = Arrays.asList(new String[] { "username", "password"});
    
    private static final String QUESTION_MARK = "?";
    
    private static final String AMPERSAND = "&";
    
    private static final String EQUALS = "=";
    
    private String baseUrl;
    
    /**
     * toString expects each value to be either a String or a String[].
     */
    private HashMap parameters = new HashMap();
        
    /**
     * Creates a new UrlManipulator with the given base URL.
     * @param url the URL; null or empty gives an empty base URL.
     */
    public UrlManipulator(String url) {
        
        if (url == null || url.length() == 0) {
            this.baseUrl = "";
        }
        else {
            // The base is the text before the first '?' and the query is the next token only, so
            // in "x?a=1?b=2" the part "b=2" is dropped.
            StringTokenizer baseTokenizer = new StringTokenizer(url, QUESTION_MARK);
            this.baseUrl = baseTokenizer.nextToken(); 
            if (baseTokenizer.hasMoreTokens()) {
                String rawParameters = baseTokenizer.nextToken();
                if (rawParameters != null) {
                    StringTokenizer parameterTokenizer = new StringTokenizer(rawParameters, AMPERSAND);
                    
                    while (parameterTokenizer.hasMoreTokens()) {
                    	try{
	                        String nameAndValue = (String) parameterTokenizer.nextToken();
	                        StringTokenizer nameValueTokenizer = new StringTokenizer(nameAndValue, EQUALS);
	                        String name = (String) nameValueTokenizer.nextToken();
	                        // "a=1" gives name a and value 1; a token without '=' such as "flag"
	                        // throws here and the catch drops it; "a=1=2" keeps only 1. Values are
	                        // stored exactly as they appear in the URL.
	                        String value = (String) nameValueTokenizer.nextToken();
	                        
	                        // A repeated name overwrites the earlier entry, so "a=1&a=2" keeps 2.
	                        this.parameters.put(name, value);
                    	}catch(Throwable t){
                    		//Fail silent. Currently stripping bad URL codes.
                    	}
                    }
                }
            }
        }        
    }
    
    public void addParameter(String name, String value) {
        // A null name or value is ignored without error; an existing name is replaced.
        if (name == null || value == null) {
            return;
        }
        this.parameters.put(name, value);
    }
    
    @Override
    public String toString() {
        
        StringBuffer sb = new StringBuffer();
        
        sb.append(this.baseUrl);
        
        // Skipped parameters leave this flag alone, so the first pair actually written gets '?'
        // and every later pair gets '&'.
        boolean firstTimeThrough = true;
        if (this.parameters != null && !this.parameters.isEmpty()) {
            Iterator i = parameters.keySet().iterator();
            while (i.hasNext()) {
                String paramName = (String) i.next();
                // dont append if it is restricted
                if (RESTRICTED.contains(paramName)) {
                    continue;
                }
                Object genericParamValue = this.parameters.get(paramName);
                if (genericParamValue instanceof String[]) {
                    String[] paramValues = (String[]) genericParamValue;
                    for (int j = 0; j < paramValues.length; j++) {
                        // Empty array elements are skipped just like empty single values.
                        if (paramValues[j].length() == 0) {
                            continue;
                        }
                        if (firstTimeThrough) {
                           sb.append(QUESTION_MARK);
                           firstTimeThrough = false;
                        }
                        else {
                            sb.append(AMPERSAND);
                        }
                        
                        String encodedParamValue = URLUTF8Encoder.encode(paramValues[j]);
                        
                        sb.append(paramName).append(EQUALS).append(encodedParamValue);
                    }
                    continue;
                }
                
                // With base "page.jsp" and entries a=1, password=p and b="", the result is
                // "page.jsp?a=" followed by the encoded 1.
                String paramValue = (String) genericParamValue;
                if (paramValue.length() == 0) {
                    continue;
                }
                if (firstTimeThrough) {
                    sb.append(QUESTION_MARK);
                    firstTimeThrough = false;
                }
                else {
                    sb.append(AMPERSAND);
                }
                
                String encodedParamValue = URLUTF8Encoder.encode(paramValue);
                
                sb.append(paramName).append(EQUALS).append(encodedParamValue);
            }
        }
        return sb.toString();
    }
}
