/*
 * Applies one submit of changes to the import transformers mapped to a single mime type: deletions
 * first, then edits to existing rows, then additions, each sent to TransformerServices as one
 * list. A missing MANAGE_TRANSFORMERS token returns "access_denied" before anything changes.
 * editRowsValid checks the edit rows before the try block, so a bad row stops all three steps. In
 * every other case the request gets message attributes and is handed to
 * ImportTransformerMimeTypeDetailAction, which shares this action's form and whose result is
 * returned.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ImportTransMimeTypeConfKey;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.services.TransformerServices;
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

/**
 * Allows to save the changes of import transformers mapped to a mime type for the modified list.
 * 
 */

public class SaveNewOrUpdateImportTransMimeTypeAction extends BaseAbstractAction{
	

	private static final long serialVersionUID = 9072151051133336317L;
	private static final Log log = LogFactory.getLog(SaveNewOrUpdateImportTransMimeTypeAction.class);
	
	/**
	 * Returned by getModel and given to the detail action at the end; supplies the mime type name
	 * and the transformer ids and pre-processor names of the rows to add.
	 */
	private MimeTypesForm mimeTypesForm = new MimeTypesForm();
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		log.trace(">>SaveNewOrUpdateImportTransMimeTypeAction");
		String action = "success"; // default just in case;
		
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		// The "deletedNames" parameter carries transformer ids, and each one is paired with the
		// form's mime type name to make a key.
		String[] deletedTransformerIds = (String [])request.getParameterValues("deletedNames");

		List<ImportTransMimeTypeConfKey> importTransMimeTypeList = new ArrayList<ImportTransMimeTypeConfKey>();
		
		String mimeTypeName = mimeTypesForm.getName();
		
		
		String[] editTransformerId = request.getParameterValues("edittransid");
		
		String[] editPreProcess = request.getParameterValues("editpreprocess");
		
		String[] sequenceNo = request.getParameterValues("sequenceno");
		// Validation runs outside the try block, so one invalid edit row, such as sequence "abc",
		// also blocks the deletes and adds; the detail page is still rendered below with the
		// error.
		if (!editRowsValid(editTransformerId, editPreProcess, sequenceNo)) {
			request.setAttribute("errMsgs", "Unable to update import transformers for a mime type.");
		} else
		try {
			
			if(deletedTransformerIds != null && deletedTransformerIds.length > 0){
				
				for (String id : deletedTransformerIds) {
					// Blank ids are skipped; if the mime type name is blank, no key is built and
					// the delete call gets an empty list.
					if(StringUtils.isNotBlank(id) && StringUtils.isNotBlank(mimeTypeName)){
						ImportTransMimeTypeConfKey key = new ImportTransMimeTypeConfKey(new TeamsIdentifier(id),mimeTypeName);
						importTransMimeTypeList.add(key);
					}
				}
				TransformerServices.getInstance().deleteImportTransforerMimeTypeConfigurations(importTransMimeTypeList, securitySession);
			}
			// The three request arrays are parallel, and position i describes one row. Example:
			// ids [A,B], preprocess ["","P"] and sequence ["1","2"] give A with no pre-processor
			// and sequence 1, and B with P and sequence 2.
			if(editTransformerId != null && editTransformerId.length > 0 && editPreProcess != null && editPreProcess.length > 0){
				int i = -1;
				 List<ImportTransformerMimeTypeConfiguration> importTransformerMimeTypeConfigurations = new ArrayList<ImportTransformerMimeTypeConfiguration>();
				for (String id : editTransformerId) {
					i++;
					ImportTransMimeTypeConfKey key = new ImportTransMimeTypeConfKey(new TeamsIdentifier(id),mimeTypeName);
					ImportTransformerMimeTypeConfiguration importTransformerMimeTypeConfiguration = new ImportTransformerMimeTypeConfiguration();
					// A blank pre-processor leaves the class name unset instead of storing an
					// empty string.
					if(StringUtils.isNotBlank(editPreProcess[i]))
						importTransformerMimeTypeConfiguration.setContentPreProcessorClassName(editPreProcess[i]);
					importTransformerMimeTypeConfiguration.setImportTransformerMimeTypeConfigurationKey(key);
					// Sequence numbers were checked by editRowsValid before any change was made.
					importTransformerMimeTypeConfiguration.setSequenceNumber(Integer.parseInt(sequenceNo[i]));
					importTransformerMimeTypeConfigurations.add(importTransformerMimeTypeConfiguration);
					
				}
				TransformerServices.getInstance().updateImportTransformerMimeTypeConfigurations(importTransformerMimeTypeConfigurations, securitySession);
			}
			
			// Rows to add come from the form, with the pre-processor array indexed in step with
			// the ids; unlike edited rows they get no sequence number here.
			if(mimeTypesForm.getTransformerId() != null && mimeTypesForm.getTransformerId().length > 0){
				int i=-1;
				List<ImportTransformerMimeTypeConfiguration> importTransformerMimeTypeConfigurations = new ArrayList<ImportTransformerMimeTypeConfiguration>();
				for (String id : mimeTypesForm.getTransformerId()) {
					 i++;
					ImportTransformerMimeTypeConfiguration  importTransformerMimeTypeConfiguration = new ImportTransformerMimeTypeConfiguration();
					importTransformerMimeTypeConfiguration.setImportTransformerMimeTypeConfigurationKey(new ImportTransMimeTypeConfKey(new TeamsIdentifier(id),mimeTypeName));
					if(StringUtils.isNotBlank(mimeTypesForm.getPreprocess()[i]))
						importTransformerMimeTypeConfiguration.setContentPreProcessorClassName(mimeTypesForm.getPreprocess()[i]);
					importTransformerMimeTypeConfigurations.add(importTransformerMimeTypeConfiguration);
				}
				TransformerServices.getInstance().addImportTransformerMimeTypeConfigurations(importTransformerMimeTypeConfigurations, securitySession);
			}
			
			request.setAttribute("infoMsgs", "Successfully applied changes for the mime type "+mimeTypeName+" .");
		}catch(BaseTeamsException e){
			request.setAttribute("errMsgs", "Unable to update import transformers for a mime type.");
		}
		
		request.setAttribute("Tab", "ImportTrans");
		request.setAttribute("page", "Import Transformers");
		request.setAttribute("mimetype", mimeTypeName);
		// The detail action reuses this form and the request attributes set above, and its result
		// replaces the initial "success".
		ImportTransformerMimeTypeDetailAction m = new ImportTransformerMimeTypeDetailAction();
		m.setMimeTypesForm(this.mimeTypesForm);
		action = m.execute(securitySession, request, response);
		log.trace("<<SaveNewOrUpdateImportTransMimeTypeAction");
		return action;
		
	}
	/**
	 * Returns true when there is nothing to edit (no ids or no pre-processors), the same condition
	 * under which execute skips the edit step. Otherwise preProcess and seq must each be at least
	 * as long as ids, and the first ids.length sequence entries must parse as ints; extra entries
	 * are not checked. Example: two ids with seq ["3"] or ["3","x"] gives false.
	 */
	private static boolean editRowsValid(String[] ids, String[] preProcess, String[] seq) {
		if (ids == null || ids.length == 0 || preProcess == null || preProcess.length == 0)
			return true;
		if (preProcess.length < ids.length || seq == null || seq.length < ids.length)
			return false;
		for (int i = 0; i < ids.length; i++) {
			try {
				Integer.parseInt(seq[i]);
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return true;
	}
	@Override
	public MimeTypesForm getModel() {
		return mimeTypesForm;
	}
	public MimeTypesForm getMimeTypesForm() {
		return mimeTypesForm;
	}
	
	

}
