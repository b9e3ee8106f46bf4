/*
 * Shows one transformer instance. It loads the transformer's arguments and TransformerInfo, then
 * loads the instance itself and copies it into a TransformerInstanceDetailsForm that is exposed as
 * the action model. A transformer of type MANAGED_DIRECTORY is treated as a delivery template. The
 * showIsDownloadable flag is stored in the HTTP session, and for DeliveryTemplate instances so is
 * a map of selected user groups with their parentage paths; TransformerInstanceCleanup later
 * removes both. The method finishes by building a back link to the instances tab and an edit link
 * that carries the current tab.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.export.templates.DeliveryTemplate;
import com.eldanex.export.templates.DeliveryTemplateException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInstance;
import com.eldanex.transformer.TransformerInstanceCriteria;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.transformers.form.TransformerInstanceDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransformerInstanceDetailViewAction extends BaseAbstractAction {

	private static final long serialVersionUID = -9114316217261766628L;
	private static final Log log = LogFactory.getLog(TransformerInstanceDetailViewAction.class);
	/**
	 * There is one form per action object. populateForm fills it, and both getModel and
	 * getTransformerInstanceDetailsForm return it.
	 */
	private TransformerInstanceDetailsForm transformerInstanceForm = new TransformerInstanceDetailsForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		log.trace(">>TransformerInstanceDetailViewAction");

		String action = "success";

		String instanceId = request.getParameter("transformer_instance_id");
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer) );
		String transformerId = request.getParameter("transformer_id");
		TransformerInstance transformerInstance = new TransformerInstance();

		request.setAttribute("transformer_id", transformerId);
		request.setAttribute("transformer_instance_id", instanceId);

		Boolean isDeliveryTemplate = false;
		Boolean showIsDownloadable = false;

		// The tab defaults to "instancevalues" and is used only to build the edit link.
		String tab = request.getParameter("tab") != null ? request.getParameter("tab") : "instancevalues";		
		
		// Check if the current session is valid
		HttpSession httpSession = request.getSession(false);
		// Without an existing session, the request is forwarded to "/<admin
		// servlet>?action=ShowLogin" and the method returns "success" after the forward.
		if (httpSession == null) {
			request.setAttribute("errMsgs", "No session exists.");
			String servletURL = new StringBuffer(300).append('/').append(
					Common.getInstance().getAdminServletName()).append('?')
					.append("action").append('=').append("ShowLogin")
					.toString();
			if (log.isDebugEnabled()) {
				log.debug("DispatcherAction::forwardAction - forwarding to URL "
						+ servletURL);
			}
			RequestDispatcher rd = request.getRequestDispatcher(servletURL);
			rd.forward(request, response);

			return action;
		}
		/* Get the attributes */
		try {

			List<TransformerArgument> listOfTransformerAttributes = null;

			TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(
					TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(
							transformerId), null);

			listOfTransformerAttributes = TransformerServices.getInstance()
					.retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession);

			request.setAttribute("list_of_attributes", listOfTransformerAttributes);
			
			TransformerInfo transformerInfo = new TransformerInfo();				
			
			transformerInfo = TransformerServices
					.getInstance()
					.retrieveTransformerInfoById(
							new TeamsIdentifier(transformerId), securitySession);
			
			// isDeliveryTemplate becomes true, and its request attribute is set, only for the type
			// MANAGED_DIRECTORY.
			if ("MANAGED_DIRECTORY".equals(transformerInfo.getTransformerType())) {
				isDeliveryTemplate = true;
				request.setAttribute("isDeliveryTemplate", isDeliveryTemplate);
			}
			// The flag is true when the transformer is an export-job or a named-location
			// transformer. It goes into the HTTP session rather than the request, so it persists
			// until the cleanup job removes it.
			showIsDownloadable = transformerInfo.isExportJobTransformer()
					|| transformerInfo.isNamedLocationTransformer();
			
			httpSession.setAttribute("showIsDownloadable", showIsDownloadable);
			

		} catch (BaseTeamsException e) {
			// If either lookup throws, isDeliveryTemplate stays false, so populateForm later skips
			// the restriction and file template.
			log.error("Transformer Attributes List Action - TeamsException from wrapper - "
					+ e.getMessage());
			request.setAttribute("errMsgs", e.getMessage());
		}

		/*
		 * if the token restriction is not empty, we cannot allow the user to do
		 * the manage
		 */
		if (Common.isTokenRestricted(securitySession,
				"MANAGE_TRANSFORMERS")) {
			// A restricted caller gets access_denied. The attribute list and showIsDownloadable
			// set above are left in place.
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			return "access_denied";
		}

		// A blank instance id skips loading, and the form keeps the values it already holds.
		if (StringUtils.isNotBlank(instanceId)) {

			try {
				
				TransformerInstanceCriteria transformerInstanceCriteria = new TransformerInstanceCriteria(
						TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_INSTANCE_ID, new TeamsIdentifier(
								instanceId), null);

				// Only the first instance returned by the lookup is used; none is reported below.
				transformerInstance = (TransformerInstance) TransformerServices
					.getInstance()
					.retrieveTransformerInstanceByCriteria(				
							transformerInstanceCriteria, securitySession)
					.get(0);
				
				populateForm(transformerInstance, transformerInstanceForm, isDeliveryTemplate);
				
				// The user-group map depends only on the runtime type of the instance, not on
				// isDeliveryTemplate.
				if (transformerInstance instanceof DeliveryTemplate) {
					
					 Map<String, String> selectedUserGroups = getSelectedUserGroups(
							 ((DeliveryTemplate) transformerInstance).getDeliveryTemplateException(), 
							 transformerInstance.getRestriction(), securitySession);
					 
					 httpSession.setAttribute(
							 "selectedUserGroups", selectedUserGroups);
				}				

			} catch (BaseTeamsException | IndexOutOfBoundsException e) {
				// An empty result makes get(0) throw IndexOutOfBoundsException. It is caught here
				// with service errors and reported with the same message.
				log.error(e);
				request.setAttribute(
						"errMsgs",
						"Unable to show the transformer instance details with id '"
								+ instanceId + "'.");				
			}
		}

		// For example, with transformer 7 and a system transformer this gives
		// "<context>/do/TransformerView?transformer_id=7&page=instances&is_System_Transformer=true".
		String backLink = new StringBuilder()
				.append(request.getContextPath())
				.append("/do/TransformerView")
				.append("?")
				.append("transformer_id")
				.append("=")
				.append(transformerId)
				.append("&")
				.append("page")
				.append("=")
				.append("instances")
				.append("&")
				.append("is_System_Transformer")
				.append("=")
				.append(isSystemTransformer)
				.toString();

		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", "Back to Transformer instances");

		// The tab is passed on so the edit page can open on the tab the user was viewing.
		String editLink = new StringBuilder()
				.append(request.getContextPath())
				.append("/do/TransformerInstanceEditView")
				.append("?")
				.append("transformer_id")
				.append("=")
				.append(transformerId)
				.append("&")
				.append("transformer_instance_id")
				.append("=")
				.append(instanceId)
				.append("&")
				.append("page")
				.append("=")
				.append("edit")
				.append("&")
				.append("tab")
				.append("=")
				.append(tab)
				.append("&")
				.append("is_System_Transformer")
				.append("=")
				.append(isSystemTransformer)
				.toString();
		
		request.setAttribute("editLink", editLink);

		log.trace(">>TransformerInstanceDetailViewAction");

		return action;
	}

	/**
	 * The common fields are always copied. The restriction and default file template are copied
	 * only when the transformer is a delivery template and the instance is a DeliveryTemplate. A
	 * null file template leaves the form's value unchanged.
	 */
	private void populateForm(TransformerInstance transformerInstance, TransformerInstanceDetailsForm form,
			Boolean isDeliveryTemplate) {

		form.setId(transformerInstance.getId().asString());
		form.setName(transformerInstance.getName());
		form.setDescription(transformerInstance.getDescription());
		form.setAttributeValues(transformerInstance.getAttributeValues());
		form.setDownloadable(transformerInstance.isDownloadable());
		form.setSchedulable(transformerInstance.isSchedulable());

		if (isDeliveryTemplate && transformerInstance instanceof DeliveryTemplate) {

			form.setRestriction(transformerInstance.getRestriction());

			TeamsIdentifier fileTemplate = ((DeliveryTemplate) transformerInstance)
					.getDefaultFileHandlingTemplate();
			
			if (fileTemplate != null) {
				form.setFileTemplate(fileTemplate.toString());
			}
		}
	}

	/**
	 * Maps each exception's group id, as asString, to its parentage names. Because the condition
	 * is negated, a group is skipped only when its id is "1" and the restriction is "allow-all".
	 * For example, group 1 under allow-all is left out, while group 1 under any other restriction
	 * and group 5 under any restriction are included.
	 */
	private Map<String, String> getSelectedUserGroups(
			List<DeliveryTemplateException> deliveryTemplateExceptionList,
			String restrictionType, SecuritySession securitySession)
					throws BaseTeamsException {
		
		// A group id that appears twice keeps the name from its last occurrence, since put
		// replaces the earlier entry.
		Map<String, String> selectedUserGroups = new HashMap<String, String>();

		if(deliveryTemplateExceptionList != null && deliveryTemplateExceptionList.size() > 0) {
			
			for (int index = 0; index < deliveryTemplateExceptionList.size(); index++) {
				
				TeamsNumberIdentifier userGroupId = deliveryTemplateExceptionList.get(index).getGroupId();
				
				if(!userGroupId.toString().equals("1") || !restrictionType.equals("allow-all")) {
					
					UserGroup[] parentageArray = 
							UserGroupServices.getInstance().retrieveUserGroupParentage(
									userGroupId, securitySession);
					
					int length = parentageArray.length;
					String userGroupName = "";
					
					// Names are joined with the HTML entity "&gt;", e.g. parentage [A, B, C] gives
					// "A&gt;B&gt;C", with no separator after the last name.
					for(int i = 0; i < length; i++) {
	
						userGroupName = userGroupName + parentageArray[i].getName();				
	
						if(i != length-1) {
	
							userGroupName = userGroupName+"&gt;";
						}
					}
					
					selectedUserGroups.put(userGroupId.asString(), userGroupName);
				}
			}
		}
		
		return selectedUserGroups;
	}

	/**
	 * This returns the same form instance as getTransformerInstanceDetailsForm.
	 */
	@Override
	public TransformerInstanceDetailsForm getModel() {
		return transformerInstanceForm;
	}

	public TransformerInstanceDetailsForm getTransformerInstanceDetailsForm() {
		return transformerInstanceForm;
	}
}
