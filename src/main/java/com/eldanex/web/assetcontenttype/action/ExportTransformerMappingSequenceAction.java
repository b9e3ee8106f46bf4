/*
 * Moves one export transformer mapping of a content type before or after another. It then reloads
 * the content type and its mappings into the form so the detail view shows the new order. The
 * contenttype, source, target and position parameters must all be non-blank; otherwise only an
 * error message is set. Every permitted request returns success, and failures are reported through
 * errMsgs.
 */
package com.eldanex.web.assetcontenttype.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ContentTypeTransformerDetails;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.assetcontenttype.ContentTypeConfigurationConstant;
import com.eldanex.web.assetcontenttype.form.ContentTypesForm;
import com.privoza.servlet.common.Common;
import com.weldero.common.SequencePosition;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sequences the transformer based on given position
 */
@SuppressWarnings("nls")
public class ExportTransformerMappingSequenceAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(ExportTransformerMappingSequenceAction.class);

	private ContentTypesForm contentTypesForm = new ContentTypesForm();

	public ExportTransformerMappingSequenceAction() {
		super();
	}
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>ExportTransformerMappingSequenceAction");
		String action = "success";
		if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		
		String contentType = request.getParameter(ContentTypeConfigurationConstant.CONTENT_TYPE);
		String sourceId = request.getParameter(ContentTypeConfigurationConstant.SEQUENCE_SOURCE);
		String targetId = request.getParameter(ContentTypeConfigurationConstant.SEQUENCE_TARGET);
		String relPosition = request.getParameter(ContentTypeConfigurationConstant.SEQUENCE_POSITION);
		
		ContentTypeTransformerDetails source = null;
		ContentTypeTransformerDetails target = null;
		SequencePosition position = null;
		Boolean isSuccess = Boolean.FALSE;
		
		boolean canSequence = StringUtils.isNotBlank(contentType) &&
								StringUtils.isNotBlank(sourceId) &&
								StringUtils.isNotBlank(targetId) &&
								StringUtils.isNotBlank(relPosition) ;
		
		if(canSequence){
			try{
				// Both details name only the content type and the transformer id, with a sequence
				// index of 0; the move itself is given by the target and the position.
				source = new ContentTypeTransformerDetails(contentType, sourceId,0);
				target = new ContentTypeTransformerDetails(contentType, targetId,0);
				// The match against AFTER's value ignores case, and every other non-blank value
				// falls back to BEFORE, so "after" gives AFTER while "above" gives BEFORE.
				position = (SequencePosition.AFTER.getValue().equalsIgnoreCase(relPosition)) ? SequencePosition.AFTER : SequencePosition.BEFORE;
				isSuccess = TransformerServices.getInstance().updateExportTransformerMappingSequence(source,target,position, securitySession);
				// A false result only sets errMsgs, and the reload below still runs so the page
				// shows the current order.
				if(!isSuccess){
					request.setAttribute("errMsgs", "Unable to sequence transformers .");					
				}
				//after sequencing, reloading the content type detail with its transformers
				AssetContentType contentTypeInfo = ContentServices.getInstance().retrieveAssetContentType(contentType, securitySession);
				List<TransformerInfo> transformerList = TransformerServices.getInstance().retrieveAllExportTransformersMappingsByContentType(contentType, securitySession);			
				// The form is filled only when both lookups return non-null; an empty mapping list
				// still counts and is set on the form.
				if(contentTypeInfo!=null && transformerList!=null ){
					request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE_DETAIL, contentTypeInfo);
					contentTypesForm.setCode(contentTypeInfo.getCode());
					contentTypesForm.setName(contentTypeInfo.getName());
					contentTypesForm.setDescription(contentTypeInfo.getDescription());
					contentTypesForm.setTransformerMappings(transformerList);
				}
			}catch(BaseTeamsException e){
				// A BaseTeamsException from the update or from either reload skips the rest of the
				// try, leaving the form's details unset.
				request.setAttribute("errMsgs", "Unable to sequence transformers .");
			}
		}
		else{
			request.setAttribute("errMsgs", "Invalid data being sent .");
		}
		
		// The raw parameter is echoed back, so this attribute is null when contenttype was not
		// sent.
		request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE,contentType);	
		
		log.trace("<<ExportTransformerMappingSequenceAction");
		return action;
	}

	@Override
	public ContentTypesForm getModel() {
		return this.contentTypesForm;
	}

	public ContentTypesForm getContentTypesForm() {
		return contentTypesForm;
	}

	public void setContentTypesForm(ContentTypesForm contentTypesForm) {
		this.contentTypesForm = contentTypesForm;
	}

}
