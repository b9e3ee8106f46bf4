package com.privoza.servlet.edit;

/** The legacy property edit servlet's settings that its pages share. */
public class PropertyEditServlet {

	/** The date format of the property edit pages. */
	public static final String DATE_FORMAT = "MM/dd/yyyy";
}
