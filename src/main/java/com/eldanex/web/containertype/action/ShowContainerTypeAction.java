/*
 * Builds the request data for the folder-type detail page and records the type's allowed user
 * groups in the HTTP session. After the permission check, the id comes from the `id` parameter or
 * attribute and is passed through the XSS cleaner. All container types are loaded. If the id
 * resolves to a type, its inherited-field and child-type selections, edit and view flags, and
 * thumbnail and preview names are added. A folder metadata model is then chosen and turned into a
 * map of selectable fields. A BaseTeamsException inside the try only sets `errMsgs`, and the
 * method still returns "success".
 */
package com.eldanex.web.containertype.action;

import com.eldanex.asset.content.services.RenditionLoadRequest;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.container.ContainerType;
import com.eldanex.container.admin.ContainerTypeAdminConstants;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.content.ContentData;
import com.eldanex.content.ContentDataRequest;
import com.eldanex.content.ContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.inherited.InheritedMetadataField;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShowContainerTypeAction extends BaseAbstractAction {

	private static final long	serialVersionUID	= -5568095097139773750L;

	// Logger used to print log messages to console and log file.
	private static final Log	log					=	LogFactory.getLog(ShowContainerTypeAction.class);

	/**
	 * Implementation method for showing a container type : retrieve container type details.
	 * @param securitySession security session object.
	 * @param request request object.
	 * @param response response object.
	 * @return the forward name for the container type jsp page.
	 * @throws Exception exception.
	 */
	@Override
	public String execute(SecuritySession securitySession , HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Once past the permission check the forward is always "success", so a failure shows up
		// only through the `errMsgs` attribute.
		String action = "success";
		/**
		 * check access permissions of the logged in user for folder type
		 */
		if(!(securitySession.isSystemAdministrator()) && Common.isTokenRestricted(securitySession,"FOLDER_TYPES:MANAGE")) {
			// System administrators skip the token check; other users are denied only when the
			// FOLDER_TYPES:MANAGE token is restricted for them.
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		log.trace(">>ShowContainerTypeAction");

		String containerTypeId = null;
		try{
			containerTypeId = request.getParameter("id");
			ContainerType containerType = null;
			// A parameter takes precedence over an attribute of the same name. With neither
			// present the id stays null, which skips the type-specific block but still fills the
			// model and field lists.
			if (containerTypeId == null){
				containerTypeId = (String) request.getAttribute("id");
			}
			XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
			containerTypeId = cleaner.clean(containerTypeId);
			// Loaded whether or not an id was given, and published later as
			// `allowedContainerTypes`.
			List<ContainerType> containerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(securitySession);

			if(containerTypeId != null){
				// A null result skips every selection list, flag and image attribute, and leaves
				// the `containerType` attribute null further down.
				containerType = ContainerTypeAdminServices.getInstance().getContainerType(containerTypeId, securitySession);
			if(containerType != null){
				List<String> selectedAllLevelFieldIds = new ArrayList<String>();
				List<String> selectedOneLevelFieldIds = new ArrayList<String>();
				List<String> selectedAllowedChildIds  = new ArrayList<String>();
				// Get INHERITED metadata fields for selected container type
				List<InheritedMetadataField> inheritedFields = ContainerTypeAdminServices.getInstance().getInheritedFields(containerType.getId(), securitySession);
				// Fields with an inheritance type other than ONE_LEVEL or ALL_LEVELS go into
				// neither list; each entry is the field id taken from the category-field map.
				for (InheritedMetadataField field : inheritedFields){
					if (field.getInheritanceTypeEnum().equals(InheritedMetadataField.InheritanceType.ONE_LEVEL)){
						selectedOneLevelFieldIds.add(field.getCategoryFieldMapId().getFieldId());
					}else if (field.getInheritanceTypeEnum().equals(InheritedMetadataField.InheritanceType.ALL_LEVELS)){
						selectedAllLevelFieldIds.add(field.getCategoryFieldMapId().getFieldId());
					}
				}

				List<TeamsIdentifier> childTypes = containerType.getChildTypes();
				for(TeamsIdentifier childId : childTypes){
					selectedAllowedChildIds.add(childId.asString());
				}

				request.setAttribute("selectedAllLevelFieldIds", selectedAllLevelFieldIds);
				request.setAttribute("selectedOneLevelFieldIds", selectedOneLevelFieldIds);
				request.setAttribute("selectedAllowedChildIds", selectedAllowedChildIds);

				// Only the exact string "true" counts, from either source, and the attribute is
				// set to "true" again so the page reads one value whichever source supplied it.
				if((request.getParameter("editView") != null && request.getParameter("editView").equals("true")) ||
						(request.getAttribute("editView") != null && request.getAttribute("editView").equals("true"))){
					request.setAttribute("editView", "true");
				}

				// `viewOnly` also decides below whether image names are loaded from stored content
				// or taken from the type's own identifiers.
				boolean viewOnly = false;
				if((request.getParameter("viewOnly") != null && request.getParameter("viewOnly").equals("true")) ||
						(request.getAttribute("viewOnly") != null && request.getAttribute("viewOnly").equals("true"))){
					viewOnly = true;
					request.setAttribute("viewOnly" , "true");
				}
				// In view-only mode the thumbnail is loaded through the admin service and its
				// content name is published; otherwise the stored thumbnail identifier is
				// published as a string.
				if( containerType.getThumbNailId() != null ){
					if(viewOnly){
						RenditionLoadRequest loadRequest = new RenditionLoadRequest();
						loadRequest.setLoadThumbnail(true);
						loadRequest.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);
						ContentInfo thumbNailInfo = new ContentInfo();
						ContentDataRequest dataRequest = new ContentDataRequest();
						dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());

						// The lookup is keyed by the cleaned request id string, not by
						// `containerType.getId()`.
						thumbNailInfo = ContainerTypeAdminServices.getInstance().getThumbnail(new TeamsIdentifier(containerTypeId), ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL, loadRequest, dataRequest, securitySession);
						request.setAttribute("thumbnailId", thumbNailInfo.getName());
					}else
						request.setAttribute("thumbnailId", containerType.getThumbNailId().asString());
				}
				// Same two-way choice as the thumbnail, using the PREVIEW size.
				if( containerType.getPreviewId() != null ){
					if(viewOnly){
						RenditionLoadRequest loadRequest = new RenditionLoadRequest();
						loadRequest.setLoadThumbnail(true);
						loadRequest.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);
						ContentInfo thumbNailInfo = new ContentInfo();
						ContentDataRequest dataRequest = new ContentDataRequest();
						dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());

						thumbNailInfo = ContainerTypeAdminServices.getInstance().getThumbnail(new TeamsIdentifier(containerTypeId), ContainerTypeAdminConstants.ThumbnailSize.PREVIEW, loadRequest, dataRequest, securitySession);
						request.setAttribute("previewId", thumbNailInfo.getName());
					}else
						request.setAttribute("previewId", containerType.getPreviewId().asString());
				}
			}
			}
			// Only models of the FOLDER object type are offered, and they are loaded even when no
			// container type was resolved.
			List<MetadataModel> modelsList = MetadataServices.getInstance().retrieveModelsByObjectType(MetadataModel.MODEL_OBJECT_TYPES.FOLDER.name() , securitySession);
			List<String> modelIds = new ArrayList<String>();
			MetadataField currentModel[] = null;
			Map<String, String> fieldIds = new HashMap<String, String>();
			String selectedModelId	= null;

			// Every model id is collected, and the model whose id equals the type's metadata model
			// id supplies the fields.
			for(MetadataModel model : modelsList){
				modelIds.add(model.getId().asString());
				if( containerType != null && model.getId().equals( containerType.getMetadataModelId() ) ){
					currentModel = model.getAllMetadataFields();
					selectedModelId = containerType.getMetadataModelId().asString();
				}
			}

			// Fallback to the first model: with models [M1, M2] and a type that references M3, or
			// no type at all, M1's fields are used and `selectedModelId` becomes M1. An empty
			// model list leaves `currentModel` null and `fieldIds` empty.
			if( currentModel == null && !modelsList.isEmpty() ){
				currentModel = modelsList.get(0).getAllMetadataFields();
				selectedModelId = modelsList.get(0).getId().asString();
			}

			if(currentModel != null){

				// The preference defaults to "N" and is trimmed and compared case-insensitively,
				// so " y " also enables tabular fields.
				String ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES = Preferences.getPreference(
						 "WEB", "ADMIN", "ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES", "N").trim();
				boolean allowTabularFields = ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES.equalsIgnoreCase("Y");

				// For example, plain field F maps F to "F". Tabular field T in table TB maps T to
				// "[TB]T" when the preference allows it and is skipped otherwise. The ASSET_ID
				// field is never added. The HashMap keeps no field order.
				for(MetadataField field : currentModel){

					if (!allowTabularFields && field.isTabular()){
						// Tabular Field - skip this field so it is not available for selection in All/One Level Inheritance...
						log.info("Skipping tabular field ["+field.getId() + "] " +
								"to exclude it from All/One Level Inheritance in Model [" + selectedModelId + "] .");
					} else if (field.isTabular()){
						// Tabular Field - so use a fieldName that has the TableName portion appended to the fieldName...
						fieldIds.put(field.getId().asString(), "[" + field.getTableName() + "]" + field.getId().asString());
					} else if (MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID.equals(field.getId())){
						// Ignore system field ASSET_ID in this list

					}else{
						fieldIds.put(field.getId().asString(), field.getId().asString());
					}
				}
			}

			if(containerType != null) {
				// Writes to the HTTP session, so the selection persists across requests, unlike
				// the request attributes set here.
				getUserGroupIds(containerType.getAllowableUserGroups(), securitySession, request.getSession());
			}

			// These attributes are set only if nothing above threw; attributes set earlier in the
			// try stay on the request after a failure.
			request.setAttribute("allowedContainerTypes", containerTypes);
			request.setAttribute("modelIds", modelIds);
			request.setAttribute("fieldIds", fieldIds);
			request.setAttribute("containerType", containerType);
			request.setAttribute("template_title", "Folder type");

		}catch(BaseTeamsException bte){
			log.error("Error while retrieving container type for id<"+containerTypeId+"> "
					+ bte.getMessage());
			request.setAttribute("errMsgs", "Error while retrieving container type ["+containerTypeId+"] : "+ bte.getMessage());
		}


		log.trace("<<ShowContainerTypeAction");
		return action;
	}
	/**
	 * Stores the allowed user groups, named by their parentage path, in the http session.
	 * @param userGroupIdsList ids of the allowed user groups.
	 * @param securitySession security session object.
	 * @param httpSession http session that receives the selected user groups.
	 * @throws BaseTeamsException if a user group parentage cannot be retrieved.
	 */
	private void getUserGroupIds(List<TeamsNumberIdentifier> userGroupIdsList,SecuritySession securitySession, HttpSession httpSession)throws BaseTeamsException {
			// LinkedHashMap keeps the groups in the order of `userGroupIdsList`.
			Map<String,String> selectedUserGroups = new LinkedHashMap<String,String>();
			// A null or empty list stores an empty selection, so no earlier type's groups stay in place.
			if(userGroupIdsList != null && userGroupIdsList.size()> 0){
				for(TeamsNumberIdentifier userGroupId : userGroupIdsList) {
					// One service call per group; a failure for any group propagates as
					// BaseTeamsException and aborts the whole store.
					UserGroup[] parentageArray = UserGroupServices.getInstance().retrieveUserGroupParentage(userGroupId, securitySession);
					int length = parentageArray.length;
					String userGroupName =	"";
					// Joins the names in array order with the HTML-escaped '>', e.g. groups A then
					// B give "A&gt;B". A single group yields just its name.
					for(int i = 0; i < length; i++) {
						userGroupName += parentageArray[i].getName();
						if(i != length - 1)
							userGroupName +=	"&gt;";
					}
					selectedUserGroups.put(userGroupId.asString(), userGroupName);
				}
				// The default-selection flag is set to false only when at least one group exists;
				// with no groups the flag keeps whatever value the session already had.
				httpSession.setAttribute("isDefaultUserGroupSelectedForContainerType", false);
			}
			httpSession.setAttribute("selectedAllowedUserGroups", selectedUserGroups);
	}
	@Override
	public Object getModel() {
		// No form model backs this action.
		return null;
	}
}
