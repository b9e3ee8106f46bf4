/*
 * Saves a transformer instance for the transformer named in the request, updating it when page is
 * "edit" or adding it when page is "new", and then loads all instances of that transformer into
 * request attributes for the list page. populateTransformerInstances builds the instance from the
 * form and from forms kept in the HTTP session. Which source it uses depends on the tab: argument
 * values come from the session when saving from the user groups tab, and the restriction comes
 * from the session when saving from the instance values tab. Delivery templates also get a default
 * file template and group exceptions built from the session's selectedUserGroups map. A successful
 * save runs session cleanup and registers a TransformerInstanceCleanup job. A failed save returns
 * "error" and reloads the argument definitions so the form can be shown again.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.export.templates.DeliveryTemplate;
import com.eldanex.export.templates.DeliveryTemplateException;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerInstance;
import com.eldanex.transformer.TransformerInstanceCriteria;
import com.eldanex.transformer.TransformerInstanceValue;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.transformers.form.TransformerInstanceDetailsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action saves the modification to the Transformer instance values.
 * 
 */

public class SaveNewOrUpdateInstanceAction extends BaseAbstractAction {
	

	private static final long serialVersionUID = 2314166761142171178L;
	private static final Log log = LogFactory.getLog(SaveNewOrUpdateInstanceAction.class);

	/**
	 * Returned by getModel; holds the instance fields, the parallel argument name and value
	 * arrays, the restriction and the file template for the tab being saved.
	 */
	private TransformerInstanceDetailsForm transformerInstanceDetailsForm = new TransformerInstanceDetailsForm();
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		log.trace(">>SaveNewOrUpdateInstanceAction");
		
		String action = "success"; // default just in case;
		
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		String transformerId = request.getParameter("transformer_id");
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		// Stored as a Boolean that is true only for the exact string "true".
		request.setAttribute("is_System_Transformer", isSystemTransformer.equals("true"));
		String page = request.getParameter("page");

		// getSession(false) does not create a session; without one, the request is forwarded to
		// the admin servlet's ShowLogin action and "success" is returned after the forward.
		HttpSession httpSession = request.getSession(false);

		if (httpSession == null) {
			request.setAttribute("errMsgs", "No session exists.");
			String servletURL = new StringBuffer(300)
					.append('/')
					.append(Common.getInstance().getAdminServletName())
					.append('?')
					.append("action")
					.append('=')
					.append("ShowLogin")
					.toString();

			if (log.isDebugEnabled())
				log.debug("DispatcherAction::forwardAction - forwarding to URL "
						+ servletURL);

			RequestDispatcher rd = request.getRequestDispatcher(servletURL);

			rd.forward(request, response);
			return action;
		}

		// Defaults to "instancevalues"; populateTransformerInstances uses it to decide which
		// values come from this form and which from the forms held in the session.
		String currentTab = (request.getParameter("tab") != null) ? request
				.getParameter("tab") : "instancevalues";

		// parseBoolean gives false for a missing parameter, so a plain TransformerInstance is
		// built unless the parameter is "true". The DeliveryTemplate subclass is needed for the
		// casts in populateTransformerInstances.
		Boolean isDeliveryTemplate = Boolean.parseBoolean(request.getParameter("isDeliveryTemplate"));
		
		TransformerInstance transformerInstance = (isDeliveryTemplate) ? new DeliveryTemplate() : new TransformerInstance();
		
		List<TransformerInstance> listOfTransformerInstances = null;
		
		// Keys are user group ids as decimal strings; the map may be null, in which case no
		// delivery exceptions are created.
		Map<String, String> selectedUserGroupIds = (Map)httpSession
				.getAttribute("selectedUserGroups");

		if (StringUtils.isNotBlank(transformerId)
				&& StringUtils.isNotBlank(page)) {
			if (StringUtils.equals(page, "edit")) {
				try {

					populateTransformerInstances(transformerInstance,transformerInstanceDetailsForm, isDeliveryTemplate,
							selectedUserGroupIds, currentTab, httpSession);
					
					transformerInstance.setTransformerId(new TeamsIdentifier(transformerId));
					
					TransformerServices.getInstance()
							.updateTransformerInstance(transformerInstance, securitySession);
					
					request.setAttribute("page", "instances");
					request.setAttribute("infoMsgs", "Updated the transformer instaces for transformer :"+ transformerId);
				
					
					// Cleanup runs only after the update call returns without throwing; the catch
					// block skips it.
					Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
					teamsSession.performCleanup(httpSession);
					teamsSession.addCleanupJob(new TransformerInstanceCleanup("TransformerInstanceCleanup"));

				} catch (BaseTeamsException teamsException) {
					log.error(teamsException);
					request.setAttribute("page", "edit");
					request.setAttribute("errMsgs",
							teamsException.getMessage());
					request.setAttribute(
							"errMsgs",
							"Unable to update transformer instance "
									+ "'"
									+ transformerInstanceDetailsForm
											.getName() + "'" + ".");
					
					//After an error message do not show the transformer instance details page.
					action ="error";
					// Reloads the transformer's argument definitions for redisplay and copies back
					// the attribute values already built from the form.
					TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(
							TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID,
							new TeamsIdentifier(transformerId),
							null);
					List<TransformerArgument> listOfTransformerAttributes = TransformerServices
					.getInstance().retrieveTransformerArgumentByCriteria(
							transformerArgumentCriteria, securitySession);
					request.setAttribute("list_of_attributes",
							listOfTransformerAttributes);
					transformerInstanceDetailsForm.setAttributeValues(transformerInstance.getAttributeValues());
				}

			} else if (StringUtils.equals(page, "new")) {
				try {
					
					populateTransformerInstances(transformerInstance,transformerInstanceDetailsForm, isDeliveryTemplate,
							selectedUserGroupIds, currentTab, httpSession);
					
					transformerInstance.setTransformerId(new TeamsIdentifier(transformerId));
					
					TransformerServices.getInstance().addTransformerInstance(
									transformerInstance,securitySession);
					
					request.setAttribute("page", "instances");
					request.setAttribute(
							"infoMsgs",
							"Transformer instance with "
									+ "'"
									+ transformerInstance.getId()
									+ "'"
									+ " has been successfully added");
					
					Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
					teamsSession.performCleanup(httpSession);
					teamsSession.addCleanupJob(new TransformerInstanceCleanup("TransformerInstanceCleanup"));

				} catch (BaseTeamsException teamsException) {
					log.error(teamsException);
					request.setAttribute("page", "new");
					request.setAttribute("errMsgs",
							teamsException.getMessage());
					request.setAttribute("errMsgs",
							"Unable to add a new transformer instance.");
					
					//After an error message do not show the transformer instance details page.
					action ="error";
					TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(
							TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID,
							new TeamsIdentifier(transformerId),
							null);
					List<TransformerArgument> listOfTransformerAttributes = TransformerServices
					.getInstance().retrieveTransformerArgumentByCriteria(
							transformerArgumentCriteria, securitySession);
					request.setAttribute("list_of_attributes",
							listOfTransformerAttributes);
					
					transformerInstanceDetailsForm.setAttributeValues(transformerInstance.getAttributeValues());
				}

			} else {
				// Any other page value saves nothing but still falls through to reload the
				// instance list.
				request.setAttribute("errMsgs",
						"Unable to save the transformer instance.");
			}

			
			// This is returning ALL transformer instances for the given transformer ID from the repo.
			TransformerInstanceCriteria transformerInstanceCriteria = new TransformerInstanceCriteria(TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_ID,new TeamsIdentifier(transformerId),null);
			// Runs after every outcome of the branch above, failures included, so the list shows
			// the stored instances, not the submitted one.
			listOfTransformerInstances = TransformerServices.getInstance().retrieveTransformerInstanceByCriteria(transformerInstanceCriteria, securitySession);
			
			request.setAttribute("list_of_transformer_instances",
					listOfTransformerInstances);
			request.setAttribute("transformer_id", transformerId);

			request.setAttribute("info_after_save",
					listOfTransformerInstances);
			
			String backLink = request.getContextPath() + "/do/TransformerList";
			request.setAttribute("backLink", backLink);
			request.setAttribute("backLinkTitle", "Back to Transformers");
			
		} else {
			// A blank transformer id or page sets the message and then throws, so no result string
			// is returned.
			request.setAttribute("errMsgs",
					"Unable to save the transformer instance.");
			throw new BaseTeamsException("errMsgs",
					"Unable to save the transformer instance.");
		}
		
		log.trace(">>SaveNewOrUpdateInstanceAction");
		
		return action;

	}

	/**
	 * Copies id, name, description and the downloadable and schedulable flags from the form, then
	 * fills the argument values and, for delivery templates, the restriction, file template and
	 * group exceptions. Data for the tab not being saved is taken from a session-held form and
	 * falls back to transformer-instance-original-form. If neither form exists, that part of the
	 * instance stays unset.
	 */
	private void populateTransformerInstances(
			TransformerInstance transformerInstance, TransformerInstanceDetailsForm form,
			Boolean isDeliveryTemplate,
			Map<String, String> selectedUserGroupIds, String currentTab,
			HttpSession httpSession) {

		transformerInstance.setId(new TeamsIdentifier(form.getId()));
		transformerInstance.setName(form.getName());
		transformerInstance.setDescription(form.getDescription());
		transformerInstance.setDownloadable(form.isDownloadable());
		transformerInstance.setSchedulable(form.isSchedulable());
		
		// On the user groups tab, argument values come from the session's instance-values-form; on
		// any other tab they are built from the submitted form.
		if(currentTab.equals("usergroups")){
			TransformerInstanceDetailsForm instanceForm = (TransformerInstanceDetailsForm) httpSession
			.getAttribute("instance-values-form");
			//use the instance values form kept in httpSession, if any
			if(instanceForm != null){
				transformerInstance.setAttributeValues(generateTransformerInstanceArgumentList(instanceForm));	
			}
			else{
				//if not found in httpSession use the original data
				TransformerInstanceDetailsForm originalForm = (TransformerInstanceDetailsForm) httpSession
				.getAttribute("transformer-instance-original-form");
				if(originalForm != null){
					transformerInstance.setAttributeValues(originalForm.getAttributeValues());	
				}
			}
		}else{
			transformerInstance.setAttributeValues(generateTransformerInstanceArgumentList(form));
		}
		
		// Mirrors the argument handling: saving from the instance values tab takes the restriction
		// from the session's user-groups-form, and any other tab takes it from the submitted form.
		if (isDeliveryTemplate) {
			if(currentTab.equals("instancevalues")){
				TransformerInstanceDetailsForm usersForm = (TransformerInstanceDetailsForm) httpSession
				.getAttribute("user-groups-form");
				if(usersForm != null){
					transformerInstance.setRestriction(usersForm.getRestriction());
				}
				else{
					//if not found in httpSession use the original data
					TransformerInstanceDetailsForm originalForm = (TransformerInstanceDetailsForm) httpSession
					.getAttribute("transformer-instance-original-form");
					if(originalForm != null){
						transformerInstance.setRestriction(originalForm.getRestriction());
					}
				}
			}else{
				transformerInstance.setRestriction(form.getRestriction());
			}

			
			if(StringUtils.isNotBlank(form.getFileTemplate())){
				((DeliveryTemplate)transformerInstance).setDefaultFileHandlingTemplate(new TeamsIdentifier(form.getFileTemplate()));
			}
			// Reads the restriction after it has been set above, so on the instance values tab the
			// session-held restriction decides whether the everyone group is added.
			List<DeliveryTemplateException> deliveryTemplateException = generateDeliveryTemplateExceptionList(selectedUserGroupIds, transformerInstance.getRestriction());
			((DeliveryTemplate)transformerInstance).setDeliveryTemplateException(deliveryTemplateException);
		}

	}

	/**
	 * Pairs argumentNames[i], parsed as an argument number, with argumentValues[i] trimmed, and
	 * skips entries whose name is empty. Example: names ["1","","3"] and values [" a","b","c "]
	 * give (1,"a") and (3,"c"). Null names give an empty list, and a non-numeric name throws
	 * NumberFormatException.
	 */
	private List<TransformerInstanceValue> generateTransformerInstanceArgumentList(
			TransformerInstanceDetailsForm form) {
		
		String[] argumentNames = form.getArgumentName();
		String[] argumentValues = form.getArgumentValue();
		
		List<TransformerInstanceValue> list = new ArrayList<TransformerInstanceValue>();
		
		int argumentSize = 0;
		if(argumentNames != null){
			
			argumentSize = argumentNames.length;
			
			for (int i = 0; i < argumentSize; i++) {
			TransformerInstanceValue transformerInstanceValue = new TransformerInstanceValue();
			if(!argumentNames[i].isEmpty()){
				transformerInstanceValue.setArgumentNumber(Integer
						.parseInt(argumentNames[i]));
				transformerInstanceValue.setValue(argumentValues[i].trim());
				list.add(transformerInstanceValue);
				}
				
			}
		}
		
		return list;
	}
	
	
	/**
	 * Builds one exception per selected group key, parsed as a long; the order follows the map's
	 * key set. With no selected groups the list is empty, even for "allow-all". Example: keys
	 * {"5","7"} with "allow-all" give groups 5, 7 and 1, while keys {"1","5"} give only 1 and 5.
	 */
	private List<DeliveryTemplateException> generateDeliveryTemplateExceptionList(
			Map<String, String> selectedUserGroupIds, String restrictionType){
		
		List<DeliveryTemplateException> deliveryTemplateExceptionList = new ArrayList<DeliveryTemplateException>();
		
		if(selectedUserGroupIds != null && selectedUserGroupIds.size() > 0){
			Set<String> groupIds = selectedUserGroupIds.keySet();
			for (String userGroupId : groupIds) {
				DeliveryTemplateException deliveryTemplateException = new DeliveryTemplateException();
				deliveryTemplateException.setGroupId(new TeamsNumberIdentifier(Long.parseLong(userGroupId)));
				deliveryTemplateExceptionList.add(deliveryTemplateException);
			}
			
			// "1" is the id of the everyone user group
			if(restrictionType.equals("allow-all") && !groupIds.contains("1")){
				DeliveryTemplateException everyoneTemplateException = new DeliveryTemplateException();
				everyoneTemplateException.setGroupId(new TeamsNumberIdentifier(Long.parseLong("1")));
				deliveryTemplateExceptionList.add(everyoneTemplateException);
				
			}
			
		}
		
		return deliveryTemplateExceptionList;
		
	}
	
	/**
	 * Exposes the details form as this action's model.
	 */
	@Override
	public TransformerInstanceDetailsForm getModel() {
		return transformerInstanceDetailsForm;
	}
	
	public TransformerInstanceDetailsForm getTransformerInstanceDetailsForm() {
		return transformerInstanceDetailsForm;
	}

}
