/*
 * Deletes one mime type, named by the "mimetype" parameter, through ContentServices after the
 * MANAGE_TRANSFORMERS check. A blank name returns "error". A BaseTeamsException from the delete
 * sets errMsgs but still returns "success", and a successful delete sets infoMsgs. getModel
 * returns null because this action fills no form.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Performs <code>deleteMimeType</code> on <code>ContentServices</code>
 * 
 */
public class MimeTypeDeleteAction extends BaseAbstractAction {

	private static final long serialVersionUID = 7941990448441275216L;

	private static final Log log = LogFactory.getLog(MimeTypeDeleteAction.class);

	@Override
	public Object getModel() {
		return null;
	}

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>MimeTypeDelete");

		String action = "success";

		// If there is no token 'MANAGE_TRANSFORMERS' assigned to the user,
		// render tiles access denied message
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		String mimeTypeName = request.getParameter("mimetype");

		if (StringUtils.isNotBlank(mimeTypeName)) {
			try {
				// deleteMimeType takes a list, so the single name is wrapped in a one-element
				// list.
				List<String> mimeTypeList = new ArrayList<>(Arrays.asList(mimeTypeName));
				ContentServices.getInstance().deleteMimeType(mimeTypeList, securitySession);
				// The message echoes the name exactly as it arrived in the request.
				request.setAttribute("infoMsgs", "Mimetype '" + mimeTypeName + "' has been successfully deleted.");
			} catch (BaseTeamsException baseExep) {
				request.setAttribute("errMsgs", "Unable to delete mime type '" + mimeTypeName + "'.");
			}
		} else {
			request.setAttribute("errMsgs", "Unable to delete mime type.");
			// Only the blank-name case changes the result; a failed delete keeps "success".
			action = "error";
		}
		log.trace("<<MimeTypeDelete");

		return action;
	}
}
