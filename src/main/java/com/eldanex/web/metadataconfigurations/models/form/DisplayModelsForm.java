package com.eldanex.web.metadataconfigurations.models.form;

import com.eldanex.metadata.MetadataModel;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
* DisplayModelsForm
*/
public class DisplayModelsForm extends BaseActionForm 
{
	private static final Log log = LogFactory.getLog(DisplayModelsForm.class);
	
	/**
	 * Sort field and order stay null until set; no default is applied here.
	 */
	private MetadataModel[] _metadataModels;
	
	// Stores the permissions of all the models (Key - modelId, Value - Permission (true or false))	
	private Map<String, Boolean> _modelPermissionsMap;
	
	private String _modelsSortBy;
	private String _modelsSortOrder;
	
	public MetadataModel[] getMetadataModels() {
		return _metadataModels;
	}
	
	public void setMetadataModels(MetadataModel[] metadataModels) {
		_metadataModels = metadataModels;
	}

	public Map<String, Boolean> getModelPermissions() {
		return _modelPermissionsMap;
	}

	public void setModelPermissions(Map<String, Boolean> modelPermissionsMap) {
		_modelPermissionsMap = modelPermissionsMap;
	}

	public String getModelsSortBy() {
		return _modelsSortBy;
	}

	public void setModelsSortBy(String modelsSortBy) {
		_modelsSortBy = modelsSortBy;
	}
	
	public String getModelsSortOrder() {
		return _modelsSortOrder;
	}

	public void setModelsSortOrder(String modelsSortOrder) {
		_modelsSortOrder = modelsSortOrder;
	}
	
	/**
	 * Returns whether the model is editable; true when no permission is stored for it.
	 * 
	 * @param modelId
	 * @return
	 */
	public boolean isModelEditable(String modelId) 
	{
		boolean value = true;
		
		// A null modelId or an id absent from the map yields true. The map must be set first
		// whenever modelId is non-null, since it is read without a null check.
		if (modelId != null && _modelPermissionsMap.get(modelId) != null) {
			value = (_modelPermissionsMap.get(modelId)).booleanValue();
		}

		return value;
	}
}
