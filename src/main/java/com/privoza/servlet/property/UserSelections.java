package com.privoza.servlet.property;

import com.privoza.servlet.security.EditPolicyMemberUserSelection;

import java.io.Serializable;
import java.util.Vector;

import ttsg_teams.common.xdr.IdName;

/**
 * What the user chose and entered in the legacy property pages (session attribute
 * USER_SELECTIONS): the model, the groups, fields and meta tables shown, the scalar values
 * (field id and value as IdName(value, fieldId)) and the tabular values.
 */
public class UserSelections implements Serializable {

	private static final long serialVersionUID = 1L;

	private int modelId = -1, preferredModelId = -1, metaTableSize;
	private String name, selectedTerm;
	private IdName[] basicScalars;
	private TablePosition[] basicTables;
	private int[] selectedGroups, selectedMetaTables, selectedFields;
	private EditPolicyMemberUserSelection securitySelection;

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public boolean isModelIdSet() {
		return modelId != -1;
	}

	public int getPreferredModelId() {
		return preferredModelId;
	}

	public void setPreferredModelId(int preferredModelId) {
		this.preferredModelId = preferredModelId;
	}

	public int getMetaTableSize() {
		return metaTableSize;
	}

	public void setMetaTableSize(int metaTableSize) {
		this.metaTableSize = metaTableSize;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSelectedTerm() {
		return selectedTerm;
	}

	public void setSelectedTerm(String selectedTerm) {
		this.selectedTerm = selectedTerm;
	}

	public IdName[] getBasicScalars() {
		return basicScalars;
	}

	public void setBasicScalars(IdName[] basicScalars) {
		this.basicScalars = basicScalars;
	}

	public TablePosition[] getBasicTables() {
		return basicTables;
	}

	public void setBasicTable(TablePosition[] basicTables) {
		this.basicTables = basicTables;
	}

	public EditPolicyMemberUserSelection getSecuritySelection() {
		return securitySelection;
	}

	public void setSecuritySelection(EditPolicyMemberUserSelection securitySelection) {
		this.securitySelection = securitySelection;
	}

	public int[] getSelectedGroups() {
		return selectedGroups;
	}

	public void setSelectedGroups(int[] selectedGroups) {
		this.selectedGroups = selectedGroups;
	}

	public int[] getSelectedMetaTables() {
		return selectedMetaTables;
	}

	public void setSelectedMetaTables(int[] selectedMetaTables) {
		this.selectedMetaTables = selectedMetaTables;
	}

	public int[] getSelectedFields() {
		return selectedFields;
	}

	public void setSelectedFields(int[] selectedFields) {
		this.selectedFields = selectedFields;
	}

	/** Rows of the meta table whose fields are given: the highest row entered for them plus one, at least the preferred size. */
	public int getNumOfMetaTableRows(Vector fields) {
		int rows = metaTableSize;
		if (basicTables != null) {
			for (TablePosition position : basicTables) {
				for (Object field : fields) {
					if (((ttsg_teams.fielded.data.Field) field).getId() == position.getPromptId()) rows = Math.max(rows, position.getRowId() + 1);
				}
			}
		}
		return rows;
	}

	/** The value entered for the field at the row and column (sub-sequence), or null. */
	public String getBasicTableValueForKey(int fieldId, int row, int column) {
		if (basicTables != null) {
			for (TablePosition position : basicTables) {
				if (position.getPromptId() == fieldId && position.getRowId() == row && position.getColumnId() == column) return position.getValue();
			}
		}
		return null;
	}
}
