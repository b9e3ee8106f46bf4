/*
 * Prepares the edit view for the import transformer configurations of one mime type, behind the
 * same MANAGE_TRANSFORMERS check. The mime type name comes only from the request parameter.
 * execute loads the type's configurations by sequence number and every transformer sorted by ID.
 * It puts both lists, plus a one-element mime type list, into the MimeTypesForm that getModel
 * returns. A BaseTeamsException from either service call is turned into an error message rather
 * than propagated. The "edit" and "mimetype" attributes are set whether or not loading worked.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.MimeType;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ImportTransMimeTypeConfigCriteria;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInfoSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.transformers.form.MimeTypesForm;
import com.privoza.servlet.common.Common;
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

public class ImportTransformerMimeTypeEditAction extends BaseAbstractAction {

	private static final long serialVersionUID = 4317178247559726592L;

	private static final Log log = LogFactory.getLog(ImportTransformerMimeTypeEditAction.class);

	private MimeTypesForm mimeTypesForm = new MimeTypesForm();

	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>ImportTransformerMimeTypeEditAction");

		String action = "success";

		// If there is no token 'MANAGE_TRANSFORMERS' assigned to the user,
		// render tiles access denied message
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}

		String mimeTypeName = request.getParameter("mimetype");
		String newRow = request.getParameter("mode");
		// Any value of "mode", even an empty one, marks the row as new; only a missing parameter
		// leaves the attribute unset.
		if (newRow != null) {
			request.setAttribute("new", true);
		}

		if (StringUtils.isNotBlank(mimeTypeName)) {
			// Both retrievals finish before any form setter runs, so a BaseTeamsException from
			// either leaves the form completely empty instead of half filled.
			try {
				ImportTransMimeTypeConfigCriteria importTransMimeTypeConfigCriteria = new ImportTransMimeTypeConfigCriteria(ImportTransMimeTypeConfigCriteria.RetrieveBy.MIME_TYPE,
						ImportTransMimeTypeConfigCriteria.SortBy.SEQUENCE_NUMBER, SortOrder.ASCENDING, mimeTypeName);
				List<ImportTransformerMimeTypeConfiguration> importTransMimeTypeList = TransformerServices.getInstance()
						.retrieveImportTransformerMimeTypeConfigurations(importTransMimeTypeConfigCriteria, securitySession);

				// A single sort option, transformer ID ascending, decides the order of the full
				// transformer list.
				List<TransformerInfoSortOptions> sortOptions = new ArrayList<>(
						Arrays.asList(new TransformerInfoSortOptions(TransformerInfoSortOptions.SORT_BY.TRANSFORMER_ID, TransformerInfoSortOptions.SORT_ORDER.ASC)));
				List<TransformerInfo> transformerInfoList = TransformerServices.getInstance().retrieveAllTransformerInfo(sortOptions, securitySession);

				mimeTypesForm.setImportMimeTypeList(importTransMimeTypeList);
				MimeType mimeType = new MimeType();
				mimeType.setMimeTypeName(mimeTypeName);
				List<MimeType> mimeTypes = new ArrayList<>(Arrays.asList(mimeType));
				mimeTypesForm.setMimeTypes(mimeTypes);

				mimeTypesForm.setTransformerInfoList(transformerInfoList);

			} catch (BaseTeamsException baseExep) {
				// The failure only adds errMsgs; the method still returns "success".
				request.setAttribute("errMsgs", "Unable to show the import mime type transformers.");
			}
		} else {
			request.setAttribute("errMsgs", "Unable to show the import transformer mime types.");
		}
		request.setAttribute("Tab", "ImportTrans");
		request.setAttribute("page", "Import Transformers");

		// Set on every path past the access check, including the blank-name and failure paths.
		request.setAttribute("edit", true);
		request.setAttribute("mimetype", mimeTypeName);
		
		log.trace("<<ImportTransformerMimeTypeEditAction");

		return action;
	}

	@Override
	public MimeTypesForm getModel() {
		return mimeTypesForm;
	}

	/**
	 * @return the mimeTypesForm
	 */
	public MimeTypesForm getMimeTypesForm() {
		return mimeTypesForm;
	}

}
