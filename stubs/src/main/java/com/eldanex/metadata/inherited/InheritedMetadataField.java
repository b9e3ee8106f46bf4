package com.eldanex.metadata.inherited;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: a metadata field that a folder type inherits through a model. */
public class InheritedMetadataField implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The model and field group the field is inherited through. */
	public static class ModelCategoryMapId implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String modelId;

		public ModelCategoryMapId(String modelId) {
			this.modelId = modelId;
		}

		public String getModelId() {
			return modelId;
		}
	}

	private final TeamsIdentifier fieldId;
	private final ModelCategoryMapId modelCategoryMapId;
	private final TeamsIdentifier containerTypeId;

	public InheritedMetadataField(TeamsIdentifier fieldId, String modelId, TeamsIdentifier containerTypeId) {
		this.fieldId = fieldId;
		this.modelCategoryMapId = new ModelCategoryMapId(modelId);
		this.containerTypeId = containerTypeId;
	}

	public TeamsIdentifier getFieldId() {
		return fieldId;
	}

	public ModelCategoryMapId getModelCategoryMapId() {
		return modelCategoryMapId;
	}

	public TeamsIdentifier getContainerTypeId() {
		return containerTypeId;
	}
}
