package com.eldanex.web.filters.security;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
* A JSP tag that creates nonce and adds it to HIDDEN field that is 
* later read through http request. This nonce is a value maintained w.r.t
* session.
* <p>
* The field name defaults to {@link #NONCE_DEFAULT_HIDDEN_FIELD_NAME} unless
* the name attribute is set.
*/
public class NonceInputTag extends TagSupport {

	private String id;
	private String name;
	
	public static String NONCE_DEFAULT_HIDDEN_FIELD_NAME = "otmmNonce";


	public int doStartTag() throws JspException {
		HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
		HttpSession session = req.getSession();
		String uniqueID = NonceManager.getInstance().createNonce(id,
				session);
		JspWriter jspWriter = pageContext.getOut();
		
		String name = (this.name != null) ? this.name : NONCE_DEFAULT_HIDDEN_FIELD_NAME;
		
		try {
			jspWriter.write("<input type=\"hidden\" name=\""+name
					+"\" value=\""+uniqueID+"\"/>");
		} catch (IOException exception) {
			throw new JspException("Failed to write content to JSP Writer...",
					exception);
		}

		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		//Clear the tag attributes on closing tag
		id = null;
		name = null;
		return EVAL_PAGE;
	}

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}


	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}


	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
}
