/*
 * Deletes one transformer attribute, stored as a transformer argument, by its numeric id and
 * reloads that transformer's arguments for the attributes page. The "attribute_id",
 * "transformer_id" and "is_System_Transformer" parameters must all be non-blank, or the action
 * returns "error" at once. It reads the argument's name before deleting so the success message can
 * quote it, then reloads the remaining arguments sorted by argument number ascending. A
 * BaseTeamsException or an empty lookup result is caught: a message is set, the list is reloaded,
 * and the outcome stays "success". The list, transformer id, page name and back link are then set
 * as request attributes.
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
import com.eldanex.web.transformers.form.TransformerDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.common.SortOrder;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransformerAttributeDeleteAction extends BaseAbstractAction 
{
	private static final long serialVersionUID = 2430989588094849487L;
	private static final Log log = LogFactory.getLog(TransformerAttributeDeleteAction.class);
	private TransformerDetailsForm transformerDetailForm = new TransformerDetailsForm();
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>TransformerAttributeDeleteAction");
		String action = "success";

		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) 
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return ("access_denied");
		}
		String attributeId = request.getParameter("attribute_id");
		String transformerId = request.getParameter("transformer_id");		
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		// A single sort key, argument number ascending, shared by both reloads below.
		List<TransformerArgumentSortOptions> sortOptions = 
			new ArrayList<TransformerArgumentSortOptions>(Arrays.asList(new TransformerArgumentSortOptions[] {new TransformerArgumentSortOptions(TransformerArgumentSortOptions.SORT_BY.ARGUMENT_NUMBER, SortOrder.ASCENDING)}));
		// Assigned only by a successful reload, so it stays null if every retrieval fails.
		List<TransformerArgument> listOfTransformerAttributes = null;
		String attributeName = null;
		log.debug("Deleting Transformer with Transformer Id :" + attributeId);

		TransformerArgumentCriteria transformerArgumentCriteria;

		try 
		{
			// All three parameters are required; the flag is only passed back to the page, not
			// used in the deletion.
			if (StringUtils.isNotBlank(attributeId) && StringUtils.isNotBlank(transformerId) && StringUtils.isNotBlank(isSystemTransformer)) 
			{
				// The comparison is exact and case-sensitive, so any value other than "true" gives
				// false.
				request.setAttribute("is_System_Transformer", isSystemTransformer.equals("true"));
				// A non-numeric id makes Long.parseLong throw NumberFormatException, which the
				// catch below does not handle, so it leaves execute.
				TeamsNumberIdentifier transformerTeamsNumberId = new TeamsNumberIdentifier(Long.parseLong(attributeId)); 

				transformerArgumentCriteria = new TransformerArgumentCriteria(TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ARGUMENT_ID, transformerTeamsNumberId ,null);
				// The name is read before deletion because the argument is gone afterwards; an
				// empty result makes get(0) throw IndexOutOfBoundsException, handled by the catch.
				attributeName = ((TransformerArgument)TransformerServices.getInstance().retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession).get(0)).getName();
				// The service takes a map from argument id to owning transformer id; here it holds
				// a single entry.
				Map<TeamsNumberIdentifier, TeamsIdentifier> argumentIdToTransformerIdMap = new HashMap<TeamsNumberIdentifier, TeamsIdentifier>();
				argumentIdToTransformerIdMap.put(transformerTeamsNumberId, new TeamsIdentifier(transformerId) );
				
				TransformerServices.getInstance().deleteTransformerArgumentsById(argumentIdToTransformerIdMap, securitySession);
				// Reloading after the delete lets the page show only the arguments that remain, in
				// argument number order.
				transformerArgumentCriteria = new TransformerArgumentCriteria( TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(transformerId),
						sortOptions);
				listOfTransformerAttributes = TransformerServices.getInstance().retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession);
				request.setAttribute("infoMsgs", "Transformer attribute with name '" + attributeName
						+ "' has been successfully removed");
			}
			else 
			{
				// This early return skips the list, page and back link attributes set at the end.
				request.setAttribute("errMsgs", "Unable to delete transformer attribute.");
				action = "error";
				return action;
			}

		}

		catch (BaseTeamsException | IndexOutOfBoundsException e) {
			// The action stays "success". The list is reloaded here, and the error message
			// is shown on the attributes page.
			log.error(e);
			request.setAttribute("errMsgs", "Unable to delete transformer attribute.");
			// The reload has its own try so a second failure is only logged and the attributes
			// page is still prepared.
			try {
				transformerArgumentCriteria = new TransformerArgumentCriteria( TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(transformerId),
						sortOptions);
				listOfTransformerAttributes = TransformerServices.getInstance().retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession);
			} catch (BaseTeamsException reloadException) {
				log.error(reloadException);
			}
		}
		// May be null when the reload in the catch also failed.
		request.setAttribute("list_of_attributes", listOfTransformerAttributes);
		request.setAttribute("transformer_id", transformerId);
		request.setAttribute("page", "attributes");
		// Built from the context path so the link works under any deployment path.
		String backLink = request.getContextPath() + "/do/TransformerList";
		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", "Back to Transformers");
		log.trace("<<TransformerAttributeDeleteAction");
		return action;
	}
	
	
	@Override
	public TransformerDetailsForm getModel() {
		return this.transformerDetailForm;
	}
	public TransformerDetailsForm getTransformerDetailsForm() {
		return transformerDetailForm;
	}	

}
