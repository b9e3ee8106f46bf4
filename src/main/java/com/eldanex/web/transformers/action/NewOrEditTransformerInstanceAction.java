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
import com.eldanex.transformer.TransformerInstanceValue;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.transformers.form.TransformerInstanceDetailsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.web.struts.BaseAbstractAction;

import java.net.URLEncoder;
import java.util.ArrayList;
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

/**
 * Action class that populates Transformer Instance Form object or resets it
 * before displaying the Transformer Instance Details Page.
 */
public class NewOrEditTransformerInstanceAction extends BaseAbstractAction {

    private static final long serialVersionUID = -6274738515353856223L;

    /*
     * Get an instance of a Log object, using this classes name as the category.
     */
    private static final Log log =
            LogFactory.getLog(NewOrEditTransformerInstanceAction.class);
    /**
     * The one form this action works on. A tab switch merges into whatever it already holds, and
     * the same object is stored in the session under several keys.
     */
    private TransformerInstanceDetailsForm transformerInstanceForm =
            new TransformerInstanceDetailsForm();


    /**
     * Action class that builds the Transformer Instance Details Form.
     *
     * @param securitySession will be used to perform action.
     * @param request for information from previous screen.
     * @param response used to forward to the login page when no session exists.
     */
    @Override
    public String execute(
            SecuritySession securitySession,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        log.trace(">>NewOrEditTransformerInstanceAction");
        String action = "success";

        if (Common.isTokenRestricted(securitySession,
                "MANAGE_TRANSFORMERS")) {
            request.setAttribute("errMsgs",
                    "You do not have permission to perform this action.");
            return "access_denied";
        }

        String pageMode = request.getParameter("page");

        String tab;
        // Defaults to instancevalues. The cancel link below checks the raw parameter, so this
        // default does not change the cancel target.
        tab = request.getParameter("tab") != null ?
                request.getParameter("tab") : "instancevalues";

        String transformerId = request.getParameter("transformer_id");
        String isSystemTransformer = request.getParameter("is_System_Transformer");
        // Stored as a Boolean: only the exact value "true" gives true. These attributes are set
        // before the session check, so a forward to login carries them too.
        request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));
        String instanceId = request.getParameter("transformer_instance_id");
        request.setAttribute("transformer_id", transformerId);
        if (StringUtils.isNotBlank(instanceId)) {
            request.setAttribute("transformer_instance_id", instanceId);
        }
        request.setAttribute("page", pageMode);

        // getSession(false) never creates a session. With none, the request is forwarded to the
        // admin servlet's ShowLogin action and execute returns at once, building no cancel link.
        HttpSession httpSession = request.getSession(false);
        if (httpSession == null) {
            // goto login page
            request.setAttribute("errMsgs", "No session exists.");
            // For an admin servlet named X the URL is /X?action=ShowLogin.
            String servletURL = new StringBuffer(300).append('/')
                    .append(Common.getInstance().getAdminServletName()).append('?').append("action")
                    .append('=').append("ShowLogin").toString();

            if (log.isDebugEnabled()) {
                log.debug("DispatcherAction::forwardAction - forwarding to URL "
                        + servletURL);
            }
            RequestDispatcher rd = request.getRequestDispatcher(servletURL);
            rd.forward(request, response);
            return action;
        } else {
            String tabSwitch = request.getParameter("tabSwitch");

            // Only the exact value "true" counts as a tab switch; anything else, including a
            // missing parameter, takes the full load path, which runs session cleanup and reloads
            // from the services.
            if (tabSwitch != null && tabSwitch.equals("true")) {
                if (StringUtils.isNotBlank(pageMode) &&
                        StringUtils.equalsIgnoreCase(pageMode, "new")) {
                    transformerInstanceForm.setId(transformerInstanceForm.getId());
                    transformerInstanceForm.setName(transformerInstanceForm.getName());
                    transformerInstanceForm.setDescription(transformerInstanceForm.getDescription());
                    transformerInstanceForm.setDownloadable(transformerInstanceForm.isDownloadable());
                    transformerInstanceForm.setSchedulable(transformerInstanceForm.isSchedulable());

                    if (httpSession.getAttribute("isDeliveryTemplate") != null &&
                            httpSession.getAttribute("isDeliveryTemplate") == "true") {
                        transformerInstanceForm.setRestriction(transformerInstanceForm.getRestriction());
                    }
                }

                // Leaving the instance values for the user groups tab: the posted argument rows
                // are saved into the form, the whole form is stored as instance-values-form, and
                // the restriction is restored from an earlier user-groups edit, else from the
                // original.
                if (tab.equals("usergroups")) {
                    // code to store the currently edited values of other tab
                    // so that on cancel or other action, those values are retained
                    List<TransformerInstanceValue> transformerInstanceArgumentList =
                            generateTransformerInstanceArgumentList(transformerInstanceForm);

                    // An empty list leaves the form's existing attribute values in place.
                    if (transformerInstanceArgumentList != null &&
                            transformerInstanceArgumentList.size() > 0) {
                        transformerInstanceForm.setAttributeValues
                                (transformerInstanceArgumentList);
                    }
                    // put all form values in our session object too
                    httpSession.setAttribute("instance-values-form",
                            transformerInstanceForm);

                    // Precedence: restriction from an earlier user-groups visit, then from the
                    // original instance; when neither is in the session the restriction stays as
                    // posted.
                    if (httpSession.getAttribute("user-groups-form") == null) {
                        if (httpSession.
                                getAttribute("transformer-instance-original-form") != null) {

                            // set this form to the original copy of the instance
                            TransformerInstanceDetailsForm originalForm = (TransformerInstanceDetailsForm)
                                    httpSession.getAttribute("transformer-instance-original-form");
                            transformerInstanceForm.setRestriction(originalForm.getRestriction());
                        }
                    } else {
                        // get the same value only for restriction from previous change in usergroups page
                        TransformerInstanceDetailsForm userGroupsForm = (TransformerInstanceDetailsForm)
                                httpSession.getAttribute("user-groups-form");
                        transformerInstanceForm.setRestriction(userGroupsForm.getRestriction());
                    }
                } else if (tab.equals("instancevalues")) {
                    // code to store the currently edited values of other tab
                    // so that on cancel or other action, those values are retained
                    // put all form values in our session object too
                    httpSession.setAttribute("user-groups-form",
                            transformerInstanceForm);

                    // Mirror of the user groups case: attribute values come from an earlier
                    // instance-values visit, else from the original instance, else stay as posted.
                    if (httpSession.getAttribute("instance-values-form") == null) {
                        if (httpSession.getAttribute("transformer-instance-original-form") != null) {

                            // set this form to the original copy of the instance
                            TransformerInstanceDetailsForm originalForm = (TransformerInstanceDetailsForm)
                                    httpSession.getAttribute("transformer-instance-original-form");
                            transformerInstanceForm.setAttributeValues
                                    (originalForm.getAttributeValues());
                        }
                    } else {
                        // get the same value only for instance values from previous
                        // change in instance values page
                        TransformerInstanceDetailsForm instanceValuesForm = (TransformerInstanceDetailsForm)
                                httpSession.getAttribute("instance-values-form");
                        transformerInstanceForm.setAttributeValues
                                (instanceValuesForm.getAttributeValues());
                    }
                }

            } else {
                // retrieve the list of transformer attributes for this
                // transformer, which in turn will be read and built into the
                // form dynamically in the jsp pages

                Session teamsSession = (Session)
                        request.getAttribute(Common.TEAMS_SESSION);
                // Pending cleanup runs before a new TransformerInstanceCleanup job is registered,
                // so the job added here is not among those just performed. The TEAMS_SESSION
                // request attribute must be present or this throws NullPointerException.
                teamsSession.performCleanup(httpSession);
                teamsSession.addCleanupJob
                        (new TransformerInstanceCleanup("TransformerInstanceCleanup"));

                TransformerInstance transformerInstance = new TransformerInstance();

                // Both flags start false. isDeliveryTemplate is written to the session only when
                // true and is not cleared here; neither flag is written if the lookups fail.
                boolean isDeliveryTemplate = false;
                boolean showIsDownloadable = false;

                try {
                    TransformerArgumentCriteria transformerArgumentCriteria =
                            new TransformerArgumentCriteria(TransformerArgumentCriteria.
                                    RetrivalCriteria.TRANSFORMER_ID,
                                    new TeamsIdentifier(transformerId), null);

                    List<TransformerArgument> listOfTransformerAttributes =
                            TransformerServices.getInstance().
                                    retrieveTransformerArgumentByCriteria(transformerArgumentCriteria,
                                            securitySession);

                    // set the list of attributes to the session to dynamically create the form elements
                    httpSession.setAttribute("list_of_attributes",
                            listOfTransformerAttributes);

                    // transformer obj to get the type
                    TransformerInfo transformerInfo = new TransformerInfo();

                    transformerInfo = TransformerServices.getInstance().
                            retrieveTransformerInfoById(new TeamsIdentifier(transformerId),
                                    securitySession);

                    // MANAGED_DIRECTORY transformers are delivery templates; only for them are
                    // restriction, file template and selected user groups loaded below.
                    if ("MANAGED_DIRECTORY".equals(transformerInfo.getTransformerType())) {
                        // true for all templates
                        isDeliveryTemplate = true;
                        httpSession.setAttribute
                                ("isDeliveryTemplate", isDeliveryTemplate);

                    }
                    // will be true for export job transformer and named location
                    showIsDownloadable = transformerInfo.isExportJobTransformer() ||
                            transformerInfo.isNamedLocationTransformer();

                    httpSession.setAttribute("showIsDownloadable", showIsDownloadable);

                } catch (BaseTeamsException teamsException) {
                    log.error("Transformer Attributes List Action - TeamsException from wrapper - "
                            + teamsException.getMessage());
                    request.setAttribute("errMsgs", teamsException.getMessage());
                }

                // this means we need to retrieve the transformer instance info for the id
                // and update the form obj with proper attribute values
                if (StringUtils.isNotBlank(instanceId) &&
                        StringUtils.isNotBlank(pageMode) &&
                        StringUtils.equalsIgnoreCase(pageMode, "edit")) {
                    // Edit runs only with a non-blank instance id and page equal to "edit" in any
                    // case; otherwise the form is left as it stands.
                    try {
                        TeamsIdentifier teamsIdentifier =
                                new TeamsIdentifier(instanceId);

                        TransformerInstanceCriteria transformerInstanceCriteria =
                                new TransformerInstanceCriteria(TransformerInstanceCriteria.
                                        RetrivalCriteria.TRANSFORMER_INSTANCE_ID,
                                        teamsIdentifier, null);
                        List instanceCriteriaResultSet = null;
                        // store all the old data in the transformerInstance
                        instanceCriteriaResultSet =
                                TransformerServices.getInstance().
                                        retrieveTransformerInstanceByCriteria(transformerInstanceCriteria,
                                                securitySession);
                        // Takes the first match; an empty result makes get(0) throw
                        // IndexOutOfBoundsException, which is reported as an error below.
                        transformerInstance = (TransformerInstance) instanceCriteriaResultSet.get(0);

                        // set the values to the form object for display
                        transformerInstanceForm.setName(transformerInstance.getName());
                        transformerInstanceForm.
                                setDescription(transformerInstance.getDescription());
                        transformerInstanceForm.setId(transformerInstance.getId().asString());
                        transformerInstanceForm.
                                setAttributeValues(transformerInstance.getAttributeValues());
                        transformerInstanceForm.
                                setDownloadable(transformerInstance.isDownloadable());
                        transformerInstanceForm.
                                setSchedulable(transformerInstance.isSchedulable());

                        if (isDeliveryTemplate) {
                            // The cast through Object lets this instanceof check compile whatever
                            // the relation between the two types; the DeliveryTemplate fields are
                            // read only when the retrieved instance really is one.
                            if ((Object) transformerInstance instanceof DeliveryTemplate) {
                                transformerInstanceForm.
                                        setRestriction(transformerInstance.getRestriction());

                                TeamsIdentifier fileTemplate = ((DeliveryTemplate) (Object) transformerInstance).
                                        getDefaultFileHandlingTemplate();
                                // Without a default file handling template the form's file
                                // template is left unchanged.
                                if (fileTemplate != null) {
                                    transformerInstanceForm.setFileTemplate(fileTemplate.toString());
                                }

                                // get the exceptions and pass it to the jsp as the
                                // selected user groups in the multiple select list
                                Map<String, String> selectedUserGroups =
                                        getSelectedUserGroups
                                                (((DeliveryTemplate) (Object) transformerInstance).
                                                        getDeliveryTemplateException(),
                                                        transformerInstance.getRestriction(),
                                                        securitySession);

                                // Map of group id to parentage path, used by the page to preselect
                                // user groups.
                                httpSession.setAttribute("selectedUserGroups", selectedUserGroups);
                            }
                        }

                        //save the original object of transformer instance into session
                        httpSession.setAttribute("transformer-instance-original-form", transformerInstanceForm);

                    } catch (BaseTeamsException teamsException) {
                        log.error("New or Edit Transformer Instances - TeamsException from " +
                                "wrapper - " + teamsException.getMessage());
                        request.setAttribute("errMsgs", teamsException.getMessage());
                        request.setAttribute("errMsgs", teamsException.getMessage());
                    } catch (IndexOutOfBoundsException notFound) {
                        log.error("New or Edit Transformer Instances - no transformer instance " +
                                "found for id " + instanceId);
                        request.setAttribute("errMsgs",
                                "The transformer instance " + instanceId + " could not be found.");
                    }
                }
            }
        }

        String cancelLink = request.getContextPath();
        // The cancel target follows whether tab was sent for a stored instance, e.g. id 42,
        // instance 7, tab usergroups and flag true give
        // /do/TransformerInstanceDetailView?transformer_id=42&transformer_instance_id=7&tab=usergroups&is_System_Transformer=true
        // after the context path.
        if (request.getParameter("tab") != null && StringUtils.isNotBlank(instanceId)) {
            cancelLink += "/do/TransformerInstanceDetailView" + "?" +
                    "transformer_id" + "="
                    + URLEncoder.encode(StringUtils.defaultString(transformerId), "UTF-8") + "&" +
                    "transformer_instance_id" + "=" + URLEncoder.encode(instanceId, "UTF-8") + "&" +
                    "tab" + "=" + URLEncoder.encode(tab, "UTF-8") + "&" +
                    "is_System_Transformer" + "=" + URLEncoder.encode(StringUtils.defaultString(isSystemTransformer), "UTF-8");
        } else {
            cancelLink += "/do/TransformerView" + "?" +
                    "transformer_id" + "="
                    + URLEncoder.encode(StringUtils.defaultString(transformerId), "UTF-8") + "&" +
                    "page" + "=" +
                    "instances" + "&" +
                    "is_System_Transformer" + "=" + URLEncoder.encode(StringUtils.defaultString(isSystemTransformer), "UTF-8");
        }

        request.setAttribute("cancelLink", cancelLink);

        log.trace(">>NewOrEditTransformerInstanceAction");
        return action;
    }

    /**
     * This method generates the argument list from the argument names and
     * values of the form and builds transformer instance value objects out
     * of it. This method is called from the execute method in this class.
     */
    private List<TransformerInstanceValue> generateTransformerInstanceArgumentList
            (TransformerInstanceDetailsForm form) {

        // Names and values are index-aligned, so values needs an entry for each name. Each
        // non-empty name is parsed as the argument number; a non-numeric or whitespace-only name
        // throws NumberFormatException.
        String[] argumentNames = form.getArgumentName();
        String[] argumentValues = form.getArgumentValue();

        List<TransformerInstanceValue> list = new ArrayList<TransformerInstanceValue>();

        int argumentSize = 0;

        if (argumentNames != null) {
            argumentSize = argumentNames.length;

            for (int i = 0; i < argumentSize; i++) {
                TransformerInstanceValue transformerInstanceValue =
                        new TransformerInstanceValue();

                // Rows with an empty name are skipped, so the list can be shorter than the arrays.
                // Example: names [1, "", 3] and values [" a", "x", "c "] give number 1 with a and
                // number 3 with c.
                if (!argumentNames[i].isEmpty()) {
                    transformerInstanceValue.setArgumentNumber(
                            Integer.parseInt(argumentNames[i]));
                    transformerInstanceValue.setValue(argumentValues[i].trim());
                    list.add(transformerInstanceValue);
                }
            }
        }
        // Never null; empty when no names were posted.
        return list;
    }

    /**
     * This method returns the selected usergroups from the list of
     * delivery template exceptions.
     */
    private Map<String, String> getSelectedUserGroups(
            List<DeliveryTemplateException> deliveryTemplateExceptionList,
            String restrictionType, SecuritySession securitySession)
            throws BaseTeamsException {
        // Keyed by group id, so several exceptions for the same group yield one entry.
        // restrictionType is read only for group 1, so it may be null when that group is absent.
        Map<String, String> selectedUserGroups = new HashMap<String, String>();
        if (deliveryTemplateExceptionList != null &&
                deliveryTemplateExceptionList.size() > 0) {
            for (int index = 0; index < deliveryTemplateExceptionList.size(); index++) {

                TeamsNumberIdentifier userGroupId = deliveryTemplateExceptionList.
                        get(index).getGroupId();
                // get the parentage of the userGroupIds and display it
                if (userGroupId.toString().equals("1") &&
                        restrictionType.equals("allow-all")) {
                    // group "1" is skipped when all groups are allowed
                } else {
                    UserGroup[] parentageArray =
                            UserGroupServices.getInstance().retrieveUserGroupParentage
                                    (userGroupId, securitySession);

                    // The parentage names are joined in the order returned, separated by the HTML
                    // entity &gt;, e.g. [A, B, C] gives A&gt;B&gt;C, shown on the page as A>B>C.
                    int length = parentageArray.length;
                    String userGroupName = "";

                    for (int i = 0; i < length; i++) {

                        userGroupName += parentageArray[i].getName();

                        if (i != length - 1) {
                            userGroupName += "&gt;";
                        }
                    }
                    selectedUserGroups.put(userGroupId.asString(), userGroupName);
                }
            }
        }
        return selectedUserGroups;
    }

    /**
     * Returns the form object.
     *
     * @return the Transformer Instance Form object.
     */
    @Override
    public TransformerInstanceDetailsForm getModel() {
        return transformerInstanceForm;
    }

    /**
     * Returns the transformer instance details form.
     *
     * @return the transformer instance details form.
     */
    public TransformerInstanceDetailsForm getTransformerInstanceDetailsForm() {
        return transformerInstanceForm;
    }
}
