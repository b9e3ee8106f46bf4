/*
 * Deletes a transformer identified by the transformer_id request parameter and reports the result
 * through request messages. The transformer's info is read before deletion, so its name can still
 * go into the success message once the record is gone. A blank id or a service failure only sets
 * errMsgs. Apart from a permission denial, the outcome is always "success".
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * This action class provide functionality to delete the transformers.
 * 
 */
public class TransformerDeleteAction extends BaseAbstractAction {

	/** the serialVersionUID */
	private static final long serialVersionUID = -1999102210905270377L;

	/** Holds the reference to the logger object. */
	private static final Log log = LogFactory.getLog(TransformerDeleteAction.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.weldero.web.struts.BaseAbstractAction#execute(com.eldanex.security
	 * .SecuritySession, javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		log.trace(">>TransformerDeleteAction");

		String action = "success";

		TransformerInfo info = null;
		
		/**
		 * Checking for security token
		 */
		if (Common.isTokenRestricted(securitySession,
				"MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}

		String transformerId = request.getParameter("transformer_id");

		// Logged before the blank check, so a missing id is logged as null.
		log.debug("Deleting Transformer with Transformer Id :"+transformerId);

		try {
			if (StringUtils.isNotBlank(transformerId)) {

				TeamsIdentifier transformerTeamsId = new TeamsIdentifier(
						transformerId);
				// If this lookup throws, the catch runs and the delete below is never attempted.
				info = TransformerServices.getInstance()
						.retrieveTransformerInfoById(transformerTeamsId,
								securitySession);

				// If the delete throws, no infoMsgs is set, even though the info was already read.
				TransformerServices.getInstance().deleteTransformerInfo(
						transformerTeamsId, securitySession);

				String transformerName = info.getName();

				request.setAttribute("infoMsgs", "Transformer '"
						+ transformerName + "' has been successfully removed.");

			} else {
				// Still returns "success"; only errMsgs signals the problem.
				request.setAttribute("errMsgs",
						"Unable to delete Transformer.");
			}
		} catch (BaseTeamsException e) {
			log.error(e);
			request.setAttribute("errMsgs", "Unable to delete Transformer.");
		}
		
		log.trace("<<TransformerDeleteAction");
		
		return action;
	}

	/**
	 * No form backs this action.
	 */
	@Override
	public Object getModel() {
		return null;
	}

}
