/*
 * Prepares the component form page for both creating and editing a system-setting component. With
 * a non-empty componentId, execute loads that component and copies its fields into the
 * ComponentDetailsForm returned by getModel. Without one, it sets the defaults for a new
 * component: enabled and writable. In both cases a map from data type names to display labels is
 * put on the request for the page's type choices. Load errors go to errMsgs, and the page is still
 * shown.
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefDataType;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemSettingComponent;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.systemconfiguration.SystemConfigurationConstants;
import com.eldanex.web.systemconfiguration.form.ComponentDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NewOrEditComponentAction extends BaseAbstractAction {
	private static final long serialVersionUID = -3195035572602700570L;
	private static final Log log = LogFactory.getLog(NewOrEditComponentAction.class);
	private ComponentDetailsForm componentDetailsForm = new ComponentDetailsForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>ComponentDetailsAction");

		String action = "success";
		String componentId = request.getParameter("componentId");

		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		try {

			// Null and empty both mean a new component. Any other value must parse as a long, or
			// new Long throws NumberFormatException, which this catch does not take.
			if (componentId != null && !"".equals(componentId)) {
				TeamsNumberIdentifier teamsNumberIdentifier = new TeamsNumberIdentifier(new Long(componentId));
				SystemSettingComponent systemSettingComponent = SystemServices.getInstance().retrieveSystemSettingsComponentById(teamsNumberIdentifier,
						securitySession);

				componentDetailsForm.setComponent(systemSettingComponent.getComponent());
				componentDetailsForm.setComponentDescription(systemSettingComponent.getDescription());
				componentDetailsForm.setComponentEnabled(systemSettingComponent.isEnabled());
				// The form keeps plain ids: getTeamsId from the group identifier and getId from
				// the component identifier.
				componentDetailsForm.setGroupId(systemSettingComponent.getGroupId().getTeamsId());
				componentDetailsForm.setId(systemSettingComponent.getId().getId());
				componentDetailsForm.setKey(systemSettingComponent.getKey());
				componentDetailsForm.setSystemConfigurationDataList(systemSettingComponent.getSystemConfigurationDataList());
				componentDetailsForm.setReadOnly(systemSettingComponent.isReadOnly());

			} else {
				// A new component starts enabled and editable; all other form fields are left as
				// constructed.
				componentDetailsForm.setComponentEnabled(true);
				componentDetailsForm.setReadOnly(false);
			}
		} catch (BaseTeamsException e) {
			log.error("System configuration components - TeamsException from wrapper - " + e.getMessage());
			request.setAttribute("errMsgs", e.getMessage());
		}

		log.trace("<<ComponentDetailsAction");
		// Set after the try, so the type map is present even when loading the component failed.
		request.setAttribute(SystemConfigurationConstants.PROPERTIES_DATATYPE_LIST, generateDataTypeMap());
		return action;
	}

	// Maps each data type name to a label with only the first letter capitalized
	private Map<String, String> generateDataTypeMap() {
		// LinkedHashMap keeps the order of PrefDataType.values(), so the page lists types in
		// declaration order. The key is toString, not name(). For example, a value whose toString
		// is DATE_TIME would map to the label Date_time.
		Map<String, String> map = new LinkedHashMap<String, String>();
		String key, value = null;
		for (int i = 0; i < PrefDataType.values().length; i++) {
			key = PrefDataType.values()[i].toString();
			value = key.toLowerCase();
			// charAt(0) throws StringIndexOutOfBoundsException if a type's toString is empty.
			Character c = value.charAt(0);
			value = c.toString().toUpperCase() + value.substring(1, value.length());
			map.put(key, value);
		}

		return map;
	}

	@Override
	public ComponentDetailsForm getModel() {
		return this.componentDetailsForm;
	}

	public ComponentDetailsForm getComponentDetailsForm() {
		return componentDetailsForm;
	}

	public void setComponentDetailsForm(ComponentDetailsForm componentDetailsForm) {
		this.componentDetailsForm = componentDetailsForm;
	}

}
