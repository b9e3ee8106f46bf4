/*
 * Loads one transformer argument by the attribute_id request parameter and exposes it to the
 * detail view, both as a request attribute and copied into the form that getModel returns. After
 * the permission check, execute parses the id and fetches the argument. It copies the argument's
 * fields through populateForm, then fetches the option-type and display lookup maps and the
 * argument's values, and stores them on the same form along with a fixed data-type map. A failure
 * in that block only adds an error message. Back and edit links are then built on every path past
 * the permission check, and the outcome is "success" unless access is denied.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ArgumentDataType;
import com.eldanex.transformer.ArgumentDisplay;
import com.eldanex.transformer.ArgumentOptionType;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerArgumentValue;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.transformers.form.TransformerAttributeDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * This action servlet to display the transformer attribute details.
 * 
 */
public class TransformerAttributeDetailViewAction extends BaseAbstractAction {

	/** the serialVersionUID */
	private static final long serialVersionUID = 8349303516745344149L;

	/** Holds the reference to the logger object. */
	private static final Log log = LogFactory
			.getLog(TransformerAttributeDetailViewAction.class);

	/** The form Bean object set the properties of the transformer. */
	private TransformerAttributeDetailsForm transformerAttributeForm = new TransformerAttributeDetailsForm();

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

		log.trace(">>TransformerAttributeDetailViewAction");

		// Only the permission check returns anything else; missing parameters and lookup failures
		// still end in "success", with errMsgs set for the view.
		String action = "success";

		String attributeId = request.getParameter("attribute_id");
		String transformerId = request.getParameter("transformer_id");
		// Compared later with equals("true"), which is case-sensitive, so "TRUE" counts as false;
		// the raw string is also copied as-is into both links.
		String isSystemTransformer = request.getParameter("is_System_Transformer");

		TransformerArgument transformerArgument = new TransformerArgument();
		TransformerServices transformerServices = TransformerServices
				.getInstance();

		/**
		 * Check security permission.
		 */
		if (Common.isTokenRestricted(securitySession,
				"MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}

		// All three parameters are needed, although is_System_Transformer only feeds the boolean
		// flag and the links; a missing one skips every lookup and leaves the form untouched.
		if (StringUtils.isNotBlank(attributeId)
				&& StringUtils.isNotBlank(transformerId)
				&& StringUtils.isNotBlank(isSystemTransformer)) {

			request.setAttribute("is_System_Transformer", isSystemTransformer.equals("true"));
			
			try {
				// Long.parseLong throws NumberFormatException for a non-numeric id such as "12a";
				// that is not one of the exceptions the catch below handles, so it propagates out
				// of execute.
				TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(
						TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ARGUMENT_ID,
						new TeamsNumberIdentifier(Long.parseLong(attributeId)),
						null);
				// Only the first argument of the returned list is used.
				transformerArgument = transformerServices
						.retrieveTransformerArgumentByCriteria(
								transformerArgumentCriteria, securitySession)
						.get(0);

				this.populateForm(transformerArgument, transformerAttributeForm);

				Map<Long, ArgumentOptionType> mapIdToArgumentOptionType = transformerServices
						.retrieveAllArgumentOptionTypes(securitySession);
				Map<Long, ArgumentDisplay> mapIdToArgumentDisplay = transformerServices
						.retrieveAllArgumentDisplayModes(securitySession);
				// Data types are not fetched from the service: the form gets a fixed map holding
				// ids 1 and 2 only, so an argument whose data type id is, say, 3 has no entry
				// here.
				Map<Long, ArgumentDataType> mapIdToArgumentDataType = new HashMap<Long, ArgumentDataType>();

				mapIdToArgumentDataType.put(1L, new ArgumentDataType(1L,
						"NUMERIC", null));
				mapIdToArgumentDataType.put(2L, new ArgumentDataType(2L,
						"CHARACTER", null));

				// Uses the id of the argument as returned by the service rather than parsing
				// attributeId again.
				List<TransformerArgumentValue> transformerArgumentValues = transformerServices
						.retrieveTransformerArgumentValuesByArgumentId(
								transformerArgument.getId(), securitySession);

				this.transformerAttributeForm
						.setTransformerArgumentValues(transformerArgumentValues);
				this.transformerAttributeForm
						.setMapOfArgumentDataType(mapIdToArgumentDataType);
				this.transformerAttributeForm
						.setMapOfArgumentOptionType(mapIdToArgumentOptionType);
				this.transformerAttributeForm
						.setMapOfArgumentDisplay(mapIdToArgumentDisplay);

				// Set only when every lookup succeeded; on failure the request carries errMsgs and
				// no attributeDetail.
				request.setAttribute("attributeDetail", transformerArgument);
				request.setAttribute("attribute_id", attributeId);
				request.setAttribute("transformer_id", transformerId);
			} catch (BaseTeamsException | IndexOutOfBoundsException e) {
				// The form may already be partly filled at this point, and the view still gets
				// "success". An IndexOutOfBoundsException means no argument has the requested id.
				log.error(e);
				request.setAttribute("errMsgs",
						"Unable to show the transformer attribute with id '"
								+ attributeId + "'.");
			}
		} else {
			// Only transformer_id is exposed on this path; attribute_id and the boolean flag are
			// not set.
			request.setAttribute("transformer_id", transformerId);
			request.setAttribute("errMsgs",
					"Unable to show the transformer attribute .");

		}

		// Built on every path past the permission check, including failures. StringBuilder.append
		// writes a null String as "null", so an absent transformer_id gives
		// "...?transformer_id=null&page=attributes&is_System_Transformer=null"; values are
		// appended as-is.
		String backLink = new StringBuilder().append(request.getContextPath())
		.append("/do/TransformerView")
		.append("?")
		.append("transformer_id")
		.append("=")
		.append(transformerId)
		.append("&")
		.append("page")
		.append("=")
		.append("attributes")
		.append("&").append("is_System_Transformer")
		.append("=").append(isSystemTransformer).toString();
		
		// Same construction as the back link, adding attribute_id and page=edit; with attribute_id
		// 7 and transformer_id abc the query is
		// "attribute_id=7&transformer_id=abc&page=edit&is_System_Transformer=" followed by the
		// flag string.
		String editLink = new StringBuilder().append(request.getContextPath())
		.append("/do/TransformerAttributeEditView")
		.append("?")
		.append("attribute_id")
		.append("=")
		.append(attributeId)
		.append("&")
		.append("transformer_id")
		.append("=")
		.append(transformerId)
		.append("&")
		.append("page")
		.append("=")
		.append("edit")
		.append("&").append("is_System_Transformer")
		.append("=").append(isSystemTransformer).toString();
		
		request.setAttribute("editLink", editLink);

		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", "Back to Transformer details");
		log.trace("<<TransformerAttributeDetailViewAction");
		
		return action;

	}

	/**
	 * Copies the scalar fields and the ids of the data type, option type and display into the
	 * form. Those three objects must be non-null: a null one throws NullPointerException, which
	 * the catch in execute does not handle.
	 */
	private void populateForm(TransformerArgument transformerArgument,
			TransformerAttributeDetailsForm form) {
		form.setName(transformerArgument.getName());
		form.setDescription(transformerArgument.getDescription());
		form.setDefaultValue(transformerArgument.getDefaultValue());
		form.setArgumentOption(transformerArgument.getArgumentOption());
		form.setArgumentDataType(transformerArgument.getDataType().getId());
		form.setArgumentOptionType(transformerArgument.getOptionType().getId());
		form.setArgumentDisplay(transformerArgument.getDisplay().getId());
		form.setRequired(transformerArgument.getRequired());
	}

	/**
	 * Returns the same form instance that execute fills in.
	 */
	@Override
	public TransformerAttributeDetailsForm getModel() {
		return transformerAttributeForm;
	}

	/**
	 * @return the transformerAttributeDetailsForm
	 */
	public TransformerAttributeDetailsForm getTransformerAttributeDetailsForm() {
		return transformerAttributeForm;
	}

}
