package com.eldanex.web.rolemanager.form;

import com.eldanex.role.Feature;
import com.eldanex.role.Role;
import com.eldanex.web.struts.BaseActionForm;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Form backing the role manager pages. Name, description and id are stored on the wrapped Role
 * rather than in fields of their own.
 */
public class RoleManagerForm extends BaseActionForm {

	@SuppressWarnings("unused")
	private static final Log log = LogFactory.getLog(RoleManagerForm.class);

	Role role = null;

	Feature feature = null;

	private String roleName;
	private String roleDescription;
	private String[] fetIds;
	private String backURL;

	public RoleManagerForm() {
		role = new Role();
	}

	/**
	 * @return the role id as a string, or null if none is set
	 */
	public String getId() {
		if (role.getId() == null) {
			return null;
		}
		return "" + role.getId();
	}

	/**
	 * @param id
	 *            the role id to set; ignored when null or empty
	 */
	public void setId(String id) {
		// Null or empty input leaves the current id untouched. Any other non-numeric text throws
		// NumberFormatException from parseLong.
		if (id != null && !id.equals("")) {
			role.setId(Long.parseLong(id));
		}
	}

	public String getRoleName() {
		return role.getName();
	}

	public void setRoleName(String name) {
		role.setName(name);
	}

	/**
	 * @return the role description
	 */
	public String getRoleDescription() {
		return role.getDescription();
	}

	/**
	 * @param description
	 *            the role description to set
	 */
	public void setRoleDescription(String description) {
		role.setDescription(description);
	}

	/**
	 * Replaces the role with a fresh one, which clears id, name and description. fetIds and
	 * backURL keep their values.
	 */
	public void reset() {
		role = null;
		role = new Role();
	}
	/**
	 * @param fets the fets to set
	 */
	public void setFetIds(String[] fets) {
		this.fetIds = fets;
	}

	public String[] getFetIds() {
		return fetIds;
	}
	
	public String getBackURL() {
		return backURL;
	}

	public void setBackURL(String backURL) {
		this.backURL = backURL;
	}

}
