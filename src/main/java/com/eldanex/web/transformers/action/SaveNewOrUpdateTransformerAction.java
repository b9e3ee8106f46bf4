/*
 * Updates or adds a transformer definition from a TransformerDetailsForm. A non-blank
 * "transformer_id" request parameter selects update; otherwise the add path uses the id held on
 * the form. Both paths copy the form into a TransformerInfo with populateTransformerInfo and call
 * the transformer service, setting a success message and detail page attributes. A
 * BaseTeamsException is mapped by error code to a message and the outcome becomes "error". After
 * either path the transformer id and a back link to the transformer list are set as request
 * attributes.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.transformers.form.TransformerDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveNewOrUpdateTransformerAction extends BaseAbstractAction 
{
	private static final long serialVersionUID = -2727736222291447254L;
	private static final Log log = LogFactory.getLog(SaveNewOrUpdateTransformerAction.class);
	/**
	 * The form that getModel returns; populateTransformerInfo reads every saved field from it.
	 */
	private TransformerDetailsForm transformerDetailsForm = new TransformerDetailsForm();
	
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>SaveNewOrUpdateTransformerAction");
		// Stays "success" unless the service throws a BaseTeamsException.
		String action = "success";

		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) 
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return ("access_denied");
		}
		
		TransformerInfo transformerInfo = new TransformerInfo();
		String transformerId =request.getParameter("transformer_id");
		
		if(StringUtils.isNotBlank(transformerId))
		{
			try {
				// populateTransformerInfo reads the id from the form, so writing the request
				// parameter here makes it the id that is updated.
				this.transformerDetailsForm.setTransformerId(transformerId);
				populateTransformerInfo(transformerInfo,transformerDetailsForm );
				// The system flag is set outside the helper: update keeps the form's value, while
				// add always forces false.
				transformerInfo.setSystemTransformer(this.transformerDetailsForm.isSystemTransformer());
				// The returned object replaces the local one, so the message and attributes show
				// the values the service stored.
				transformerInfo = TransformerServices.getInstance().updateTransformerInfo(transformerInfo, securitySession);
				
				request.setAttribute("infoMsgs", "Transformer with name '" + transformerInfo.getName() + "' has been successfully updated.");
				request.setAttribute("page", "details");
				request.setAttribute("transformer_id", transformerId);
				request.setAttribute("info_after_save",transformerInfo);
				request.setAttribute("is_System_Transformer", transformerInfo.isSystemTransformer());
			}
			catch (BaseTeamsException e)
			{
				log.error(e);
				action = "error";
				// When the service throws, transformerInfo still holds the object copied from the
				// form, so the messages quote what the user entered.
				if (e.getErrorCode().getCode() == ErrorCode.TRANSFORMATIONS.ERROR_IN_INSTANTIATION_OF_TRANSFORMER_CLASS.getCode()) 
				{
					request.setAttribute("errMsgs", "Unable to register class : '" + transformerInfo.getImplementationClass() + "'. Please register a valid implementation class.");
				}
				else if (e.getErrorCode().getCode() == ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_TRANSFORMER_NAME.getCode()) 
				{
					request.setAttribute("errMsgs", "Transformer Name : '" + transformerInfo.getName() + "' already exists. Please provide another name.");
				}
				else 
				{
					request.setAttribute("errMsgs", "Unable to update transformer  '" + transformerInfo.getName() + "'.");
				}
			}
		}
		else
		{
			try 
			{
				populateTransformerInfo(transformerInfo,transformerDetailsForm );
				// A transformer added through this path is never marked as a system transformer.
				transformerInfo.setSystemTransformer(false);
				transformerInfo = TransformerServices.getInstance().addTransformerInfo(transformerInfo, securitySession);
				request.setAttribute("infoMsgs", "Transformer with name '" + transformerInfo.getName() + "' has been successfully added.");
				request.setAttribute("page", "details");
				request.setAttribute("info_after_save",transformerInfo);
				request.setAttribute("is_System_Transformer", false);
			}
			catch (BaseTeamsException e)
			{
				log.error(e);
				action = "error";
				if (e.getErrorCode().getCode() == ErrorCode.TRANSFORMATIONS.ERROR_IN_INSTANTIATION_OF_TRANSFORMER_CLASS.getCode()) 
				{
					request.setAttribute("errMsgs", "Unable to register class : '" + transformerInfo.getImplementationClass() + "'. Please register a valid implementation class.");
				}
				else if (e.getErrorCode().getCode() == ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_TRANSFORMER_NAME.getCode()) 
				{
					request.setAttribute("errMsgs", "Transformer Name : '" + transformerInfo.getName() + "' already exists. Please provide another name.");
				}
				else if (e.getErrorCode().getCode() == ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_TRANSFORMER_ID.getCode()) 
				{
					request.setAttribute("errMsgs", "Transformer Id : '" + transformerInfo.getId() + "' already exists. Please provide another id.");
				}
				else 
				{
					request.setAttribute("errMsgs", "Unable to add a new transformer.");
				}
				// Set only when adding fails, letting the page tell a failed add apart from a
				// failed update.
				request.setAttribute("addfailed", true);
			}
		}
		// Runs on success and failure alike; the id comes from populateTransformerInfo or from the
		// service result, so it is set whenever the helper completed.
		request.setAttribute("transformer_id", transformerInfo.getId().asString());
		
		
		// Built from the context path so the link stays correct wherever the application is
		// deployed.
		String backLink = request.getContextPath() +  "/do/TransformerList";
		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", "Back to Transformers");
		log.trace("<<SaveNewOrUpdateTransformerAction");
		
		return action;
		
	}
	
	/**
	 * Copies the form into transInfo, trimming the id, name, description, working directory and
	 * implementation class, so none of those may be null on the form; executable, type and the
	 * import, export, export-job and named-location flags are copied unchanged, the public flag
	 * comes from isEnabled, and the system flag is left to the caller.
	 */
	private void populateTransformerInfo(TransformerInfo transInfo, TransformerDetailsForm form) 
	{

		transInfo.setId(new TeamsIdentifier(form.getTransformerId().trim()));
		transInfo.setName(form.getName().trim());
		transInfo.setDescription(form.getDescription().trim());
		transInfo.setExecutable(form.getExecutable());
		transInfo.setTransformerType(form.getTransformerType());		
		transInfo.setWorkingDir(form.getWorkingDir().trim());
		
		transInfo.setImplementationClass(form.getImplementationClass().trim());
		
		transInfo.setImportTransformer(form.getIsImport());	
		transInfo.setExportJobTransformer(form.getIsExportJobTransformer());	
		transInfo.setExportTransformer(form.getIsExport());	
		
		transInfo.setNamedLocationTransformer(form.getNamedLocationTransformer());
		transInfo.setPublic(form.isEnabled());
	}
		
	@Override
	public TransformerDetailsForm getModel() {
		return this.transformerDetailsForm;
	}
	public TransformerDetailsForm getTransformerDetailsForm() {
		return transformerDetailsForm;
	}

}
