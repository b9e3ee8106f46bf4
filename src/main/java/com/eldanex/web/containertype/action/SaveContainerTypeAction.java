/*
 * Saves a submitted folder-type form, either creating a new container type or updating the one
 * stored under the submitted id. execute checks the caller's rights and the CSRF nonce, cleans the
 * form, looks the type up and hands it to validateConatinerType, which copies form values onto the
 * type, stores any uploaded images in a working area and returns accumulated error text. When
 * there are errors or a create fails, redirectToShowMode refills the request and returns "error"
 * so the page shows the form again. After a save, execute applies the allowed child types, the
 * thumbnail and preview images and the inherited fields through ContainerTypeAdminServices. The
 * form object is the state that all these methods share.
 */
package com.eldanex.web.containertype.action;

import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.io.FileUtils;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.common.xsscleaner.ObjectXSSCleaner;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.container.Container;
import com.eldanex.container.ContainerType;
import com.eldanex.container.admin.ContainerTypeAdminConstants;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.container.services.ContainerServices;
import com.eldanex.content.ContentDataRequest;
import com.eldanex.content.ContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.containertype.form.ContainerTypeForm;
import com.eldanex.web.filters.security.NonceManager;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveContainerTypeAction extends BaseAbstractAction {

    private static final long serialVersionUID = 1994280828567180684L;

    private static final Log log = LogFactory.getLog(SaveContainerTypeAction.class);

    /**
     * Directory for temporary copies of uploaded thumbnail and preview files before they are
     * attached to a type. It is built once, at class load, by appending a backslash-separated
     * subpath to the Teams home directory.
     */
    private static final String WORKING_AREA_PATH = SystemProperty.getTeamsHome() + "\\data\\cs\\working_area\\folderTypes";

    // Content type of the uploaded thumbnail file
    public String getThumbNailFileContentType() {
        return thumbNailFileContentType;
    }

    public void setThumbNailFileContentType(String contentType) {
        this.thumbNailFileContentType = contentType;
    }

    private String thumbNailFileContentType;

    public String getPreviewFileContentType() {
        return previewFileContentType;
    }

    public void setPreviewFileContentType(String contentType) {
        this.previewFileContentType = contentType;
    }

    private String previewFileContentType;

    /**
     * The one form instance this action works on. cleanXSS and validateConatinerType rewrite its
     * values in place, execute reads them back afterwards, and getModel exposes it.
     */
    private ContainerTypeForm containerTypeForm = new ContainerTypeForm();

    /**
     * Results are "access_denied", "error" (from redirectToShowMode) or the default "success". The
     * failure paths that come after validation delete the uploaded working copies, and the success
     * path deletes them once they are stored. A detected forgery sets errMsgs and returns
     * "success" without validating or saving anything.
     */
    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {

        String action = "success";
        log.trace(">>SaveContainerTypeAction");

        // System administrators skip the token check. Other users are turned away only when the
        // FOLDER_TYPES:MANAGE token is restricted for their session.
        if (!securitySession.isSystemAdministrator()) {
            if (Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
                request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                return "access_denied";
            }
        }

        // Cleaning happens before any form value is read, so the id, name, field lists and child
        // lists used below have already passed through the XSS cleaner.
        cleanXSS(containerTypeForm, request);
        boolean csrfAttack = NonceManager.getInstance().isCSRFAttack(request, response, containerTypeForm.getOtmmNonce());

        if (csrfAttack) {
            request.setAttribute("errMsgs", "System detected it as forgery request, hence blocking it for security reasons...");
            return action;
        }

        String containerTypeId = null;
        // This form-supplied type is used only on the null-id path below. Once the id lookup runs,
        // the variable holds either the stored type or a new, empty one.
        ContainerType containerType = containerTypeForm.getContainerType();
        // Only models for folder objects are loaded. Validation matches the submitted model id
        // against this list, and the re-shown form lists these model ids.
        List<MetadataModel> modelsList = MetadataServices.getInstance().retrieveModelsByObjectType(
                MetadataModel.MODEL_OBJECT_TYPES.FOLDER.name(), securitySession);

        // retaining selected value
        List<String> selectedAllLevelFieldIds = new ArrayList<String>();
        // These three lists start empty. validateConatinerType fills them with the submitted ids
        // that passed their checks, so a re-shown form keeps those selections.
        List<String> selectedOneLevelFieldIds = new ArrayList<String>();
        List<String> selectedAllowedChildIds = new ArrayList<String>();

        boolean isNew = false;
        boolean editView = false;
        // Edit mode is on when either the form field or the "editView" request parameter is
        // exactly "true". The comparison is case-sensitive, so "TRUE" does not count.
        if (this.containerTypeForm.getEditView().equals("true") || (request.getParameter("editView") != null && request.getParameter("editView").equals("true"))) {
            editView = true;
        }

        // viewOnly is only passed on to the page as an attribute. It does not change what this
        // action saves.
        if (this.containerTypeForm.getViewOnly().equals("true")) {
            request.setAttribute("viewOnly", "true");
        }

        String errors = new String();
        // When no "id" request attribute is set, the id comes from the form. Otherwise it is read
        // from the "id" request parameter, not from the attribute.
        if (request.getAttribute("id") == null) {
            containerTypeId = containerTypeForm.getId();
        } else {
            containerTypeId = request.getParameter("id");
        }
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // The id is cleaned a second time, with the servlet-wide cleaner, before it is used for
        // lookups.
        containerTypeId = cleaner.clean(containerTypeId);
        // With a null id the form is shown again with the error.
        if (containerTypeId == null) {
            request.setAttribute("errMsgs", "Invalid request for Folder Type with id : " + containerTypeId);
            action = redirectToShowMode(containerType, modelsList, selectedAllLevelFieldIds, selectedOneLevelFieldIds, selectedAllowedChildIds, request, securitySession);
            return action;
        }

        if (containerTypeId != null) {
            // This lookup decides between create and update. If no type is stored under the id, a
            // fresh ContainerType is filled by validation and later created. If one is found, the
            // stored object itself is modified.
            containerType = ContainerTypeAdminServices.getInstance().getContainerType(containerTypeId, securitySession);
            if (containerType == null) {
                containerType = new ContainerType();
                isNew = true;
            }
            errors = validateConatinerType(containerTypeForm, containerType, request, modelsList, selectedAllLevelFieldIds, selectedOneLevelFieldIds,
                    selectedAllowedChildIds, isNew, securitySession);
        }

        // The editView attribute is passed back only for existing types, so a re-shown form for an
        // update stays in edit mode.
        if (editView && !isNew) {
            // This is for redirecting in edit mode if command is from edit
            // after validate
            request.setAttribute("editView", "true");
        }
        // Example: if id "X" already exists and the request is not in edit mode, the submission
        // counts as a create with a taken id and is rejected. In edit mode the same id goes on to
        // the error check and then to an update. This branch does not delete uploaded working
        // copies.
        if (!isNew && !editView && containerTypeId != null) {
            request.setAttribute("errMsgs", "Folder Type with id : " + containerTypeId + " is already existed.");
            action = redirectToShowMode(containerType, modelsList, selectedAllLevelFieldIds, selectedOneLevelFieldIds, selectedAllowedChildIds, request, securitySession);
        } else if (errors != null && errors.length() > 0) {
            // validate the form data
            request.setAttribute("errMsgs", errors);
            action = redirectToShowMode(containerType, modelsList, selectedAllLevelFieldIds, selectedOneLevelFieldIds, selectedAllowedChildIds, request, securitySession);
            // Nothing will be stored, so the working copies that validation made are removed here.
            if (this.containerTypeForm.getThumbnailFilePath() != null) {
                this.containerTypeForm.getThumbnailFilePath().delete();
            }
            if (this.containerTypeForm.getPreviewFilePath() != null) {
                this.containerTypeForm.getPreviewFilePath().delete();
            }
        } else {
            if (!isNew) {
                try {
                    // The revert flags clear the image ids before the update. Because setThumbnail
                    // runs later, a new upload in the same request can still attach a fresh image
                    // afterwards.
                    if ("true".equalsIgnoreCase(request.getParameter("revertThumbnail"))) {
                        // removing the thumbnail id and revert container type
                        // thumbnail
                        containerType.setThumbNailId(null);
                    }
                    if ("true".equalsIgnoreCase(request.getParameter("revertPreview"))) {
                        // removing the preview id and revert container type
                        // preview
                        containerType.setPreviewId(null);
                    }
                    // If the update fails, the form is redirected but the method does not return.
                    // The child, image and inherited-field steps below still run against this
                    // type's id.
                    ContainerTypeAdminServices.getInstance().updateContainerType(containerType, securitySession);
                    request.setAttribute("infoMsgs", "Successfully updated folder type for selected id : " + containerTypeId);
                } catch (BaseTeamsException e) {
                    request.setAttribute("errMsgs", "Error while updating folder type [" + containerTypeId + "] : " + e.getMessage());
                    action = redirectToShowMode(containerType, modelsList, selectedAllLevelFieldIds, selectedOneLevelFieldIds, selectedAllowedChildIds, request,
                            securitySession);
                }
            } else {
                try {
                    // The type returned by the service replaces the local object, so the steps
                    // below use the id and state the service assigned to it.
                    containerType = ContainerTypeAdminServices.getInstance().createContainerType(containerType, securitySession);
                    containerTypeId = containerType.getId().asString();
                    request.setAttribute("infoMsgs", "Successfully created folder type as id : " + containerTypeId);
                } catch (BaseTeamsException e) {
                    request.setAttribute("errMsgs", "Error while creating folder type [" + containerTypeId + "] : " + e.getMessage());
                    // On a failed create, containerType is still the unsaved object, so the steps
                    // below are skipped.
                    action = redirectToShowMode(containerType, modelsList, selectedAllLevelFieldIds, selectedOneLevelFieldIds, selectedAllowedChildIds, request,
                            securitySession);
                    if (this.containerTypeForm.getThumbnailFilePath() != null) {
                        this.containerTypeForm.getThumbnailFilePath().delete();
                    }
                    if (this.containerTypeForm.getPreviewFilePath() != null) {
                        this.containerTypeForm.getPreviewFilePath().delete();
                    }
                    return action;
                }
            }
            // childIds collects the stored child types that are missing from the submitted
            // selection. Example: stored [A, B, C] with submitted [B] gives childIds [A, C]. With
            // no submitted selection, every stored child is collected.
            List<TeamsIdentifier> childIds = new ArrayList<TeamsIdentifier>();
            List<String> newSelectedIds = new ArrayList<String>();
            if (containerType.getChildTypes() != null) {
                if (containerTypeForm.getAllowedChildTypeIds() != null) {
                    newSelectedIds = Arrays.asList(containerTypeForm.getAllowedChildTypeIds());
                }
                for (TeamsIdentifier childTypeId : containerType.getChildTypes()) {
                    if (!newSelectedIds.contains(childTypeId.toString()))
                        childIds.add(childTypeId);
                }
                // The removal runs whenever children are not restricted, or when at least one
                // stored child was deselected. A failure is logged and the save continues.
                if (!containerTypeForm.isContainerChildrenRestricted() || (childIds != null && childIds.size() > 0)) {
                    try {
                        ContainerTypeAdminServices.getInstance().removeAllowedChildren(containerType.getId(), childIds, securitySession);
                    } catch (BaseTeamsException e) {
                        log.error("Exception occur while removing allowed children  to folder type =" + containerType.getId(), e);
                    }
                }
            }
            // Each submitted child that is not yet stored is added. A failure is logged per child
            // and the loop moves on. When children are restricted but none were submitted, all
            // stored children are removed; that call is outside any try, so a BaseTeamsException
            // from it leaves execute.
            if (containerTypeForm.isContainerChildrenRestricted()) {
                if (containerTypeForm.getAllowedChildTypeIds() != null) {
                    for (String allowedChildType : containerTypeForm.getAllowedChildTypeIds()) {
                        try {
                            if (containerType.getChildTypes() == null || !containerType.getChildTypes().contains(new TeamsIdentifier(allowedChildType))) {
                                ContainerTypeAdminServices.getInstance().addChildContainerType(containerType.getId(), new TeamsIdentifier(allowedChildType),
                                        securitySession);
                            }
                            log.debug("Adding Child type(" + allowedChildType + ") for folder type =" + containerType.getName());
                        } catch (BaseTeamsException e) {
                            log.error("Exception occur while addChildContainerType[" + allowedChildType + "] to container type =" + containerType.getId(),
                                    e);
                        }
                    }
                } else {
                    ContainerTypeAdminServices.getInstance().removeAllowedChildren(containerType.getId(), containerType.getChildTypes(), securitySession);
                }
            }

            // thumbnailFilePath is set only when validation managed to copy an upload into the
            // working area. The content manager id is read from the ContentInfo after the file is
            // set on it. Failures are logged and not shown to the user.
            if (this.containerTypeForm.getThumbnailFilePath() != null) {
                try {
                    ContentInfo thumbNailInfo = new ContentInfo();
                    thumbNailInfo.setFile(this.containerTypeForm.getThumbnailFilePath());
                    ContentDataRequest dataRequest = new ContentDataRequest();
                    dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());
                    ContainerTypeAdminServices.getInstance().setThumbnail(containerType.getId(), thumbNailInfo, dataRequest,
                            ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL, securitySession);
                } catch (BaseTeamsException bte) {
                    log.error("Error while setting thumbnail for Folder Type <" + this.containerTypeForm.getId() + ">" + bte.getMessage());
                }
            }
            // The preview follows the same steps as the thumbnail, but with PREVIEW size. The
            // variable named thumbNailInfo carries the preview file here.
            if (this.containerTypeForm.getPreviewFilePath() != null) {
                try {
                    ContentInfo thumbNailInfo = new ContentInfo();
                    thumbNailInfo.setFile(this.containerTypeForm.getPreviewFilePath());
                    ContentDataRequest dataRequest = new ContentDataRequest();
                    dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());
                    ContainerTypeAdminServices.getInstance().setThumbnail(containerType.getId(), thumbNailInfo, dataRequest,
                            ContainerTypeAdminConstants.ThumbnailSize.PREVIEW, securitySession);
                } catch (BaseTeamsException bte) {
                    log.error("Error while setting preview for Folder type <" + this.containerTypeForm.getId() + ">" + bte.getMessage());
                }
            }

            // The submitted string ids are turned into identifiers. A null array gives an empty
            // list, and the empty lists are still passed on to updateInheritedFields.
            List<TeamsIdentifier> allLevelList = new ArrayList<TeamsIdentifier>();
            List<TeamsIdentifier> oneLevelList = new ArrayList<TeamsIdentifier>();
            if (containerTypeForm.getAllLevelInheritedFields() != null) {
                for (String allLevelInheritedId : containerTypeForm.getAllLevelInheritedFields()) {
                    allLevelList.add(new TeamsIdentifier(allLevelInheritedId));
                }
            }
            if (containerTypeForm.getOneLevelInheritedFields() != null) {
                for (String oneLevelInheritedId : containerTypeForm.getOneLevelInheritedFields()) {
                    oneLevelList.add(new TeamsIdentifier(oneLevelInheritedId));
                }
            }
            updateInheritedFields(containerType, allLevelList, oneLevelList, true, securitySession);
            // These attributes set up the folder-type list page that the "success" result leads
            // to.
            List<ContainerType> containerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(securitySession);
            request.setAttribute("containerTypes", containerTypes);
            request.setAttribute("template_title", "Folder types");
            // The user-group selection that validation read from the session is cleared, so the
            // next form starts without it.
            HttpSession session = request.getSession();
            if (session.getAttribute("selectedAllowedUserGroups") != null)
                session.removeAttribute("selectedAllowedUserGroups");
            if (session.getAttribute("isDefaultUserGroupSelectedForContainerType") != null) {
                session.removeAttribute("isDefaultUserGroupSelectedForContainerType");
            }
            /* To delete the thumbnail and preview file from working directory. */

            if (this.containerTypeForm.getThumbnailFilePath() != null) {
                // The working copies are removed once the images have been handed to the service,
                // whether or not setting them succeeded.
                this.containerTypeForm.getThumbnailFilePath().delete();
            }

            if (this.containerTypeForm.getPreviewFilePath() != null) {
                this.containerTypeForm.getPreviewFilePath().delete();
            }

        }
        log.trace("<<SaveContainerTypeAction");
        return action;
    }

    /**
     * Deletes the files found directly in the working area and logs the boolean that File.delete
     * returns for each one. It does nothing when the path does not exist or is not a directory.
     */
    private void cleanUpProcess() {
        File dir = new File(WORKING_AREA_PATH);
        if (dir.isDirectory()) // make sure it's a directory
        {
            File[] files = dir.listFiles();
            for (File f : files) {
                log.info("Cleaning the folder '" + WORKING_AREA_PATH + "': deleting file <" + f.getName() + "> " + f.delete());
            }
        }
    }

    /**
     * Returns all error messages joined together, or an empty string when every check passes. Even
     * when some checks fail, it writes the values that passed onto containerType, copies uploads
     * and fills the three selected-id lists. When a service lookup throws, the exception is
     * logged, no error text is added, and the related property keeps its current value.
     */
    private String validateConatinerType(ContainerTypeForm containerTypeForm, ContainerType containerType, HttpServletRequest request, List<MetadataModel> models,
            List<String> selectedAllLevelFieldIds, List<String> selectedOneLevelFieldIds, List<String> selectedAllowedChildIds, boolean isNew,
            SecuritySession secSession) {
        StringBuffer errors = new StringBuffer();
        MetadataModel selectedModel = null;
        String containerTypeId = containerTypeForm.getId();
        String name = containerTypeForm.getName();
        // CWE-79 Cross Site Scripting: Rely on XSS clean
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // The id and name are cleaned again here, independently of execute, because this method
        // reads them directly from the form.
        containerTypeId = cleaner.clean(containerTypeId);
        name = cleaner.clean(name);

        // For an existing type, this sets the same id it was loaded with. A new type receives its
        // id from the form here.
        if (containerTypeId != null) {
            containerType.setId(new TeamsIdentifier(containerTypeId));
        } else {
            errors.append("Invalid ID specified for Folder Type. ");
        }
        if (name != null) {
            ContainerType containerTypeExisted = null;
            try {
                containerTypeExisted = ContainerTypeAdminServices.getInstance().getContainerTypeByName(name, secSession);
            } catch (BaseTeamsException bte) {
                log.error("Error while retrieving folder type for name " + name + " as :" + bte.getMessage());
            }
            // A name belonging to a different type is rejected. Saving a type under its own
            // current name is allowed because the ids match. If the lookup fails, it is logged and
            // treated as no conflict.
            if (containerTypeExisted != null && !containerTypeExisted.getId().equalsId(containerType.getId())) {
                errors.append("Specified name '" + name + "' is already being used for folder type [id= " + containerTypeExisted.getId() + "].\n");
            } else {
                containerType.setName(name);
            }
        } else {
            errors.append("Invalid Name specified for Folder Type.\n");
        }
        // A null description leaves the stored description unchanged.
        if (containerTypeForm.getDescription() != null) {
            containerType.setDescription(containerTypeForm.getDescription());
        }

        if (containerTypeForm.getMetadataModelId() != null) {
            String metadataModelId = containerTypeForm.getMetadataModelId();
            boolean modelIdExist = false;
            // The id is matched against the loaded folder models without regard to case. The loop
            // does not stop early, so the last matching model becomes selectedModel.
            for (MetadataModel model : models) {
                if (metadataModelId.equalsIgnoreCase(model.getId().asString())) {
                    modelIdExist = true;
                    selectedModel = model;
                }
            }
            if (modelIdExist) {
                // An existing type may change its model only while no folders use it. Example:
                // folders A and B build "A, B, ", and deleting from length-2 to length-1 removes
                // the final comma, so the message quotes "A, B ".
                if (!isNew) {
                    if (!containerTypeForm.getMetadataModelId().equals(containerType.getMetadataModelId().asString())) {
                        try {
                            List<Container> containers = ContainerTypeAdminServices.getInstance().getAssociatedContainers(containerType.getId(), secSession);
                            if (containers != null && containers.size() > 0) {
                                StringBuilder containersStr = new StringBuilder();
                                for (Container c : containers) {
                                    containersStr.append(c.getName() + ", ");
                                }
                                if (containersStr.length() > 1) {
                                    containersStr.delete(containersStr.length() - 2, containersStr.length() - 1);
                                }
                                errors.append("Metadata Model Id can not be changed since '" + containersStr.toString()
                                        + "' folders are already created with this folder type.\n");
                            } else {
                                containerType.setMetadataModelId(new TeamsIdentifier(metadataModelId));
                            }
                        } catch (BaseTeamsException e) {
                            log.error("BaseTeamsException while loading  AssociatedContainers for container type id " + containerTypeForm.getId());
                        }
                    } else {
                        containerType.setMetadataModelId(new TeamsIdentifier(metadataModelId));
                    }
                } else
                    containerType.setMetadataModelId(new TeamsIdentifier(metadataModelId));
            } else {
                errors.append("Invalid MetadataModelId specified for Folder Type.\n");
            }
        } else {
            errors.append("Invalid MetadataModelId specified for Folder Type.\n");
        }

        // The inactive flag is set from the inverse of the form's active box on every save, with
        // no checks.
        containerType.setInactive(!containerTypeForm.isActive());

        // These properties can be changed during create only or if no folders
        // are already created with specific folders type.
        if (isNew) {
            // A new type has no folders yet, so all four structural flags are copied straight from
            // the form.
            containerType.setContainerChildrenRestricted(containerTypeForm.isContainerChildrenRestricted());
            containerType.setRestrictedToHaveSingleParent(containerTypeForm.isRestrictedToHaveSingleParent());
            containerType.setRoot(containerTypeForm.isRoot());
            containerType.setAssets(containerTypeForm.isAssets());
        } else {
            // Turning on single-parent for an existing type is checked against every folder of
            // this type. If any folder has two or more parents, the distinct parent type ids are
            // collected and the change is rejected. Example: a folder with parents of types P1 and
            // P2 yields "[P1,P2]". Turning it off, or leaving it unchanged, is copied directly.
            if (containerTypeForm.isRestrictedToHaveSingleParent() && !containerType.isRestrictedToHaveSingleParent()) {
                try {
                    List<Container> containers = ContainerTypeAdminServices.getInstance().getAssociatedContainers(containerType.getId(), secSession);
                    StringBuffer parentFolders = new StringBuffer();
                    List<String> linkedParents = new ArrayList<String>();
                    boolean flag = true;
                    for (Container c : containers) {
                        AssetDataLoadRequest req = new AssetDataLoadRequest();
                        List<Container> pCcontainers = ContainerServices.getInstance().getParentContainers(c.getTeamsId(), req, secSession);
                        if (pCcontainers != null && pCcontainers.size() >= 2) {
                            flag = false;

                            for (Container pC : pCcontainers) {
                                if (!linkedParents.contains(pC.getContainerTypeId().asString()))
                                    linkedParents.add(pC.getContainerTypeId().asString());
                            }
                        }
                    }
                    if (!flag) {
                        for (String linkedParent : linkedParents) {
                            parentFolders.append(linkedParent + ",");
                        }
                        // This is reached only when some folder had at least two parents, so the
                        // buffer is not empty, and this removes its trailing comma.
                        parentFolders.deleteCharAt(parentFolders.length() - 1);
                        errors.append("RestrictedToHaveSingleParent property can not be changed since instances of current folder type is associated with multiple parent folder types ["
                                + parentFolders.toString() + "].\n");
                    } else
                        containerType.setRestrictedToHaveSingleParent(containerTypeForm.isRestrictedToHaveSingleParent());
                } catch (BaseTeamsException e) {
                    log.error("BaseTeamsException while loading  AssociatedContainers for container type id " + containerTypeForm.getId());
                }
            } else
                containerType.setRestrictedToHaveSingleParent(containerTypeForm.isRestrictedToHaveSingleParent());
            // children-restricted is copied here without any check. Conflicts with existing child
            // links are caught later, in the allowed-child check.
            containerType.setContainerChildrenRestricted(containerTypeForm.isContainerChildrenRestricted());
            // Turning root off is blocked while folders of this type sit directly under the root
            // folders. Turning it on, or leaving it unchanged, is copied directly.
            if (!containerTypeForm.isRoot() && containerType.isRoot()) {
                try {
                    List<Container> links = ContainerTypeAdminServices.getInstance().getRootContainerLinksForContainerType(containerType.getId(), secSession);
                    if (links != null && links.size() > 0) {
                        errors.append("IsRoot property can not be changed since folders with current folder type are already created as direct child of My(Private) or Public folders.\n");
                    } else {
                        containerType.setRoot(containerTypeForm.isRoot());
                    }
                } catch (BaseTeamsException e) {
                    log.error("BaseTeamsException while loading  ParentContainer for container type id " + containerTypeForm.getId());
                }
            } else
                containerType.setRoot(containerTypeForm.isRoot());
            // Turning off asset containment is blocked while the type still contains assets.
            // Otherwise the form value is copied.
            if (!containerTypeForm.isAssets() && containerType.isAssets()) {
                try {
                    List<Asset> assets = ContainerTypeAdminServices.getInstance().getContainedAssets(containerType.getId(), secSession);
                    if (assets != null && assets.size() > 0) {
                        errors.append("CanContainAssets property can not be changed since it already contains assets.\n");
                    } else {
                        containerType.setAssets(containerTypeForm.isAssets());
                    }
                } catch (BaseTeamsException e) {
                    log.error("BaseTeamsException while loading  ParentContainer for container type id " + containerTypeForm.getId());
                }
            } else
                containerType.setAssets(containerTypeForm.isAssets());
        }

        // An upload with a non-empty name is copied into the working area under its submitted file
        // name, after both the directory and the name pass the traversal checks. The path is
        // recorded on the form only after the copy succeeds. Failures are logged and add no error
        // text, so the save goes on without that image.
        if (containerTypeForm.getThumbNailFile() != null && containerTypeForm.getThumbNailFile().getName() != null) {
            File newFile = new File(WORKING_AREA_PATH);
            try {
                File ff = containerTypeForm.getThumbNailFile();
                if (ff.getName() != null && !ff.getName().equals("")) {
                    // The stream to the uploaded file is opened before the directory and name
                    // checks, and the finally block closes it even if those checks throw.
                    InputStream in = new FileInputStream(ff);
                    try {
                        // creates the working area path if it is not exists
                        if (!newFile.exists()) {
                            // The working area is created on first use, including any missing
                            // parent directories.
                            newFile.mkdirs();
                        }
                        // do not perform any operation if path contains directory
                        // traversal characters
                        newFile = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(WORKING_AREA_PATH), FilenameConflictUtils
                                .validateFilenameForPathTraversal(containerTypeForm.getThumbNailFileFileName()));
                        FileUtils.storeFileFromStream(in, newFile, true);
                    } finally {
                        IOUtils.closeQuietly(in);
                    }
                    // Recording the path is what tells execute to attach the image and later
                    // delete the copy.
                    containerTypeForm.setThumbnailFilePath(newFile);
                }
            } catch (FileNotFoundException fnfe) {
                log.error("FileNotFoundException while loading/setting thumbnail<" + newFile.getName() + "> for container type id "
                        + containerTypeForm.getId());
            } catch (IOException ioe) {
                log.error("IOException while loading/setting thumbnail<" + newFile.getName() + "> for container type id "
                        + containerTypeForm.getId());
            } catch (BaseTeamsException e) {
                log.error(
                        "BaseTeamsException while loading/setting thumbnail<" + newFile.getName() + "> for container type id " + containerTypeForm.getId()
                                + " : " + e.getMessage());
            }
        }
        // The preview is copied the same way as the thumbnail. ff is declared outside the try so
        // the traversal handler can log its name.
        if (containerTypeForm.getPreviewFile() != null && containerTypeForm.getPreviewFile().getName() != null) {
            File newFile = new File(WORKING_AREA_PATH);
            File ff = null;
            try {
                ff = containerTypeForm.getPreviewFile();
                if (ff.getName() != null && !ff.getName().equals("")) {
                    InputStream in = new FileInputStream(ff);
                    try {
                        // creates the working area path if it is not exists
                        if (!newFile.exists()) {
                            newFile.mkdirs();
                        }
                        // do not perform any operation if path contains directory
                        // traversal characters
                        newFile = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(WORKING_AREA_PATH), FilenameConflictUtils
                                .validateFilenameForPathTraversal(containerTypeForm.getPreviewFileFileName()));
                        FileUtils.storeFileFromStream(in, newFile, true);
                    } finally {
                        IOUtils.closeQuietly(in);
                    }
                    containerTypeForm.setPreviewFilePath(newFile);
                }
            } catch (FileNotFoundException fnfe) {
                log.error("FileNotFoundException while loading/setting preiview<" + newFile.getName() + "> for container type id "
                        + containerTypeForm.getId());
            } catch (IOException ioe) {
                log.error("IOException while loading/setting preiview<" + newFile.getName() + "> for container type id " + containerTypeForm.getId());
            } catch (BaseTeamsException ioe) {
                // A BaseTeamsException here comes from the traversal checks or the store call, and
                // it is logged as a path-traversal finding.
                log.error("BaseTeamsException while reading " + WORKING_AREA_PATH + File.separator + ff.getName() + " found  path traversal characters.");
            }
        }
        List<String> modelFields = new ArrayList<String>();

        // Tabular fields can be inherited only when the WEB/ADMIN preference, after trimming,
        // equals "Y" in any case. When the preference is missing, the default "N" excludes them.
        String ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES = Preferences.getPreference("WEB", "ADMIN", "ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES", "N").trim();

        boolean allowTabularFields = (ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES.equalsIgnoreCase("Y")) ? true : false;

        // The allowed-field list is built only when the submitted model matched a loaded model.
        // Otherwise it stays empty, and any submitted inherited field is rejected. The asset id
        // field is never allowed.
        if (selectedModel != null) {
            MetadataField[] fields = selectedModel.getAllMetadataFields();
            for (MetadataField field : fields) {
                if (!allowTabularFields && field.isTabular()) {
                    log.info("Skipping tabular field [" + field.getId() + "] to exclude it from All/One Level Inheritance in Model [" + selectedModel.getId()
                            + "] .");
                } else {
                    if (!MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID.equals(field.getId())) {
                        modelFields.add(field.getId().asString());
                    }
                }
            }
        }

        // Verify if field ids are part of model id
        if (containerTypeForm.getAllLevelInheritedFields() != null) {
            String allLevelInheritedFields[] = containerTypeForm.getAllLevelInheritedFields();
            boolean validFields = true;
            // Checking stops at the first unknown field. Earlier ids have already been added to
            // the selected list. Example: [f1, bad, f2] keeps [f1] for the re-shown form.
            for (String allLevelInheritedField : allLevelInheritedFields) {
                if (!modelFields.contains(allLevelInheritedField)) {
                    validFields = false;
                    break;
                } else {
                    selectedAllLevelFieldIds.add(allLevelInheritedField);
                }
            }
            if (validFields) {
                containerTypeForm.setAllLevelInheritedFields(allLevelInheritedFields);
            } else {
                errors.append("Invalid fields are selected for AllLevelInheritance.\n");
            }
        }
        // One-level fields pass the same model check and are also compared with the all-level
        // selection. Example: all-level [f1] with one-level [f1, f2] gives the duplicate error.
        // Both errors can be appended in one pass.
        if (containerTypeForm.getOneLevelInheritedFields() != null) {
            String oneLevelInheritedFields[] = containerTypeForm.getOneLevelInheritedFields();
            boolean validFields = true;
            boolean isDuplicatedForAllLevel = false;
            List<String> allLevelSelectedFields = new ArrayList<String>();
            if (containerTypeForm.getAllLevelInheritedFields() != null) {
                allLevelSelectedFields = Arrays.asList(containerTypeForm.getAllLevelInheritedFields());
            }
            for (String oneLevelInheritedField : oneLevelInheritedFields) {
                if (!modelFields.contains(oneLevelInheritedField)) {
                    validFields = false;
                    break;
                } else {
                    selectedOneLevelFieldIds.add(oneLevelInheritedField);
                    if (allLevelSelectedFields.contains(oneLevelInheritedField)) {
                        isDuplicatedForAllLevel = true;
                    }
                }
            }
            if (validFields) {
                containerTypeForm.setOneLevelInheritedFields(oneLevelInheritedFields);
            } else {
                errors.append("Invalid fields are selected for OneLevelInheritance.\n");
            }
            if (isDuplicatedForAllLevel) {
                errors.append("OneLevel/AllLevelInheritance fields can not be changed since same field should not be assigned for one and all level inheritance.\n");

            }
        }
        // Submitted child types must be existing type ids. If loading the types fails, the id list
        // stays empty and any submitted child is rejected.
        if (containerTypeForm.isContainerChildrenRestricted()) {
            String[] allowedChildTypeIds = containerTypeForm.getAllowedChildTypeIds();
            List<String> allContainerTypeIds = new ArrayList<String>();
            List<ContainerType> allContainerTypes = null;
            try {
                allContainerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(secSession);
            } catch (BaseTeamsException e) {
                log.error("BaseTeamsException while loading  allContainerTypes for container type id " + containerTypeForm.getId());
            }
            if (allContainerTypes != null) {
                for (ContainerType containerTypeExisted : allContainerTypes) {
                    allContainerTypeIds.add(containerTypeExisted.getId().asString());
                }
            }
            // Verify if allowedChildTypeIds are existing
            boolean validChildTypes = true;
            if (allowedChildTypeIds != null) {
                for (String allowedChildTypeId : allowedChildTypeIds) {
                    if (!allContainerTypeIds.contains(allowedChildTypeId)) {
                        validChildTypes = false;
                        break;
                    } else {
                        selectedAllowedChildIds.add(allowedChildTypeId);
                    }
                }
                if (validChildTypes) {
                    containerTypeForm.setAllowedChildTypeIds(allowedChildTypeIds);
                } else {
                    errors.append("Invalid AllowedChildTypes are provided.\n");
                }
            }
            // For an existing type, each known type that is left out of the submitted children is
            // checked for a folder already created under this type. With no submitted children,
            // every type is checked. Each relation found adds an error, and failed lookups count
            // as no relation.
            if (!isNew) {
                for (String containerTypeExisted : allContainerTypeIds) {
                    boolean containerLinkExisted = false;
                    if (allowedChildTypeIds != null) {
                        List<String> allowedChildTypeList = Arrays.asList(allowedChildTypeIds);
                        if (!allowedChildTypeList.contains(containerTypeExisted)) {
                            try {
                                containerLinkExisted = ContainerTypeAdminServices.getInstance().isRelationExistingForContainer(containerType.getId(),
                                        new TeamsIdentifier(containerTypeExisted), secSession);
                            } catch (BaseTeamsException e) {
                                log.error("BaseTeamsException while checking isRelationExistingForContainer for container type id " + containerTypeForm.getId());
                            }
                        }
                    } else {
                        try {
                            containerLinkExisted = ContainerTypeAdminServices.getInstance().isRelationExistingForContainer(containerType.getId(),
                                    new TeamsIdentifier(containerTypeExisted), secSession);
                        } catch (BaseTeamsException e) {
                            log.error("BaseTeamsException while checking isRelationExistingForContainer for container type id " + containerTypeForm.getId());
                        }
                    }
                    if (containerLinkExisted) {
                        errors.append("AllowedChildType can not be changed since folder type [" + containerTypeExisted
                                + "] has a folder created with current folder type as parent.\n");
                    }
                }
            }

        }

        // The session map's keys are user-group ids parsed as longs, so a non-numeric key throws a
        // NumberFormatException. A non-empty map turns the restriction on with that list; an empty
        // or absent map turns it off and sets a null list.
        Map<String, String> selectedUserGroupIds = (Map<String, String>) request.getSession().getAttribute("selectedAllowedUserGroups");
        List<TeamsNumberIdentifier> userGroupIdsList = null;
        if (selectedUserGroupIds != null && selectedUserGroupIds.size() > 0) {
            userGroupIdsList = new ArrayList<TeamsNumberIdentifier>();
            Set<String> groupIds = selectedUserGroupIds.keySet();
            for (String userGroupId : groupIds) {
                userGroupIdsList.add(new TeamsNumberIdentifier(Long.valueOf(Long.parseLong(userGroupId))));
            }
            containerType.setUserGroupsRestricted(true);
        } else {
            containerType.setUserGroupsRestricted(false);
        }
        containerType.setAllowableUserGroups(userGroupIdsList);

        return errors.toString();
    }

    /**
     * The service receives the one-level list before the all-level list, the reverse of this
     * method's parameter order. A failure is only logged, so the calling save still counts as a
     * success.
     */
    private static void updateInheritedFields(ContainerType containerTypeObj, List<TeamsIdentifier> allLevelFields, List<TeamsIdentifier> oneLevelFields,
            boolean forsSet, SecuritySession session) {
        log.debug(">>Start setInheritaedFields containerType id=" + containerTypeObj.getId() + " size of all level:" + allLevelFields.size() + " size of one level:"
                + oneLevelFields.size());
        try {
            ContainerTypeAdminServices.getInstance().updateInheritedFields(containerTypeObj.getId(), oneLevelFields, allLevelFields, forsSet, session);
        } catch (BaseTeamsException e) {
            log.error("Exception occur while setting InheritaedFields for container type =" + containerTypeObj.getName(), e);
        }
    }

    /**
     * Puts everything the form needs on the request so it can be shown again with the user's
     * selections, then always returns "error". It falls back to the first model's fields when the
     * type's model is not in the list.
     */
    private String redirectToShowMode(ContainerType containerType, List<MetadataModel> models, List<String> selectedAllLevelFieldIds,
            List<String> selectedOneLevelFieldIds, List<String> selectedAllowedChildIds, HttpServletRequest request, SecuritySession secSession)
            throws ServletException, IOException, BaseTeamsException {
        // Model ids are gathered for the model selector. The fields offered for inheritance come
        // from the type's own model, found by comparing ids.
        List<String> modelIds = new ArrayList<String>();
        MetadataField[] associatedFields = null;
        Map<String, String> fieldIds = new HashMap<String, String>();
        for (MetadataModel model : models) {
            modelIds.add(model.getId().asString());
            if (containerType != null && model.getId().equals(containerType.getMetadataModelId())) {
                associatedFields = model.getAllMetadataFields();
            }
        }
        // If the loaded models are empty and none matched, associatedFields stays null. The field
        // map is then empty.
        if (associatedFields == null && !models.isEmpty()) {
            associatedFields = models.get(0).getAllMetadataFields();
        }

        if (associatedFields != null) {
            String ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES = Preferences.getPreference("WEB", "ADMIN", "ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES", "N").trim();

            boolean allowTabularFields = (ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES.equalsIgnoreCase("Y")) ? true : false;

            // The map goes from field id to display label. Tabular fields appear only when the
            // preference allows them, labelled with their table, so field F in table T shows as
            // "[T]F". Non-tabular fields use the id as label, and the asset id field is skipped.
            for (MetadataField field : associatedFields) {

                if (!allowTabularFields && field.isTabular()) {
                    log.info("Skipping tabular field [" + field.getId() + "] to exclude it from All/One Level Inheritance in Model ["
                            + containerType.getMetadataModelId() + "] .");
                } else {
                    if (field.isTabular()) {
                        fieldIds.put(field.getId().asString(), "[" + field.getTableName() + "]" + field.getId().asString());
                    } else {
                        if (!MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID.equals(field.getId())) {
                            fieldIds.put(field.getId().asString(), field.getId().asString());
                        }
                    }
                }
            }
        }
        // The current image ids are passed on so the page can show the type's existing thumbnail
        // and preview.
        if (containerType.getThumbNailId() != null) {
            request.setAttribute("thumbnailId", containerType.getThumbNailId().asString());
        }
        if (containerType.getPreviewId() != null) {
            request.setAttribute("previewId", containerType.getPreviewId().asString());
        }
        // Every container type is offered as a possible child type in the re-shown form.
        List<ContainerType> containerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(secSession);
        request.setAttribute("allowedContainerTypes", containerTypes);
        request.setAttribute("modelIds", modelIds);
        request.setAttribute("fieldIds", fieldIds);
        request.setAttribute("selectedAllLevelFieldIds", selectedAllLevelFieldIds);
        request.setAttribute("selectedOneLevelFieldIds", selectedOneLevelFieldIds);
        request.setAttribute("selectedAllowedChildIds", selectedAllowedChildIds);
        request.setAttribute("containerType", containerType);
        request.setAttribute("template_title", "Folder type");
        return "error";
    }

    /**
     * Builds a cleaner from the xss-config.xml file under the web application's real path on each
     * call. It cleans the bound type object and each submitted string and array, and writes the
     * cleaned values back into the form.
     */
    private void cleanXSS(ContainerTypeForm containerTypeForm, HttpServletRequest request) {
        String xssConfigFile = request.getRealPath("/WEB-INF/xss-config.xml");
        ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);

        // cleaning the container type and the submitted form values
        ContainerType containerType = containerTypeForm.getContainerType();
        objectXSSCleaner.cleanObject(containerType);
        containerTypeForm.setAllLevelInheritedFields(objectXSSCleaner.cleanStringArray(containerTypeForm.getAllLevelInheritedFields()));
        containerTypeForm.setAllowedChildTypeIds(objectXSSCleaner.cleanStringArray(containerTypeForm.getAllowedChildTypeIds()));
        containerTypeForm.setOneLevelInheritedFields(objectXSSCleaner.cleanStringArray(containerTypeForm.getOneLevelInheritedFields()));
        containerTypeForm.setParentTypeIds(objectXSSCleaner.cleanStringArray(containerTypeForm.getParentTypeIds()));
        containerTypeForm.setId(objectXSSCleaner.cleanString(containerTypeForm.getId()));
        containerTypeForm.setName(objectXSSCleaner.cleanString(containerTypeForm.getName()));
        containerTypeForm.setDescription(objectXSSCleaner.cleanString(containerTypeForm.getDescription()));
        containerTypeForm.setEditView(objectXSSCleaner.cleanString(containerTypeForm.getEditView()));
        containerTypeForm.setViewOnly(objectXSSCleaner.cleanString(containerTypeForm.getViewOnly()));
    }

    @Override
    public ContainerTypeForm getModel() {
        return containerTypeForm;
    }

    /**
     * Returns the same instance as getModel.
     */
    public ContainerTypeForm getContainerTypeForm() {
        return containerTypeForm;
    }

}
