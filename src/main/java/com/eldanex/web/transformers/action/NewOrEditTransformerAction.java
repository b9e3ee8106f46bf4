/*
 * Prepares the transformer details page for either a new or an existing transformer. execute first
 * checks the MANAGE_TRANSFORMERS token. When a transformer_id is given, it loads that transformer
 * through TransformerServices and copies its fields into the form held by this action instance. It
 * then builds a cancel link and stores it on the request. getModel and getTransformerDetailsForm
 * both return that same form field, so the page sees whatever execute wrote into it.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.transformers.form.TransformerDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class that populates Transformer Details Form object or resets it
 * before displaying the Transformers Details Page.
 */
public class NewOrEditTransformerAction extends BaseAbstractAction {

    private static final long serialVersionUID = 3924763044857607824L;

    /*
     * Get an instance of a Log object, using this classes name as the category.
     */
    private static final Log log =
            LogFactory.getLog(NewOrEditTransformerAction.class);
    /**
     * The form is created once per action instance and filled in place. Nothing here resets it, so
     * without a transformer_id it is left as it already is.
     */
    private TransformerDetailsForm transformerDetailsForm =
            new TransformerDetailsForm();


    /**
     * Action class that builds the Transformer Details Form.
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
        log.trace(">>NewOrEditTransformerAction");

        // Every path except the permission failure returns "success", including a failed lookup
        // and the system-transformer refusal. Errors reach the page only through the errMsgs
        // attribute.
        String action = "success";
        String mode = request.getParameter("mode");
        String transformerId = request.getParameter("transformer_id");
        String searchContext = request.getParameter("Searchable");
        String searchValue = request.getParameter("searchValue");
        String page = request.getParameter("page");
        // A search context needs both Searchable and searchValue. Either one alone is ignored.
        boolean isSearchContext = (searchContext != null && searchValue != null);

        // This default object stays in use when no id is given or the lookup throws, and its
        // isSystemTransformer value then goes into the cancel link.
        TransformerInfo transformerInfo = new TransformerInfo();

        // The permission check runs before any lookup, so a restricted session gets
        // "access_denied" with nothing loaded and no cancel link.
        if (Common.isTokenRestricted(securitySession,
                "MANAGE_TRANSFORMERS")) {
            request.setAttribute("errMsgs",
                    "You do not have permission to perform this action.");
            return "access_denied";
        }

        // A null, empty or whitespace-only id means new-transformer mode, and the lookup is
        // skipped.
        if (transformerId != null && !"".equals(transformerId.trim())) {
            // this means we need to retrieve the transformer info for the id
            // and update the form obj with proper attribute values

            try {
                TeamsIdentifier teamsIdentifier =
                        new TeamsIdentifier(transformerId);

                transformerInfo =
                        TransformerServices.getInstance().retrieveTransformerInfoById
                                (teamsIdentifier, securitySession);

                // System transformers are refused before any form field is set. Returning here
                // also skips the page, cancelLink and search attributes set further down.
                if (transformerInfo.isSystemTransformer()) {
                    request.setAttribute("errMsgs",
                            "Default transformer can not be edited.");
                    return action;
                }

                transformerDetailsForm.
                        setTransformerId(transformerInfo.getId().asString());
                transformerDetailsForm.setName(transformerInfo.getName());
                transformerDetailsForm.
                        setDescription(transformerInfo.getDescription());
                transformerDetailsForm.setLegacyId(transformerInfo.getLegacyId());
                transformerDetailsForm.
                        setImplementationClass(transformerInfo.getImplementationClass());
                transformerDetailsForm.setExecutable(transformerInfo.getExecutable());
                transformerDetailsForm.setUserId(transformerInfo.getUserId());
                transformerDetailsForm.setUpdateDate(transformerInfo.getUpdateDate());
                transformerDetailsForm.setWorkingDir(transformerInfo.getWorkingDir());
                transformerDetailsForm.setWrapperId(transformerInfo.getWrapperId());
                transformerDetailsForm.setUpdateId(transformerInfo.getUpdateId());
                transformerDetailsForm.setTransformerType(transformerInfo.getTransformerType());

                transformerDetailsForm.setFilterMask(transformerInfo.getFilterMask());
                transformerDetailsForm.setIsExport(transformerInfo.isExportTransformer());
                transformerDetailsForm.setIsExportJobTransformer
                        (transformerInfo.isExportJobTransformer());
                transformerDetailsForm.setIsImport(transformerInfo.isImportTransformer());
                transformerDetailsForm.
                        setNamedLocationTransformer(transformerInfo.isNamedLocationTransformer());
                // The form's enabled flag is taken from isPublic.
                transformerDetailsForm.setIsEnabled(transformerInfo.isPublic());


                transformerDetailsForm.
                        setSystemTransformer(transformerInfo.isSystemTransformer());

            } catch (BaseTeamsException teamsException) {
                // A lookup failure is logged and reported, but the method carries on. The form
                // keeps its current contents and the cancel link is still built.
                log.error("New or Edit Transformer - TeamsException from " +
                        "wrapper - " + teamsException.getMessage());
                request.setAttribute("errMsgs", teamsException.getMessage());
            }
        }

        request.setAttribute("page", page);
        String cancelLink = "";
        // When page is present, Cancel returns to the transformer's details view. For example,
        // after a successful lookup, id "T 1" gives
        // /do/TransformerView?transformer_id=T+1&page=details&is_System_Transformer=false after
        // the context path, because URLEncoder turns the space into '+'.
        if (page != null) {
            cancelLink = request.getContextPath() +
                    "/do/TransformerView" + "?" +
                    "transformer_id" + "="
                    + (transformerId == null ? "" : URLEncoder.encode(transformerId, "UTF-8")) + "&" +
                    "page" + "=" +
                    "details" + "&" +
                    "is_System_Transformer" + "=" + transformerInfo.isSystemTransformer();
        } else {
            // Without page, Cancel returns to the transformer list. The search is re-applied only
            // when both search parameters arrived, and each is URL-encoded.
            cancelLink = request.getContextPath() +
                    "/do/TransformerList";

            if (isSearchContext) {
                cancelLink += "?" +
                        "Searchable" + "=" + URLEncoder.encode(searchContext, "UTF-8") + "&" +
                        "searchValue" + "=" + URLEncoder.encode(searchValue, "UTF-8");
            }
        }

        request.setAttribute("cancelLink", cancelLink);

        // The raw search values are echoed back so the page can pass them on to its next request.
        if (isSearchContext) {
            request.setAttribute("Searchable", searchContext);
            request.setAttribute("searchValue", searchValue);
        }

        log.trace("<<NewOrEditTransformerAction");
        return action;
    }

    /**
     * Returns the form object.
     *
     * @return the Transformer Form object.
     */
    @Override
    public TransformerDetailsForm getModel() {
        // The framework receives the same form instance that execute fills.
        return transformerDetailsForm;
    }

    /**
     * Returns the transformer details form.
     *
     * @return the transformer details form.
     */
    public TransformerDetailsForm getTransformerDetailsForm() {
        return transformerDetailsForm;
    }
}
