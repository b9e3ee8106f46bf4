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

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class that populates Transformer Attribute Form object or resets it
 * before displaying the Transformer Attribute Details Page.
 */
public class NewOrEditTransformerAttributeAction extends BaseAbstractAction {

    private static final long serialVersionUID = -393125168470903665L;

    /*
     * Get an instance of a Log object, using this classes name as the category.
     */
    private static final Log log =
            LogFactory.getLog(NewOrEditTransformerAttributeAction.class);
    /**
     * One form per action instance; it is filled only in edit mode, always receives the dropdown
     * maps, and is what getModel returns.
     */
    private TransformerAttributeDetailsForm transformerAttributeForm =
            new TransformerAttributeDetailsForm();


    /**
     * Action class that builds the Transformer Attributes Details Form.
     *
     * @param securitySession will be used to perform action.
     * @param request for information from previous screen.
     * @param response is not used by this class.
     */
    @Override
    public String execute(
            SecuritySession securitySession,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        log.trace(">>NewOrEditTransformerAttributeAction");
        String action = "success";
        String pageMode = request.getParameter("page");
        String attributeId = request.getParameter("attribute_id");
        String transformerId = request.getParameter("transformer_id");
        String isSystemTransformer = request.getParameter("is_System_Transformer");
        // Stored as a Boolean: only the exact, case-sensitive value "true" gives true, and a
        // missing parameter gives false. The raw string is reused in the cancel link.
        request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));

        TransformerArgument transformerArgument = new TransformerArgument();
        TransformerServices transformerServices =
                TransformerServices.getInstance();

        if (Common.isTokenRestricted(securitySession,
                "MANAGE_TRANSFORMERS")) {
            request.setAttribute("errMsgs",
                    "You do not have permission to perform this action.");
            return "access_denied";
        }

        // retrieve the details of current attribute
        // this means we need to retrieve the transformer argument for the id
        // and update the form obj with proper attribute values
        if (StringUtils.isNotBlank(attributeId) &&
                StringUtils.isNotBlank(pageMode) &&
                StringUtils.equalsIgnoreCase(pageMode, "edit")) {

            request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));

            try {
                // The id must be numeric: new Long throws NumberFormatException, which is not a
                // BaseTeamsException and so propagates out of execute.
                TeamsNumberIdentifier teamsNumberIdentifier =
                        new TeamsNumberIdentifier(new Long(attributeId));
                // The lookup by argument id takes the first match; an empty result makes get(0)
                // throw IndexOutOfBoundsException, which is also not caught here.
                TransformerArgumentCriteria transformerArgumentCriteria =
                        new TransformerArgumentCriteria(TransformerArgumentCriteria.
                                RetrivalCriteria.TRANSFORMER_ARGUMENT_ID,
                                teamsNumberIdentifier, null);

                // store all the old data in the transformerArgument
                transformerArgument = (TransformerArgument) transformerServices.
                        retrieveTransformerArgumentByCriteria(transformerArgumentCriteria,
                                securitySession).get(0);

                List<TransformerArgumentValue> transformerArgumentValues =
                        transformerServices.retrieveTransformerArgumentValuesByArgumentId
                                (teamsNumberIdentifier, securitySession);

                transformerAttributeForm.setTransformerArgumentValues
                        (transformerArgumentValues);

                // set the values to the form object for display
                transformerAttributeForm.setName(transformerArgument.getName());
                transformerAttributeForm.
                        setDescription(transformerArgument.getDescription());
                transformerAttributeForm.
                        setDefaultValue(transformerArgument.getDefaultValue());
                transformerAttributeForm.
                        setArgumentOption(transformerArgument.getArgumentOption());
                // Data type, option type and display are stored as ids so they match the keys of
                // the dropdown maps loaded below.
                transformerAttributeForm.
                        setArgumentDataType(transformerArgument.getDataType().getId());
                transformerAttributeForm.
                        setArgumentOptionType(transformerArgument.getOptionType().getId());
                transformerAttributeForm.
                        setArgumentDisplay(transformerArgument.getDisplay().getId());
                transformerAttributeForm.
                        setRequired(transformerArgument.getRequired());

                // we need this to update the attribute
                request.setAttribute("attribute_id", attributeId);
            } catch (BaseTeamsException teamsException) {
                log.error("New or Edit Transformer Attributes - TeamsException from " +
                        "wrapper - " + teamsException.getMessage());
                request.setAttribute("errMsgs", teamsException.getMessage());
                request.setAttribute("errMsgs", teamsException.getMessage());
            }
        }

        // The dropdown maps load in both new and edit mode, even after an edit lookup failed; a
        // failure here is logged and shown in errMsgs, the maps are not set, and the result is
        // still "success".
        try {
            // Load the option types, display modes and data types into the
            // form object in order to populate the dropdown lists

            Map<Long, ArgumentOptionType> argumentOptionTypes =
                    TransformerServices.getInstance().
                            retrieveAllArgumentOptionTypes(securitySession);

            Map<Long, ArgumentDisplay> argumentDisplays =
                    TransformerServices.getInstance().
                            retrieveAllArgumentDisplayModes(securitySession);


            // Data types come from this fixed map, not from the service: only ids 1 (NUMERIC) and
            // 2 (CHARACTER) exist, so an argument with any other data type id has no matching
            // entry.
            Map<Long, ArgumentDataType> argumentDataTypes = new HashMap<Long, ArgumentDataType>();
            argumentDataTypes.put(1L, (new ArgumentDataType(1L, "NUMERIC", null)));
            argumentDataTypes.put(2L, (new ArgumentDataType(2L, "CHARACTER", null)));

            transformerAttributeForm.setMapOfArgumentDataType(argumentDataTypes);
            transformerAttributeForm.
                    setMapOfArgumentOptionType(argumentOptionTypes);
            transformerAttributeForm.
                    setMapOfArgumentDisplay(argumentDisplays);

        } catch (BaseTeamsException teamsException) {
            log.error(teamsException);
            request.setAttribute("errMsgs", teamsException.getMessage());
        }

        // Set whether or not an attribute was loaded, so the page always has the owning
        // transformer's id.
        request.setAttribute("transformer_id", transformerId);

        // Cancel returns to the attributes page of the transformer view, e.g. id 42 and flag true
        // give
        // .../do/TransformerView?transformer_id=42&page=attributes&is_System_Transformer=true; a
        // missing flag appears as the text null.
        String cancelLink = request.getContextPath() +
                "/do/TransformerView" + "?" +
                "transformer_id" +  "="
                + (transformerId == null ? "" : URLEncoder.encode(transformerId, "UTF-8")) + "&" +
                "page" + "=" +
                "attributes" + "&" +
                "is_System_Transformer" + "=" + isSystemTransformer;

        request.setAttribute("cancelLink", cancelLink);

        log.trace(">>NewOrEditTransformerAttributeAction");
        return action;
    }


    @Override
    public TransformerAttributeDetailsForm getModel() {
        return transformerAttributeForm;
    }

    /**
     * Returns the transformer attribute details form.
     *
     * @return the transformer attribute details form.
     */
    public TransformerAttributeDetailsForm getTransformerAttributeDetailsForm() {
        return transformerAttributeForm;
    }
}
