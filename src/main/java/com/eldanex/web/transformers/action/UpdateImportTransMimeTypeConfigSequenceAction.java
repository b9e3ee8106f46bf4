/*
 * Moves one import transformer configuration of a mime type before or after another, then reloads
 * that mime type's configurations for the view. Each transformer id from the request is paired
 * with the mime type into a key for the service call. The reloaded list goes into the
 * MimeTypesForm that getModel exposes. Every path past the permission check also sets the Import
 * Transformers tab and a back link to the mime types page.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.MimeType;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ImportTransMimeTypeConfKey;
import com.eldanex.transformer.ImportTransMimeTypeConfigCriteria;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.transformers.form.MimeTypesForm;
import com.privoza.servlet.common.Common;
import com.weldero.common.SequencePosition;
import com.weldero.common.SortOrder;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used for updating the sequence of the import transformer
 * configurations of a mime type
 * 
 * 
 */

public class UpdateImportTransMimeTypeConfigSequenceAction extends BaseAbstractAction {

	private static final long serialVersionUID = -8304677319436192438L;

	private static final Log log = LogFactory.getLog(UpdateImportTransMimeTypeConfigSequenceAction.class);

	/**
	 * One form per action instance; execute fills it and both getters return this same object.
	 */
	private MimeTypesForm mimeTypesForm = new MimeTypesForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>UpdateImportTransMimeTypeConfigSequenceAction");

		// Don't allow user to view this page unless the user has been granted
		// with Manage Transformers privilege
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");

			return "access_denied";
		}

		String action = "success";

		TeamsIdentifier sTransformerId = new TeamsIdentifier(request.getParameter("sTransId"));
		String mimeTypeName = request.getParameter("mimetype");

		TeamsIdentifier tTransformerId = new TeamsIdentifier(request.getParameter("tTransId"));

		// ImportTransMimeTypeConfKey objects for source and target

		ImportTransMimeTypeConfKey source = new ImportTransMimeTypeConfKey(sTransformerId, mimeTypeName);
		// Source and target share mimeTypeName, so both keys always name the same mime type.
		ImportTransMimeTypeConfKey target = new ImportTransMimeTypeConfKey(tTransformerId, mimeTypeName);

		// Only an exact match with AFTER's value switches this, so a missing or misspelled
		// relativePosition keeps BEFORE.
		SequencePosition relativePosition = SequencePosition.BEFORE;

		if (request.getParameter("relativePosition") != null
				&& request.getParameter("relativePosition").equals(SequencePosition.AFTER.getValue())) {
			relativePosition = SequencePosition.AFTER;
		}

		// With any of the three values blank the reorder is skipped without a message, but the
		// list below still shows if the mime type is present.
		if (StringUtils.isNotBlank(mimeTypeName) && StringUtils.isNotBlank(sTransformerId.asString())
				&& StringUtils.isNotBlank(tTransformerId.asString())) {
			try {
				TransformerServices.getInstance().updateImportTransMimeTypeConfigSequence(source, target,
						relativePosition, securitySession);
			} catch (BaseTeamsException e) {
				log.error("Sequencing Import Mime Type- TeamsException from wrapper - " + e.getMessage());
				request.setAttribute("errMsgs", e.getMessage());
				// This assignment replaces the exception text, so the page shows the generic
				// message naming the mime type.
				request.setAttribute("errMsgs", "Unable to sequence import mime type " + mimeTypeName);
			}
		}

		// List of Import transformer mime type configurations
		if (StringUtils.isNotBlank(mimeTypeName)) {
			// Sorting by sequence number ascending shows the order just written.
			ImportTransMimeTypeConfigCriteria importTransMimeTypeConfigCriteria = new ImportTransMimeTypeConfigCriteria(
					ImportTransMimeTypeConfigCriteria.RetrieveBy.MIME_TYPE,
					ImportTransMimeTypeConfigCriteria.SortBy.SEQUENCE_NUMBER, SortOrder.ASCENDING, mimeTypeName);

			// Unlike the reorder, this call has no catch, so a failure here leaves execute as an
			// exception.
			List<ImportTransformerMimeTypeConfiguration> importTransMimeTypeList = TransformerServices.getInstance()
					.retrieveImportTransformerMimeTypeConfigurations(importTransMimeTypeConfigCriteria,
							securitySession);
			mimeTypesForm.setImportMimeTypeList(importTransMimeTypeList);
			// The form's mime type list holds a single MimeType built from the request name, not
			// one read from the service.
			MimeType mimeType = new MimeType();
			mimeType.setMimeTypeName(mimeTypeName);
			List<MimeType> mimeTypes = new ArrayList<MimeType>(Arrays.asList(mimeType));
			mimeTypesForm.setMimeTypes(mimeTypes);
		} else {
			request.setAttribute("errMsgs", "Unable to show the import transformer mime types.");
		}
		request.setAttribute("mimetype", mimeTypeName);
		// propagate how tab is set for import transformers
		request.setAttribute("Tab", "ImportTrans");
		request.setAttribute("page", "Import Transformers");
		// For a context path of /app this yields /app/do/MimeTypes.
		String backLink = request.getContextPath() + "/do/MimeTypes";
		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", "Back to Mime Types");
		log.trace("<<UpdateImportTransMimeTypeConfigSequenceAction");
		return action;
	}

	@Override
	public MimeTypesForm getModel() {
		return mimeTypesForm;
	}

	public MimeTypesForm getMimeTypesForm() {
		return mimeTypesForm;
	}
}
