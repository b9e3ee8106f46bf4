/*
 * Deletes one named configuration attribute from a transformer, then reloads the transformer's
 * remaining configuration attributes, sorted by name ascending, for the configuration attribute
 * page. Both propertyname and transformer_id must be present. If either is blank, no service is
 * called and the outcome is "error". When both are present, a failed delete only sets errMsgs; the
 * reload and the navigation attributes still follow, so the remaining attributes are shown either
 * way.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerConfigAttributeSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.transformers.form.TransformerConfigAttributeDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * this action class provides the functionality to delete the transformer
 * configuration attribute.
 * 
 */
public class TransformerConfigAttributeDeleteAction extends BaseAbstractAction {

	/** the serialVersionUID */
	private static final long serialVersionUID = 5772738394294960486L;

	/** Holds the reference to the logger object. */
	private static final Log log = LogFactory
			.getLog(TransformerConfigAttributeDeleteAction.class);

	/** the form to holds the properties of transformer. */
	private TransformerConfigAttributeDetailsForm transformerConfigAttributeDetailsForm = new TransformerConfigAttributeDetailsForm();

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

		log.trace(">>TransformerConfigAttributeDeleteAction");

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
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		String attrName = request.getParameter("propertyname");

		Map<String, String> configAttributes = null;

		// is_System_Transformer is optional here, unlike the two parameters checked.
		if (StringUtils.isNotBlank(attrName)
				&& StringUtils.isNotBlank(transformerId)) {
			try {
				
				if(StringUtils.isNotBlank(isSystemTransformer)){
					request.setAttribute("is_System_Transformer", isSystemTransformer.equals("true"));
				}
				
				// The service takes a list of names; this request always passes exactly one.
				List<String> listOfConfigurationAttributeNames = new ArrayList<String>(
						Arrays.asList(attrName));
				TransformerServices.getInstance()
						.deleteTransformerConfigurationAttributes(
								new TeamsIdentifier(transformerId),
								listOfConfigurationAttributeNames,
								securitySession);

				request.setAttribute("infoMsgs",
						"Transformer configuration attribute '" + attrName
								+ "' has been deleted successfully.");

			} catch (BaseTeamsException e) {
				// A failed delete does not stop the reload below.
				log.error(e);
				request.setAttribute("errMsgs",
						"Unable to delete transformer configuration attribute '"
								+ attrName + "'.");
				request.setAttribute("transformer_id", transformerId);
				request.setAttribute("page", "configattr");
			}
			// Sort the configuration attributes
			List<TransformerConfigAttributeSortOptions> sortOptions = new ArrayList<TransformerConfigAttributeSortOptions>(
					Arrays.asList(new TransformerConfigAttributeSortOptions(
							TransformerConfigAttributeSortOptions.SORT_BY.NAME,
							TransformerConfigAttributeSortOptions.SORT_ORDER.ASC)));

			// Outside the try block, so a BaseTeamsException from this reload is not caught here
			// and propagates out of execute.
			configAttributes = TransformerServices.getInstance()
					.retrieveTransformerConfigurationAttributes(
							new TeamsIdentifier(transformerId), sortOptions,
							securitySession);
			// These repeat the values the catch block sets, so both outcomes expose the same
			// transformer_id and page.
			request.setAttribute("transformer_id", transformerId);
			request.setAttribute("page", "configattr");
			// Holds the configuration attributes left after the delete attempt.
			request.setAttribute("transformerDetail", configAttributes);

			String backLink = request.getContextPath() + "/do/TransformerList";
			request.setAttribute("backLink", backLink);
			request.setAttribute("backLinkTitle", "Back to Transformers");
			log.trace("<<TransformerConfigAttributeDeleteAction");

		} else {
			request.setAttribute("errMsgs",
					"Unable to delete transformer configuration attribute.");
			// The only outcome besides access_denied that is not "success"; no navigation
			// attributes or attribute map are set on this path.
			action = "error";
		}

		return action;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.weldero.web.struts.BaseAbstractAction#getModel()
	 */
	@Override
	public TransformerConfigAttributeDetailsForm getModel() {
		// Returns the form field, which execute itself never fills.
		return transformerConfigAttributeDetailsForm;
	}

	/**
	 * @return the transformerConfigAttributeDetailsForm
	 */
	public TransformerConfigAttributeDetailsForm getTransformerConfigAttributeDetailsForm() {
		return transformerConfigAttributeDetailsForm;
	}

}
