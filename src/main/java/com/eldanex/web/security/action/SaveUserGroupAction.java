/*
 * Creates a user group under a parent, or updates an existing one, depending on whether the
 * request carries a userGroupId. Creation adds the current user as administrator, then gives the
 * new group its parent's field restrictions as the selected set with all restrictions as the
 * available list, and applies them. Update either re-applies restrictions from the parent when the
 * field restriction tab flags say so, or saves the group info. Both paths then unlock the group
 * and end in view mode; any exception ends in edit mode with an error message, and the action URL
 * is built from the final id and mode.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;
import com.eldanex.security.field.services.FieldRestrictionServices;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.UserGroupData;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class for creating and editing UserGroup objects. The method in
 * actions are returning string value (SUCCESS:"success",ERROR:"error" )
 * according to the action.
 */

public class SaveUserGroupAction extends BaseAbstractAction {
	private static final long serialVersionUID = 3562949807798864779L;

	private static final Log log = LogFactory.getLog(SaveUserGroupAction.class);

	/**
	 * Carries the UserGroupData; getModel and getUserGroupForm return this same instance.
	 */
	private UserGroupForm userGroupForm = new UserGroupForm();

	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception 
			{
		log.trace(">>SaveUserGroupAction");


		String action = "success";

		String userGroupId = request.getParameter("userGroupId");

		String parentId = request.getParameter("parentId");
		String isFieldRestrcitionTab = request.getParameter("isFieldRestrcitionTab");
		TeamsNumberIdentifier newUserGroupId = null;

		// Set before the try block so the error view still gets the request's id and the Info
		// page.
		request.setAttribute("userGroupId", userGroupId);
		request.setAttribute("page", "Info");

		// Replaced by the new id on creation; reqParamMode stays null until the success or failure
		// path sets it.
		String reqParamUserGroupId = userGroupId;
		String reqParamMode = null;
		try {

			// Required for both paths: creation builds under it, and the field restriction update
			// reads parent restrictions from it.
			if (parentId == null) {

				log.error("Error in saving User Group: No parent ID specified");
				throw new RecoverableException("Error in saving User Group: No parent ID specified");
			}

			if (userGroupId == null) // create new user group
			{

				// Create the user group
				newUserGroupId = UserGroupHelper.createUserGroup(parentId,
						userGroupForm.getUserGroupData(),
						getCurrentUserId(securitySession), securitySession);

				log.info("User group is created successfully..."+newUserGroupId);

				// add administrator to user group
				UserGroupHelper.addUserGroupAdministrator(newUserGroupId,
						getCurrentUserId(securitySession), userGroupForm
						.getUserGroupData(), securitySession);

				// parentId is parsed as a Long here, so a non-numeric value throws
				// NumberFormatException, which the generic catch below reports as "error".
				List<FieldRestriction> fieldsRestrcition = FieldRestrictionServices.getInstance().getFieldRestrictionsForUserGroup(new TeamsNumberIdentifier(new Long(parentId)), securitySession);

				//select all parent restricted fields in new sub user group.
				String[] selectedFields = new String[fieldsRestrcition.size()];

				// Copies each restriction id as a string in list order; a parent with 3
				// restrictions gives an array of length 3, and an empty list gives an empty array.
				int i = 0;
				for (FieldRestriction f : fieldsRestrcition) {

					selectedFields[i] = f.getId().toString();
					i++;
				}

				UserGroupData userGroupData = userGroupForm.getUserGroupData();
				// Falls back to the stored data of the just-created group when the form carries
				// none.
				if (userGroupData == null) {

					userGroupData = UserGroupHelper.retrieveUserGroupData(newUserGroupId.asString(), false, securitySession);

				}


				// The selected set is the parent's restrictions, while the available list set
				// below is every restriction.
				userGroupData.setSelectedfieldRestriction(selectedFields);

				//assign all restricted field to selected user group
				List<FieldRestriction> fields = FieldRestrictionServices.getInstance().getAllFieldRestrictions(securitySession);
				userGroupData.setFieldRestriction(fields);

				userGroupForm.setUserGroupData(userGroupData);
				UserGroupHelper.applySelectedFieldsRestrictions(userGroupForm.getUserGroupData(), securitySession);

				request.setAttribute("userGroupId", newUserGroupId.asString());
				reqParamUserGroupId = newUserGroupId.asString();
				request.setAttribute("infoMsgs", "The User Group has been added successfully.");

				// open the parent user group in the tree
				request.setAttribute("userGroupIdToOpen", parentId);

				UserGroupAdministratorsManager.getInstance().removeUser(getCurrentUserId(securitySession));
			} else {

				// Both flags must be non-null, and then either one equal to "true" in any case
				// chooses this branch. For example, form "false" with request "TRUE" applies
				// restrictions, but an absent request parameter always falls to the plain save.
				if(userGroupForm.getUserGroupData().getIsFieldRestrcitionTab()!=null &&(isFieldRestrcitionTab != null )&& (userGroupForm.getUserGroupData().getIsFieldRestrcitionTab().equalsIgnoreCase("true") || isFieldRestrcitionTab.equalsIgnoreCase("true") )){

					List<FieldRestriction> fields = FieldRestrictionServices.getInstance().getAllFieldRestrictions(securitySession);

					UserGroupData userGroupData = userGroupForm.getUserGroupData();
					if (userGroupData == null) {

						userGroupData = UserGroupHelper.retrieveUserGroupData(
								userGroupId, false, securitySession);

					}

					userGroupData.setFieldRestriction(fields);

					// Replaces whatever selection the form held with the result computed from the
					// parent restrictions.
					userGroupData.setSelectedfieldRestriction(UserGroupHelper.assignAllParentRestriction(userGroupData, parentId, securitySession));

					userGroupForm.setUserGroupData(userGroupData);

					UserGroupHelper.applySelectedFieldsRestrictions(userGroupForm.getUserGroupData(), securitySession);

					log.debug("User Group[" + userGroupId + "]="+userGroupData.getName()+" fields applied .");
				}else {
					// update user group info
					UserGroupHelper.saveUserGroup(userGroupForm.getUserGroupData(), securitySession);
				}

				log.info("User Group updated successfully.");

				request.setAttribute("infoMsgs", "Your changes have been edited successfully.");

			}

			// refresh hierarchy
			request.setAttribute("refreshHierarchy", "TRUE");
			// Reached after either path; the unlock that follows uses the id in the form's user
			// group data, which on creation is the data object set above.
			request.setAttribute("type", "UserGroup");

			// unlock user group
			UserGroupHelper.unlockUserGroup(userGroupForm.getUserGroupData().getId(),securitySession);

			request.setAttribute("mode", "view");
			reqParamMode = "view";
		}

		catch (Exception Error) {
			// Catches any Exception, including the RecoverableException for a missing parent, and
			// switches the page to edit mode.
			log.error("Error in saving or creating User Group.", Error);
			action = "error";

			request.setAttribute("mode", "edit");
			reqParamMode = "edit";
			request.setAttribute("errMsgs", "Eldanex was unable to save the User Group.  Please contact the Eldanex administrator.");
		}

		log.trace("<<SaveUserGroupAction");
		// Built after the try/catch so it is set on both outcomes: a created group with id 42
		// gives "userGroupId=42&mode=view", and a failure with no id gives
		// "userGroupId=null&mode=edit", since string concatenation turns null into "null".
		setActionUrl("userGroupId="+reqParamUserGroupId+"&"+"mode"+"="+reqParamMode);

		return action;
			}

	@Override
	public UserGroupForm getModel() {

		return userGroupForm;
	}

	public UserGroupForm getUserGroupForm() {
		return userGroupForm;
	}
}
