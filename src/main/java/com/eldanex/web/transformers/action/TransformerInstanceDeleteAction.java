/*
 * Deletes one transformer instance by its id, then reloads that transformer's instance list so the
 * instances page can be shown again. Permission is checked first through the MANAGE_TRANSFORMERS
 * token restriction. A blank instance id returns "error" before anything is deleted. A failed
 * delete or a failed list reload is reported through errMsgs while the action still returns
 * "success". The page attribute is set to instances, together with a back link to the transformer
 * list.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInstance;
import com.eldanex.transformer.TransformerInstanceCriteria;
import com.eldanex.transformer.services.TransformerServices;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransformerInstanceDeleteAction extends BaseAbstractAction
{
	private static final long serialVersionUID = 923866241626327129L;
	private static final Log log = LogFactory
			.getLog(TransformerInstanceDeleteAction.class);

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		log.trace(">>TransformerInstanceDeleteAction");

		String action = "success";

		/*
		 * if the token restriction is not empty, we cannot allow the user to do
		 * the manage
		 */
		if (Common.isTokenRestricted(securitySession,
				"MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}
		
		String instanceId = request.getParameter("transformer_instance_id");
		String transformerId = request.getParameter("transformer_id");
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		
		log.debug("Deleting transformer instance with transformer instance id :"
				+ instanceId);

		try {

			// The double negation reads as "instanceId is blank". In that case nothing is deleted,
			// no list is loaded and is_System_Transformer is not set.
			if (!StringUtils.isNotBlank((instanceId))) {
				request.setAttribute("errMsgs",
						"Unable to delete transformer instance.");
				action = "error";
				return action;
			}
			
			request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer) );
			
			TeamsIdentifier transformerTeamsNumberId = new TeamsIdentifier(instanceId);
			// Only the instance id is used for the delete; transformer_id is used solely for the
			// reload below.
			TransformerServices.getInstance().deleteInstanceById(
					transformerTeamsNumberId, securitySession);

			request.setAttribute("infoMsgs",
					"Transformer instance with id '" + instanceId
							+ "' has been successfully removed");

		} catch (BaseTeamsException e) {
			// A failed delete does not stop the method. The reload below still runs, so the page
			// shows the list as it currently stands.
			log.error(e);
			request.setAttribute("errMsgs",
					"Unable to delete transformer instance with id '"
							+ instanceId + "'");
		}

		// Repopulate instances list
		try {

			// This runs whether or not the delete succeeded. If it fails, its errMsgs replaces any
			// message from the delete step, because setAttribute overwrites the same key.
			List<TransformerInstance> listOfTransformerInstances = null;
			TransformerInstanceCriteria transformerInstanceCriteria = null;

			transformerInstanceCriteria = new TransformerInstanceCriteria(
					TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_ID,
					new TeamsIdentifier(transformerId), null);

			listOfTransformerInstances = TransformerServices.getInstance()
					.retrieveTransformerInstanceByCriteria(
							transformerInstanceCriteria, securitySession);

			request.setAttribute("list_of_transformer_instances", listOfTransformerInstances);

		} catch (BaseTeamsException e) {
			log.error(e);
			request.setAttribute("errMsgs",
					"Unable to fetch transformer instances for transformer with id '"
							+ transformerId + "'");
		}
		
		request.setAttribute("transformer_id", transformerId);
		// Setting page to "instances" matches the tab name TransformerDetailsViewAction uses for
		// the instance list.
		request.setAttribute("page", "instances");

		String backLink = request.getContextPath() + "/do/TransformerList";
		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", "Back to Transformers");

		log.trace("<<TransformerInstanceDeleteAction");

		// The result stays "success" even after a failure; the failure is shown only through
		// errMsgs.
		return action;
	}

	@Override
	public Object getModel() {
		return null;
	}
}
