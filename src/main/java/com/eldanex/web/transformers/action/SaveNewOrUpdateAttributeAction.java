/*
 * Handles one submission of the transformer attribute form: after a MANAGE_TRANSFORMERS permission
 * check, execute either updates an existing transformer argument ("edit" mode) or adds a new one
 * ("new" mode), and throws for any other request. In both modes populateTransformerArguments
 * copies the form object (the field handed out by getModel) onto the argument, TransformerServices
 * saves it, and the submitted select-list values are then saved in one
 * addOrUpdateTransformerArgumentValues call. The transformer's arguments are then re-read, sorted
 * by argument number, and passed back with messages as request attributes. A caught service
 * failure still ends on the same "success" path.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ArgumentDataType;
import com.eldanex.transformer.ArgumentDisplay;
import com.eldanex.transformer.ArgumentOptionType;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerArgumentSortOptions;
import com.eldanex.transformer.TransformerArgumentValue;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.transformers.form.TransformerAttributeDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.common.SortOrder;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveNewOrUpdateAttributeAction extends BaseAbstractAction{
	
	private static final long serialVersionUID = 1340519616309431336L;
	private static final Log log = LogFactory.getLog(SaveNewOrUpdateAttributeAction.class);
	/**
	 * One form instance per action object; execute never reads it directly but hands it to
	 * populateTransformerArguments.
	 */
	private TransformerAttributeDetailsForm transformerAttributeDetailsForm = new TransformerAttributeDetailsForm();
	
	
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>SaveNewOrUpdateAttributeAction");
		// Never changed, so every normal return is "success", including after a caught failure;
		// only the permission check returns another view.
		String action = "success";
		// The permission check runs before any parameter is read or any service is called.
		if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return "access_denied";
		}
		String transformerId = request.getParameter("transformer_id");
		String attributeId = request.getParameter("attribute_id");
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		request.setAttribute("is_System_Transformer", isSystemTransformer.equals("true"));
		String mode = request.getParameter("mode");
		String selectListValuesForDeletion = request.getParameter("deletedValues");
		// A missing deletedValues becomes an empty string, so the blank check in edit mode skips
		// deletions.
		selectListValuesForDeletion = (selectListValuesForDeletion!=null)?selectListValuesForDeletion.trim():"";
	
		// Names and values are paired by position: dropDownName[i] goes with dropDownValue[i], and
		// likewise for the update arrays; only edit mode reads the update pair.
		String[] dropDownNames = (String[])request.getParameterValues("dropDownName");
		String[] dropDownValues = (String[])request.getParameterValues("dropDownValue");
		String[] dropDownNamesUpdate = (String[])request.getParameterValues("dropDownUpdateName");
		String[] dropDownValuesUpdate =(String[])request.getParameterValues("dropDownUpdateValues");
		
		TransformerArgument transformerArgument = new TransformerArgument();
		TransformerInfo transformerInfo = null;
		List<TransformerArgument> listOfTransformerAttributes = null;
		List<TransformerArgumentValue> transformerArgumentValues = new ArrayList<TransformerArgumentValue> ();
		TransformerServices transformerServices = TransformerServices.getInstance();
		
		// Edit needs mode, attribute_id and transformer_id all non-blank; the "new" branch needs
		// only mode and transformer_id.
		if(StringUtils.isNotBlank(mode) && StringUtils.equals(mode, "edit") &&
				StringUtils.isNotBlank(attributeId) && StringUtils.isNotBlank(transformerId)){
			try{
				TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(
						TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ARGUMENT_ID,
						new TeamsNumberIdentifier(Long.parseLong(attributeId)), null);

				// Fetching by argument ID first keeps the stored fields that the form does not
				// set; get(0) on an empty result throws IndexOutOfBoundsException, which the catch
				// below handles.
				transformerArgument = (TransformerArgument)transformerServices.retrieveTransformerArgumentByCriteria(
								transformerArgumentCriteria, securitySession).get(0);
				transformerId = transformerId.trim();
				// Form values overwrite the fetched fields before the transformer ID from the
				// request is set and the argument is saved.
				populateTransformerArguments(transformerArgument,transformerAttributeDetailsForm, securitySession);
				transformerArgument.setTransformerID(new TeamsIdentifier(transformerId));
				
				//Updating arguments values
				transformerArgument = transformerServices.updateTransformerArgument(transformerArgument, securitySession);
				// The name comes from the argument returned by the update call, not the one that
				// was sent.
				request.setAttribute("infoMsgs", "Updated the transformer attributes for : '"+transformerArgument.getName()+"' .");
				
				transformerInfo = transformerServices.retrieveTransformerInfoById(new TeamsIdentifier(transformerId), 
						securitySession);
				//Updated argument values are retrieved
				List<TeamsIdentifier> listOfTransformerIds = new ArrayList<TeamsIdentifier>();
				listOfTransformerIds.add(new TeamsIdentifier(transformerId));
				// Arguments are re-read sorted by argument number, ascending, so the page lists
				// them in that order.
				List<TransformerArgumentSortOptions> sortOptions = new ArrayList<TransformerArgumentSortOptions> (
						Arrays.asList(new TransformerArgumentSortOptions(
						TransformerArgumentSortOptions.SORT_BY.ARGUMENT_NUMBER, SortOrder.ASCENDING)));
				transformerArgumentCriteria = new TransformerArgumentCriteria(
						TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID,
						new TeamsIdentifier(transformerId), sortOptions);
				
				listOfTransformerAttributes = transformerServices.retrieveTransformerArgumentByCriteria(
						transformerArgumentCriteria, securitySession);
						
				//selectListValuesForDeletion	
				if(StringUtils.isNotBlank(selectListValuesForDeletion)){
					// Split at | and the spaces around it, so "x | y" issues two deletes and a space
					// inside a name stays. Deletions are sent before the adds and updates below.
					String[] selectListValueArray = selectListValuesForDeletion.split("\\s*\\|\\s*");
					for(String selectListValue : selectListValueArray){
						// Each value is deleted by the transformer and argument IDs of the updated
						// argument plus the value's text.
						transformerServices.deleteTransformerArgumentValue(transformerArgument.getTransformerID(), 
								transformerArgument.getId(), selectListValue, securitySession);
					}
				}
			
				//Update SelectListArguments
				TransformerArgumentValue transformerArgumentValue = null;
				
				//Construcitng List of TransformerArgumentValue instances to be added
				if(dropDownNamesUpdate != null && dropDownValuesUpdate != null ){
					// Starting at -1 and incrementing first keeps i equal to the index of the
					// current name, so dropDownValuesUpdate[i] is its paired value; a shorter
					// values array throws an ArrayIndexOutOfBoundsException, which is an
					// IndexOutOfBoundsException and lands in the catch below.
					int i= -1;
					for(String dropDownNameUpdate : dropDownNamesUpdate){
						i++;
						if(StringUtils.isNotBlank(dropDownNameUpdate)){
						// The assignment inside add keeps a reference to the new value, so the
						// legacy ID set on the next line reaches the object already in the list.
						transformerArgumentValues.add(transformerArgumentValue = 
								new TransformerArgumentValue(transformerArgument.getTransformerID(), 
										transformerArgument.getId(),
										dropDownNameUpdate, dropDownValuesUpdate[i]));
							transformerArgumentValue.setLegacyTransformerId(transformerArgument.getLegacyTransformerId());
						}
					}
				}
				
				
				//Construcitng List of TransformerArgumentValue instances to be added
				if(dropDownNames != null && dropDownValues != null ){
					int i= -1;
					for(String dropDownName : dropDownNames){
						i++;
						if(StringUtils.isNotBlank(dropDownName)){
						// Newly entered values are appended after the edited ones, so both kinds
						// go to the service in a single addOrUpdate call; blank names are skipped
						// with their values.
						transformerArgumentValues.add(transformerArgumentValue = 
								new TransformerArgumentValue(transformerArgument.getTransformerID(), 
										transformerArgument.getId(),
										dropDownName, dropDownValues[i]));
							transformerArgumentValue.setLegacyTransformerId(transformerArgument.getLegacyTransformerId());
						}
					}
				}
				
				
				//For adding select list values adding values list is not empty
				if(transformerArgumentValues.size() > 0)
					transformerServices.addOrUpdateTransformerArgumentValues(transformerArgumentValues, securitySession);

			}catch(BaseTeamsException | IndexOutOfBoundsException e){
				// A service error or an empty lookup is caught here. After it, processing falls through to
				// the success path, and info_after_save may be null if the failure came before the
				// argument list was fetched.
				log.error(e);
				request.setAttribute("errMsgs", e.getMessage());
				// The second setAttribute replaces the exception text with the fixed message, so
				// only that message reaches the page.
				request.setAttribute("errMsgs", "Unable to update transformer attributes for '"+transformerId+"'.");
			}
			
		}else if(StringUtils.isNotBlank(mode) && StringUtils.equals(mode, "new") &&
				StringUtils.isNotBlank(transformerId)){
			//This code is for adding new Transformer Attribute
			try{
				// The trimmed ID is used for every lookup below and for the transformer_id
				// attribute set after the branch.
				transformerId = transformerId.trim();
				transformerInfo = transformerServices.retrieveTransformerInfoById(new TeamsIdentifier(transformerId), 
						securitySession);
				populateTransformerArguments(transformerArgument,transformerAttributeDetailsForm, securitySession);
				// The transformer's legacy ID is copied onto the argument so that each select-list
				// value created below can take it from there.
				transformerArgument.setLegacyTransformerId(new TeamsNumberIdentifier(new Long(
						transformerInfo.getLegacyId())));
				transformerArgument.setTransformerID(new TeamsIdentifier(transformerId));
				
				// The returned identifier is the new argument's ID; the select-list values below
				// are linked to it through asLong().
				TeamsNumberIdentifier newTransformerAttribute = transformerServices.addTransformerArgument(transformerArgument, securitySession);
				request.setAttribute("infoMsgs","Transformer attributes '"+transformerArgument.getName()+"' has been successfully added");
				//Updated argument values are retrieved
				transformerInfo = transformerServices.retrieveTransformerInfoById(new TeamsIdentifier(transformerId), 
						securitySession);
				List<TransformerArgumentSortOptions> sortOptions = new ArrayList<TransformerArgumentSortOptions> (
						Arrays.asList(new TransformerArgumentSortOptions(
						TransformerArgumentSortOptions.SORT_BY.ARGUMENT_NUMBER, SortOrder.ASCENDING)));
				TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(
						TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID,
						new TeamsIdentifier(transformerId), sortOptions);
				
				listOfTransformerAttributes = transformerServices.retrieveTransformerArgumentByCriteria(
						transformerArgumentCriteria, securitySession);
				
				//Update SelectListArguments
				TransformerArgumentValue transformerArgumentValue = null;
				//Construcitng List of TransformerArgumentValue instances to be added
				if(dropDownNames != null && dropDownValues != null ){
					int i= -1;
					for(String dropDownName : dropDownNames){
						i++;
						if(StringUtils.isNotBlank(dropDownName)){
						transformerArgumentValues.add(transformerArgumentValue = 
								new TransformerArgumentValue(transformerId, newTransformerAttribute.asLong(),
										dropDownName, dropDownValues[i]));
							// Values are built from the trimmed request ID and the new argument's
							// ID rather than from getters on transformerArgument.
							transformerArgumentValue.setLegacyTransformerId(transformerArgument.getLegacyTransformerId());
						}
					}
				}
				//For adding select list values adding values list is not empty
				if(transformerArgumentValues.size() > 0)
					transformerServices.addOrUpdateTransformerArgumentValues(transformerArgumentValues, securitySession);
				
			}catch(BaseTeamsException e){
				// Only BaseTeamsException is caught in this mode, so an index error from a values
				// array shorter than its names array leaves execute uncaught.
				log.error(e);
				request.setAttribute("errMsgs", e.getMessage());
				request.setAttribute("transformer_id", transformerId);
				// As in edit mode, this fixed message replaces the exception text set two lines
				// above.
				request.setAttribute("errMsgs", "Unable to add a new transformer attribute.");
			}
			
		}else{
			//if transformerid, mode or attribute id is blank then throw exception
			request.setAttribute("errMsgs", "Unable to save transformer attributes.");
			// Reached when mode is blank, is neither "edit" nor "new", or lacks an ID that mode
			// needs; errMsgs is set before the exception leaves execute.
			throw new BaseTeamsException("errMsgs","Unable to Save Transformer Attributes");
		}
		// Runs after both modes, whether they succeeded or caught a failure.
		request.setAttribute("transformer_id", transformerId);
		request.setAttribute("page", "attributes");
		
		//Data to be send on back to display attribute data
		request.setAttribute("info_after_save", listOfTransformerAttributes);
		// The back link is built from the request's context path, so it points to the transformer
		// list within the same web application.
		String backLink = request.getContextPath() + "/do/TransformerList";
		request.setAttribute("backLink",backLink );
		request.setAttribute("backLinkTitle","Back to Transformers");
		
		log.trace(">>SaveNewOrUpdateAttributeAction");
		return action;
	}
	
	private void populateTransformerArguments(TransformerArgument transArg, 
			TransformerAttributeDetailsForm form, SecuritySession session) throws BaseTeamsException{

		// Data types come from this fixed two-entry map, not from the service; a form data type
		// other than 1 or 2 gives the argument a null data type.
		Map<Long, ArgumentDataType> mapOfIdAndArgumentDataType = new HashMap<Long, ArgumentDataType>();
		mapOfIdAndArgumentDataType.put(1l, new ArgumentDataType(1l, "NUMERIC", null));
		mapOfIdAndArgumentDataType.put(2l, new ArgumentDataType(2l, "CHARACTER", null));
	
		Map<Long, ArgumentOptionType> mapOfIdAndArgumentOptionType = null;
		Map<Long, ArgumentDisplay> mapOfIdAndArgumentDisplay = null;
		
		TransformerServices transformerServices = TransformerServices.getInstance();
		try{
		//All Argument option type
			mapOfIdAndArgumentOptionType = transformerServices.retrieveAllArgumentOptionTypes(session);
			//All Argument display
			mapOfIdAndArgumentDisplay = transformerServices.retrieveAllArgumentDisplayModes(session);
		}catch(BaseTeamsException e){
			// A failed lookup is logged and passed on to the caller's catch, as the maps would be null below.
			log.error(e);
			throw e;
		}
		//Populating argument 
		transArg.setName(form.getName().trim());
		// Text fields are stored trimmed.
		transArg.setDescription(form.getDescription().trim());
		transArg.setDefaultValue(form.getDefaultValue().trim());
		transArg.setArgumentOption(form.getArgumentOption().trim());
		transArg.setDataType(mapOfIdAndArgumentDataType.get(form.getArgumentDataType()));
		// When the form gives no option type, ID 4 is looked up; an ID not in the service's map
		// yields null.
		transArg.setOptionType(mapOfIdAndArgumentOptionType.
				get((form.getArgumentOptionType()== null)?4l:form.getArgumentOptionType()));
		transArg.setDisplay(mapOfIdAndArgumentDisplay.get(form.getArgumentDisplay()));
		// A null Required value is stored as false.
		transArg.setRequired((form.getRequired() != null && form.getRequired())?Boolean.TRUE:Boolean.FALSE);
		}


	@Override
	public TransformerAttributeDetailsForm getModel() {
		// This is the object execute passes to populateTransformerArguments, so whatever fills it
		// supplies the argument's fields.
		return transformerAttributeDetailsForm;
	}
}
