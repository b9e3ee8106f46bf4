/*
 * Creates or updates a system-setting component together with its configuration property rows,
 * based on a submitted ComponentDetailsForm. execute first refuses any user who is not a system
 * administrator and for whom Common.isTokenRestricted reports the SYSTEM_SETTINGS.ALL token. It
 * then branches on whether the form carries a component id. With an id, rows flagged for deletion
 * are removed through SystemServices, and then the component and its remaining rows are sent as an
 * update. Without an id, the component is added. The form holds the rows as parallel arrays
 * indexed by row position, and the private helpers turn them into domain objects.
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefDataType;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemConfigurationData;
import com.eldanex.system.SystemSettingComponent;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.systemconfiguration.form.ComponentDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveNewOrUpdateComponentAction extends BaseAbstractAction {

    private static final long serialVersionUID = -4710178204736538977L;
    private static final Log log = LogFactory.getLog(SaveNewOrUpdateComponentAction.class);

    /**
     * execute reads every submitted value from this one instance, which getModel, the getter and
     * the setter all expose.
     */
    private ComponentDetailsForm componentDetailsForm = new ComponentDetailsForm();
    private String groupId = componentDetailsForm.getGroupId();

    @Override
    public String execute(SecuritySession securitySession,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        log.trace(">>SaveNewOrUpdateComponentAction");
        // The result name stays "success" on both the saved and the failed path; only the
        // permission check returns a different name.
        String action = "success";
        String componentId = componentDetailsForm.getId();
        String msg = null;
        // An administrator always passes this check whatever the token. The check runs before any
        // service call, so a refused request changes nothing.
        if(!securitySession.isSystemAdministrator()  
  	    		   && Common.isTokenRestricted(securitySession, "SYSTEM_SETTINGS.ALL")) {
  	    	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
  	    	return "access_denied";
  	    }
        // This is created outside the try so that the catch block can copy its configuration rows
        // back into the form after a failure.
        SystemSettingComponent systemSettingComponent = new SystemSettingComponent();
        try {
            // A non-empty id means edit mode; a null or "" id means a new component.
            if (componentId != null && !"".equals(componentId)) {
                // Deletions run before the update, and the service is called only when at least
                // one row is flagged. The update list then holds only the rows whose delete flag
                // is false.
                List<SystemConfigurationData> systemConfigurationDataList = generateSystemConfigurationDeleteDataList(componentDetailsForm);
                if (systemConfigurationDataList.size() > 0 && componentId != null) {
                    // A non-numeric id throws NumberFormatException here. That is not a
                    // BaseTeamsException, so the catch below does not take it and it leaves
                    // execute.
                    TeamsNumberIdentifier teamsNumberIdentifierComponentId = new TeamsNumberIdentifier(new Long(componentId));
                    SystemServices.getInstance().deleteSystemSetting(teamsNumberIdentifierComponentId, systemConfigurationDataList, securitySession);
                }

                SystemServices.getInstance().updateSystemSettingComponent(prepareSystemSettingComponent(componentDetailsForm, systemSettingComponent), securitySession);
                msg = "Component is updated successfully";
            } else {
                SystemServices.getInstance().addSystemSettingComponent(prepareSystemSettingComponent(componentDetailsForm, systemSettingComponent), securitySession);
                msg = "Component is created successfully";
            }
            request.setAttribute("infoMsgs", msg);
        } catch (BaseTeamsException e) {
            log.error((componentId != null && !"".equals(componentId) ? "Updating" : "Creating") + " System configuration components - TeamsException from wrapper - " + e.getMessage());
            request.setAttribute("errMsgs", e.getMessage());
            componentDetailsForm.setSystemConfigurationDataList(systemSettingComponent.getSystemConfigurationDataList());
        }

        log.trace("<<SaveNewOrUpdateComponentAction");
        return action;
    }

    /**
     * Fills and returns the same component object it receives, which is what lets execute read its
     * rows after a failure. The group id must parse as a Long. An id is set only when editing; a
     * new component is instead marked as not read-only.
     */
    private SystemSettingComponent prepareSystemSettingComponent(ComponentDetailsForm form, SystemSettingComponent systemSettingComponent) {
        systemSettingComponent.setGroupId(new TeamsNumberIdentifier(new Long(form.getGroupId())));
        if (form.getId() != null && !"".equals(form.getId())) {
            systemSettingComponent.setId(new TeamsNumberIdentifier(new Long(form.getId())));
        } else {
            systemSettingComponent.setReadOnly(false);
        }
        systemSettingComponent.setComponent(form.getComponent());
        systemSettingComponent.setDescription(form.getComponentDescription());
        systemSettingComponent.setEnabled(form.isComponentEnabled());
        systemSettingComponent.setKey(form.getKey());
        systemSettingComponent.setSystemConfigurationDataList(generateSystemConfigurationDataList(form, systemSettingComponent));
        return systemSettingComponent;
    }
    /**
     * Builds id-only entries for each row whose delete flag is set and whose property id is
     * non-null. A null propertyId array gives an empty list. delete must have an entry for every
     * property id. Example: propertyId {"5","7"} with delete {true,false} yields one entry with id
     * 5.
     */
    private List<SystemConfigurationData> generateSystemConfigurationDeleteDataList(ComponentDetailsForm form) {
        String[] propertyIds = form.getPropertyId();
        boolean[] delete = form.getDelete();
        SystemConfigurationData systemConfigurationData = null;
        List<SystemConfigurationData> list = new ArrayList<SystemConfigurationData>();
        int propertyIdsSize = 0;
        if (propertyIds != null) {
            propertyIdsSize = propertyIds.length;
        }
        if (propertyIdsSize > 0) {
            for (int i = 0; i < propertyIdsSize; i++) {
                if (delete[i] && propertyIds[i] != null) {
                    systemConfigurationData = new SystemConfigurationData();
                    systemConfigurationData.setId(new TeamsNumberIdentifier(new Long(propertyIds[i])));
                    list.add(systemConfigurationData);
                }
            }
        }
        return list;
    }

    @SuppressWarnings("unused")
	private List<SystemConfigurationData> generateSystemConfigurationDataList(ComponentDetailsForm form, SystemSettingComponent systemSettingComponent) {
        String[] propertyIds = form.getPropertyId();
        String[] componentsIds = form.getComponentId();
        String[] names = form.getName();
        String[] orizialNames = form.getOrizialName();
        String[] values = form.getValue();
        String[] dataTypes = form.getDataType();
        boolean[] enables = form.getPropertyEnabled();
        boolean[] publicSystemConfigurations = form.getPropertyPublicSystemConfiguration();
        String[] descriptions = form.getDescription();

        SystemConfigurationData systemConfigurationData = null;

        boolean[] delete = form.getDelete();
        List<SystemConfigurationData> list = new ArrayList<SystemConfigurationData>();
        int propertyIdsSize = 0;

        if (propertyIds != null) {
            propertyIdsSize = propertyIds.length;
        }
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (!delete[i]) {
                    // A row is kept only when it has a component id or a name. For example,
                    // componentId "" with name "" is dropped as blank, while componentId "3" with
                    // name "" is kept under its orizialNames value.
                    if (!"".equals(componentsIds[i]) || !"".equals(names[i])) {
                        if (!"".equals(componentsIds[i]) && "".equals(names[i])) {
                            names[i] = orizialNames[i];
                        }
                        systemConfigurationData = new SystemConfigurationData();
                        if (!"".equals(componentsIds[i])) {
                            systemConfigurationData.setComponentId(new TeamsNumberIdentifier(new Long(componentsIds[i])));
                        } else {
                            // Rows with no component id are treated as new and marked as not
                            // read-only.
                            systemConfigurationData.setReadOnly(false);
                        }
                        // Rows past the end of the propertyId array, or with an empty property id,
                        // are saved without an id.
                        if (i < propertyIdsSize && StringUtils.isNotEmpty(propertyIds[i])) {
                            systemConfigurationData.setId(new TeamsNumberIdentifier(new Long(propertyIds[i])));
                        }
                        systemConfigurationData.setName(names[i]);
                        // Carriage returns and newlines are stripped, so "a\r\nb" is stored as
                        // "ab".
                        systemConfigurationData.setValue(values[i].replaceAll("[\n\r]", ""));
                        systemConfigurationData.setDescription(descriptions[i]);
                        systemConfigurationData.setEnabled(enables[i]);
                        systemConfigurationData.setPublicSystemConfiguration(publicSystemConfigurations[i]);
                        systemConfigurationData.setDataType(getDataType(dataTypes[i]));
                        list.add(systemConfigurationData);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Compares the submitted text with each PrefDataType constant's toString, ignoring case, and
     * takes the first match. No match, which includes a null input since equalsIgnoreCase(null) is
     * false, falls back to PrefDataType.STRING.
     */
    private PrefDataType getDataType(String dataType) {
        String key = null;
        PrefDataType selectedDataType = null;
        for (int i = 0; i < PrefDataType.values().length; i++) {
            key = PrefDataType.values()[i].toString();
            if (key.equalsIgnoreCase(dataType)) {
                selectedDataType = PrefDataType.values()[i];
                break;
            }
        }
        if (selectedDataType == null) {
            selectedDataType = PrefDataType.STRING;
        }

        return selectedDataType;
    }

    /**
     * Returns the same form instance as getComponentDetailsForm.
     */
    public ComponentDetailsForm getModel() {
        return componentDetailsForm;
    }

    public ComponentDetailsForm getComponentDetailsForm() {
        return componentDetailsForm;
    }

    public void setComponentDetailsForm(ComponentDetailsForm componentDetailsForm) {
        this.componentDetailsForm = componentDetailsForm;
    }

}
