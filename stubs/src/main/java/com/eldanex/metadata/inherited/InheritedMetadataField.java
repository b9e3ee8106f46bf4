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

	/** How far down the folder tree a folder type's field is inherited. */
	public enum InheritanceType {
		ONE_LEVEL, ALL_LEVELS
	}

	private InheritanceType inheritanceType;
	private final TeamsIdentifier fieldId;
	private final ModelCategoryMapId modelCategoryMapId;
	private final TeamsIdentifier containerTypeId;

	public InheritedMetadataField(TeamsIdentifier fieldId, String modelId, TeamsIdentifier containerTypeId) {
		this.fieldId = fieldId;
		this.modelCategoryMapId = new ModelCategoryMapId(modelId);
		this.containerTypeId = containerTypeId;
	}

	public InheritedMetadataField(TeamsIdentifier fieldId, String modelId, TeamsIdentifier containerTypeId, InheritanceType inheritanceType) {
		this(fieldId, modelId, containerTypeId);
		this.inheritanceType = inheritanceType;
	}

	public InheritanceType getInheritanceTypeEnum() {
		return inheritanceType;
	}

	/** The field (by id) that is inherited. */
	public com.eldanex.metadata.MetadataCategoryFieldMap getCategoryFieldMapId() {
		com.eldanex.metadata.MetadataCategoryFieldMap map = new com.eldanex.metadata.MetadataCategoryFieldMap();
		map.setFieldId(fieldId.asString());
		return map;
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
