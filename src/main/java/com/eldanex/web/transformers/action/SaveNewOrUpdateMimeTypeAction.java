/*
 * Saves a mime type and its file extensions from a form post, either editing an existing type or
 * adding a new one. A non-blank "mimetype" request parameter selects the edit path: it deletes the
 * requested extensions, updates the mime type from the form, then creates any new extensions.
 * Otherwise the add path takes the name from the form, rejects a name that already exists, creates
 * the type, then its extensions. Both paths build their records through the two private helpers
 * and set isUpdatedOrAdded only when every service call succeeds. On success control passes to
 * MimeTypeDetailAction with the same form and its outcome is returned; otherwise "error" is
 * returned with the entered extension names and the content type list put back on the form.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.content.services.ContentServices;
import com.eldanex.export.services.ExportListServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.transformers.form.MimeTypesForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveNewOrUpdateMimeTypeAction extends BaseAbstractAction 
{
	private static final long serialVersionUID = 6099705881733484744L;
	private static final Log log = LogFactory.getLog(SaveNewOrUpdateMimeTypeAction.class);
	/**
	 * The form that getModel returns; on the add path its name, content type and description feed
	 * the new record, and it is handed on to MimeTypeDetailAction on success.
	 */
	private MimeTypesForm mimeTypesForm = new MimeTypesForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.trace(">>SaveNewOrUpdateMimeTypeAction");
		// Both branches at the end of execute overwrite this, so the initial value is returned
		// only through the access-denied exit.
		String action = "success";

		// The permission check runs before any parameter is read, so a restricted session changes
		// nothing.
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) 
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return ("access_denied");
		}
		// Presence of a non-blank value here is the sole switch between editing and adding.
		String mimeTypeName = request.getParameter("mimetype");
		// Either array may be null when the field is absent; populateFileExtensions and the
		// deletion block both allow for that.
		String[] fileExtensionNames = request.getParameterValues("fileextensionname");
		String[] deletedFileExtensions = request.getParameterValues("deletedNames");
		
		List<MimeType> mimeTypes = new ArrayList<MimeType>();
		List<FileExtension> fileExtensions = new ArrayList<FileExtension>();		
		boolean isUpdatedOrAdded = false;
		
		if (StringUtils.isNotBlank(mimeTypeName)) 
		{
			try 
			{
				//delete the selected File Extensions
				if (deletedFileExtensions != null && deletedFileExtensions.length > 0)
				{
					// Blank entries are dropped, so a post whose names are all blank still passes
					// an empty list to deleteFileExtension.
					List<String> extList = new ArrayList<String>();
					for (String deletedExtension : deletedFileExtensions) {
						if (StringUtils.isNotBlank(deletedExtension)) {
							extList.add(deletedExtension);
						}
					}
					// Deletions come first and are not undone here if a later step throws.
					ContentServices.getInstance().deleteFileExtension(extList, securitySession);
				}				

				// The request parameter overrides the form's name, so the update targets the mime
				// type named in the request.
				mimeTypesForm.setName(mimeTypeName);
				populateMimeTypeList(mimeTypes, mimeTypesForm);
				ContentServices.getInstance().updateMimeType(mimeTypes, securitySession);
				
				// The list is loaded before new extensions are created, so on the form it reflects
				// this post's deletions but not its additions.
				mimeTypesForm.setFileExtensions(ContentServices.getInstance().retrieveFileExtensionListForMimeType(mimeTypeName, securitySession));
				
				populateFileExtensions(fileExtensions, fileExtensionNames, mimeTypeName);
				if (fileExtensions.size() > 0) 
				{
					ContentServices.getInstance().createFileExtension(fileExtensions, securitySession);
				}

				request.setAttribute("infoMsgs", "Mimetype '" + mimeTypeName + "' has been successfully updated.");
				isUpdatedOrAdded = true;
			}
			catch (BaseTeamsException e) 
			{
				// On failure the edit page is shown again; mimeTypes holds the built record if
				// populateMimeTypeList had run, and the reload below can itself throw out of
				// execute.
				request.setAttribute("mode", "edit");
				request.setAttribute("mimetype", mimeTypeName);
				mimeTypesForm.setMimeTypes(mimeTypes);
				mimeTypesForm.setFileExtensions(ContentServices.getInstance().retrieveFileExtensionListForMimeType(mimeTypeName, securitySession));
				if (e.getErrorCode().getCode() == ErrorCode.CONTENT.ERROR_CREATE_FILE_EXT_DUPLICATE.getCode()) 
				{
					request.setAttribute("errMsgs", "File extension already exists");
				}
				else {
					request.setAttribute("errMsgs", "Unable to edit mime type '" + mimeTypeName + "'.");
				}
			}
		}
		else 
		{
			// On the add path the name comes from the bound form, not the request, trimmed as it is
			// stored. If it is blank nothing is created and the error outcome is returned with no
			// message set.
			String newMimeTypeName = StringUtils.trim(mimeTypesForm.getName());
			mimeTypesForm.setName(newMimeTypeName);
			try
			{
				if (StringUtils.isNotBlank(newMimeTypeName)) 
				{
					// A non-null result means the name is taken; throwing sends this case through
					// the same catch as service errors.
					MimeType tmpMimeType = ContentServices.getInstance().retrieveMimeTypeByName(newMimeTypeName, securitySession);
					if (tmpMimeType != null) {
						throw new BaseTeamsException(ErrorCode.CONTENT.ERROR_MIME_TYPE_DUPLICATE);
					}

					// The helper trims the name again and also trims the description, so the
					// form's description must not be null.
					populateMimeTypeList(mimeTypes, mimeTypesForm);
					ContentServices.getInstance().createMimeType(mimeTypes, securitySession);
					
					// Extensions are created after the mime type, so a duplicate extension here
					// leaves the new mime type in place, which the catch reports as a partial
					// success.
					populateFileExtensions(fileExtensions, fileExtensionNames, mimeTypesForm.getName());
					if (fileExtensions.size() > 0) 
					{
						ContentServices.getInstance().createFileExtension(fileExtensions, securitySession);
					}
					
					request.setAttribute("infoMsgs", "Mimetype '" + mimeTypesForm.getName() + "' has been successfully added.");
					isUpdatedOrAdded = true;
				}
			}
			catch (BaseTeamsException e)
			{
				// "new" is the default; only a duplicate extension switches to "edit", since by
				// then the mime type exists.
				request.setAttribute("mode", "new");
				if (e.getErrorCode().getCode() == ErrorCode.CONTENT.ERROR_CREATE_FILE_EXT_DUPLICATE.getCode()) 
				{
					request.setAttribute("mode", "edit");
					request.setAttribute("mimetype", newMimeTypeName);
					mimeTypesForm.setMimeTypes(mimeTypes);
					mimeTypesForm.setFileExtensions(ContentServices.getInstance().retrieveFileExtensionListForMimeType(newMimeTypeName, securitySession));
					
					request.setAttribute("infoMsgs", "Mimetype '" + mimeTypesForm.getName()
								        + "' has been successfully added. File extension could not be created because file extension already exists.");
				}
				else if (e.getErrorCode().getCode() == ErrorCode.CONTENT.ERROR_MIME_TYPE_DUPLICATE.getCode()) 
				{
					request.setAttribute("errMsgs", "mime type with name '" + mimeTypesForm.getName() + "' already exists.");
				}
				else 
				{
					request.setAttribute("errMsgs", "Unable to add new mime type '" + mimeTypesForm.getName() + " .");
				}
			}
		}

		// The detail action receives this same form, so it sees the name and extension list set
		// above; on the edit path the form name equals the request parameter.
		if (isUpdatedOrAdded) 
		{
			request.setAttribute("mimetype", mimeTypesForm.getName());
			request.setAttribute("Tab", "Detail");
			MimeTypeDetailAction mimeTypeDetail = new MimeTypeDetailAction();
			mimeTypeDetail.setMimeTypesForm(mimeTypesForm);
			action = mimeTypeDetail.execute(securitySession, request, response);
		}
		else 
		{
			action = "error";
			// Preserve the inputs in the page
			mimeTypesForm.setNewFileExtensionNames(fileExtensionNames);
			List<AssetContentType> contentTypes = (List<AssetContentType>) ExportListServices.getInstance().retrieveAllAssetContentTypes(securitySession);
			mimeTypesForm.setContentTypes(contentTypes);
		}	
		log.trace("<<SaveNewOrUpdateMimeTypeAction");
		return action;
	}
	
			
	/**
	 * Appends exactly one MimeType built from the form, trimming name and description and copying
	 * the content type as it is; a null name or description throws NullPointerException.
	 */
	private void populateMimeTypeList(List<MimeType> mimeTypeList, MimeTypesForm form) 
	{
		MimeType mimeType = new MimeType();
		mimeType.setMimeTypeName(form.getName().trim());
		mimeType.setContentType(form.getContentType());
		mimeType.setDescription(form.getDescription().trim());
		mimeTypeList.add(mimeType);
	
	}
	
	/**
	 * Adds one FileExtension per non-blank name, untrimmed and in input order, without removing
	 * repeats; for example {"jpg", "", "jpg"} yields two "jpg" entries, and a null array leaves
	 * the list unchanged.
	 */
	private void populateFileExtensions(List<FileExtension> fileExtensionList, String[] names, String mimeType) {
		if (names != null) {
			for (String name : names) {
				if (StringUtils.isNotBlank(name)) {
					FileExtension fileExtension = new FileExtension();
					fileExtension.setMimeType(mimeType);
					fileExtension.setExtension(name);
					fileExtensionList.add(fileExtension);
				}
			}
		}
	}

	/**
	 * Returns the same instance execute reads and writes.
	 */
	@Override
	public MimeTypesForm getModel() {
		return this.mimeTypesForm;
	}
	
	public MimeTypesForm getMimeTypesForm() {
		return mimeTypesForm;
	}
	/**
	 * Lets a caller share its form with this action, the way execute shares its form with
	 * MimeTypeDetailAction.
	 */
	public void setMimeTypesForm(MimeTypesForm mimeTypesForm) {
		this.mimeTypesForm = mimeTypesForm;
	}
}
