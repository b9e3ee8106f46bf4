/*
 * Fixed user-facing texts; the save action shows the two access messages on its authorization
 * callback page.
 */
package com.eldanex.web.youtube;

public class MessageCatalog
{
    public static final String YOUTUBE_CONFIGURATION_TITLE  =    "Map youtube account to delivery template";
    public static final String USER_REJECTED 		        = 	 "User refused to grant access to your application.Please close this window";
	public static final String USER_APPROVED  		      	= 	 "User granted access to your application.Please close this window";

}
