/*
 * Moves one transformer argument before or after another within the same transformer, then reloads
 * that transformer's arguments ordered by argument number for the attribute list view. Source and
 * target are built as bare TransformerArgument objects carrying only the transformer id and their
 * own id, and the service call does the reordering. Resequencing runs only when every parameter is
 * present and is_System_Transformer is exactly "false"; otherwise, or on a service error, errMsgs
 * is set. Except for a permission denial the outcome is always "success", and the same navigation
 * attributes are set at the end on every path.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerArgumentSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.privoza.servlet.common.Common;
import com.weldero.common.SequencePosition;
import com.weldero.common.SortOrder;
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
 * 
 * This action class provides the functionality to sort the attributes
 * 
 */
public class TransformerAttributeSequenceAction extends BaseAbstractAction {

	/** the serialVersionUID */
	private static final long serialVersionUID = -8885594344680859204L;

	/** Holds the reference to the logger object. */
	private static final Log log = LogFactory
			.getLog(TransformerAttributeSequenceAction.class);

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>TransformerAttributeSequenceAction");

		String action = "success";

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
		String sourceAttributeId = request.getParameter("attribute_id");
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		
		// Set as a Boolean only when the parameter is present; when it is absent, the request
		// carries no is_System_Transformer attribute at all.
		if(StringUtils.isNotBlank(isSystemTransformer)){
			request.setAttribute("is_System_Transformer", isSystemTransformer.equals("true"));
		}
		
		String targetAttributeId = request.getParameter("target_id");
		String relPosition = request.getParameter("position");

		// Points to the transformer list, not to the single transformer, on every path.
		String backLink = request.getContextPath() + "/do/TransformerList";

		// System transformers cannot be resequenced
		boolean canSequence = StringUtils.isNotBlank(sourceAttributeId)
				&& StringUtils.isNotBlank(transformerId)
				&& StringUtils.isNotBlank(targetAttributeId)
				&& StringUtils.isNotBlank(relPosition)
				&& StringUtils.isNotBlank(isSystemTransformer) && isSystemTransformer.equals("false");

		// Only BaseTeamsException is caught; a NumberFormatException from a non-numeric source or
		// target id propagates out of execute.
		try {
			if (canSequence) {

				// Only the transformer id and argument id are filled in, and they are all the
				// service receives to identify the two arguments.
				TransformerArgument source = new TransformerArgument();
				TransformerArgument target = new TransformerArgument();

				source.setTransformerID(new TeamsIdentifier(transformerId));
				target.setTransformerID(new TeamsIdentifier(transformerId));

				source.setId(new TeamsNumberIdentifier(Long
						.parseLong(sourceAttributeId)));
				target.setId(new TeamsNumberIdentifier(Long
						.parseLong(targetAttributeId)));

				// Any value other than "before", in any letter case, falls to AFTER: "Before"
				// gives BEFORE, while "after", "below" or "x" all give AFTER.
				SequencePosition position = StringUtils
						.equalsIgnoreCase(SequencePosition.BEFORE.name(),
								relPosition) ? SequencePosition.BEFORE
						: SequencePosition.AFTER;

				Boolean isSequenced = TransformerServices.getInstance()
						.updateTransformerArgumentSequence(source, target,
								position, securitySession);

				// A false result only adds an error; the list is still reloaded below, so the
				// current order is shown.
				if (!isSequenced) {
					request.setAttribute("errMsgs",
							"Unable to sequence the transformer attributes.");
				}

				// Sort attributes
				List<TransformerArgumentSortOptions> sortOptions = new ArrayList<TransformerArgumentSortOptions>(
						Arrays.asList(new TransformerArgumentSortOptions(
								TransformerArgumentSortOptions.SORT_BY.ARGUMENT_NUMBER,
								SortOrder.ASCENDING)));

				// Reloaded after the update so the list reflects the resulting sequence, ascending
				// by argument number.
				TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(
						TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(
								transformerId), sortOptions);
				List<TransformerArgument> listOfAttributes = TransformerServices
						.getInstance().retrieveTransformerArgumentByCriteria(
								transformerArgumentCriteria, securitySession);
				request.setAttribute("list_of_attributes", listOfAttributes);

			} else {
				request.setAttribute("errMsgs",
						"Unable to sequence the transformer attributes");
				request.setAttribute("transformer_id", transformerId);
				request.setAttribute("page", "attributes");
			}
		} catch (BaseTeamsException e) {
			log.error(e);
			request.setAttribute("errMsgs",
					"Unable to sequence the transformer attributes");
			request.setAttribute("transformer_id", transformerId);
			request.setAttribute("page", "attributes");
			request.setAttribute("backLink", backLink);
			request.setAttribute("backLinkTitle", "Back to Transformers");

		}

		// setting necesary request attributes and create back link
		request.setAttribute("transformer_id", transformerId);
		// Set on every path, so these overwrite the identical values already set in the else
		// branch or the catch block.
		request.setAttribute("page", "attributes");
		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", "Back to Transformers");

		log.trace("<<TransformerAttributeSequenceAction");

		return action;
	}

	/**
	 * No form backs this action; all its data travels through request parameters and attributes.
	 */
	@Override
	public Object getModel() {
		return null;
	}

}
