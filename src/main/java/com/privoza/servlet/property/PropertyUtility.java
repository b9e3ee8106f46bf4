/*
 * Static helpers for property editing screens: deciding which metadata categories to show, finding
 * required groups and fields, choosing scalar and tabular field sets, building HTML table models
 * for tabular metadata, and checking that required values were entered. Most methods treat a field
 * as required when its input is required or its database column is not nullable; for tabular
 * fields the `REQUIRED_FIELD_VALIDATION_DISABLED` preference switches to a stricter test. The
 * filter methods build a Vector, use `isFieldAlreadySelected` to avoid adding an id twice and
 * `selectSiblings` to add a whole meta table at once. `createHTMLTableModel` and
 * `performRequiredFieldValidation` both read values from `UserSelections`. The class keeps no
 * mutable state, so its methods can be called in any order.
 */
package com.privoza.servlet.property;

import com.eldanex.common.prefs.Preferences;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.FieldValidation;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.table.Column;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;
import com.privoza.servlet.common.table.HtmlTableCell;
import com.privoza.servlet.edit.PropertyEditServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.common.TeamsString;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.Category;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.fielded.data.LookupValue;
import ttsg_teams.uoi.engine.UoiTabularMetaValue;

/**
 * Has only static methods; the logger is its only field.
 */
public class PropertyUtility {

	/** Logger for this class. */
	private static final Log log = LogFactory.getLog(PropertyUtility.class);

	/**
	 * Hides an "...Attributes" category whose upper-cased name does not start with the content
	 * type. For example, content type "DOCUMENT" keeps "Document Attributes" but hides "Image
	 * Attributes". Only the category name is upper-cased, so the content type must already be in
	 * upper case to match. Categories whose names do not end in "Attributes" are never hidden.
	 */
	public static boolean isHiddenCategory(String categoryName,
			String contentType) {
		boolean hide = false;
		// A null category name or content type leaves `hide` false, so the category is shown.
		if ((contentType != null) && (categoryName != null)) {
			if (contentType.equals("SHORTCUT")) {
				// Never hide a category if the content type is shortcut
			} else if (categoryName.endsWith("Attributes")) {
				// For BITMAP content, a category that starts with either IMAGE or BITMAP counts as
				// matching.
				String upperCatName = categoryName.toUpperCase();
				if (contentType.equals("BITMAP")) {
					hide = ((!upperCatName.startsWith("IMAGE")) && (!upperCatName
							.startsWith("BITMAP")));
				} else {
					hide = (!upperCatName.startsWith(contentType));
				}
			}
		}
		return hide;
	}

	/**
	 * Scans the editable fields that `LegacyDataCache` returns for the model and group. It stops
	 * at the first field that needs input or has a non-nullable column. An empty list yields
	 * false.
	 */
	public static boolean doesGroupContainsRequiredFields(
			SecuritySession session, int modelId, int groupId)
			throws TeamsException {

		List fieldIdList = LegacyDataCache.getEditableFields(modelId, groupId,
				session);
		boolean debug = log.isDebugEnabled();

		for (int i = 0; i < fieldIdList.size(); i++) {
			Field editableField = (Field ) fieldIdList.get(i);
			if (debug) {
				log.debug("Field Id (Prop): " + fieldIdList.get(i));
				log.debug("Field Required:"
						+ (editableField.isInputRequired() || !editableField
								.isDBColumnNullable()));
			}
			// This required test matches the one in `getGroupsRequiredFields`, so both methods
			// agree on which groups hold required fields.
			if (editableField.isInputRequired()
					|| !editableField.isDBColumnNullable()) {
				//at least one required field; get out of here
				log.debug("Field id required");
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Keeps the categories that hold at least one required field, in input order, with one cache
	 * lookup per category. Returns null rather than an empty array when no category qualifies.
	 */
	public static IdName[] getGroupsContainingRequiredFields(SecuritySession session,
			int modelId, IdName[] categories) throws TeamsException {
		Vector requiredGroups = new Vector();
		IdName[] requiredGroupArray = null;
		for (int i = 0; i < categories.length; i++) {
			if (doesGroupContainsRequiredFields(session, modelId, categories[i]
					.getId())) {
				requiredGroups.addElement(categories[i]);
			}
		}

		// The array is only created when something matched, which is why callers can get null
		// here.
		if (requiredGroups.size() > 0) {
			requiredGroupArray = new IdName[requiredGroups.size()];
			requiredGroups.copyInto(requiredGroupArray);
		}
		return requiredGroupArray;
	}

	/**
	 * Collects the required editable fields of one group, in cache order.
	 */
	public static Field[] getGroupsRequiredFields(SecuritySession session,
			int modelId, int groupId) throws TeamsException {
		Vector fields = new Vector();
		Field[] fieldArray = null;
		Vector fieldIdList = LegacyDataCache.getEditableFields(modelId, groupId,
				session);
		for (int i = 0; i < fieldIdList.size(); i++) {
			Field editableField = (Field ) fieldIdList.get(i);
			if (editableField.isInputRequired()
					|| !editableField.isDBColumnNullable()) {
				fields.addElement(editableField);
			}
		}
		// The array is created before the size check, so a group with no required fields gives an
		// empty array rather than null.
		fieldArray = new Field[fields.size()];
		if (fields.size() > 0) {
			fieldArray = new Field[fields.size()];
			fields.copyInto(fieldArray);
		}
		return fieldArray;
	}

	/**
	 * Maps each group's `IdName` to its required fields. Because `getGroupsRequiredFields` returns
	 * an array even when it is empty, every group ends up in the table, possibly with an empty
	 * array.
	 */
	public static Hashtable getGroupsAndRequiredFields(SecuritySession session,
			int modelId, IdName[] groups) throws TeamsException {
		Hashtable groupsFields = new Hashtable();
		for (int i = 0; i < groups.length; i++) {
			Field[] fields = getGroupsRequiredFields(session, modelId, groups[i]
					.getId());
			if (fields != null) {
				groupsFields.put(groups[i], fields);
			}
		}

		return groupsFields;
	}

	/**
	 * Appends to `firstArray` those values of `secondArray` that it does not contain. Each value
	 * of the second array is checked only against the first array, so repeats inside the second
	 * array stay. For example, {1,2} and {2,3,3} give {1,2,3,3}.
	 */
	public static int[] getUnion(int[] firstArray, int[] secondArray) {
		int i, j;
		Vector list = new Vector();
		int[] array = null;
		if ((firstArray != null) && (firstArray.length > 0)) {
			// When one side is null or empty, the other array itself is returned rather than a
			// copy. When both are empty, the result is null.
			if ((secondArray == null) || (secondArray.length <= 0)) {
				return firstArray;
			} else {
				for (i = 0; i < secondArray.length; i++) {
					boolean isPresent = false;
					for (j = 0; j < firstArray.length; j++) {
						if (secondArray[i] == firstArray[j]) {
							isPresent = true;
							break;
						}
					}
					if (!isPresent)
						list.addElement(new Integer(secondArray[i]));
				}
				// The first array's order is kept, and the new values follow in the order they
				// appeared in the second array.
				array = new int[firstArray.length + list.size()];
				for (j = 0; j < firstArray.length; j++) {
					array[j] = firstArray[j];
				}
				for (i = 0; i < list.size(); i++) {
					array[firstArray.length + i] = ((Integer) list.get(i))
							.intValue();
				}
			}
		} else if ((secondArray != null) && (secondArray.length > 0)) {
			return secondArray;
		}
		return array;
	}

	/**
	 * Resolves each id to the category's name and id using the full category list from
	 * `LegacyDataCache`. The result has the same length and order as `groupIds`.
	 */
	public static IdName[] getGroupIdName(SecuritySession session,
			int[] groupIds) throws TeamsException {
		Category[] groups = LegacyDataCache.getCategories(session);
		IdName[] groupIdName = null;
		if ((groupIds != null) && (groupIds.length > 0)) {
			groupIdName = new IdName[groupIds.length];

			for (int j = 0; j < groupIds.length; j++) {
				// Scans every category without stopping at a match, so if ids repeat, the last
				// matching category wins.
				for (int i = 0; i < groups.length; i++) {
					if (groupIds[j] == groups[i].getId()) {
						IdName idName = new IdName(groups[i].getName(),
								groups[i].getId());
						groupIdName[j] = idName;
					}
				}
				// An id with no category leaves a null slot in the result, and the mismatch is
				// logged. Callers must allow for null entries.
				if (groupIdName[j] == null) {
					log.error("Unable to find category for legacy category id "
							+ groupIds[j]
							+ ". The default preferences file or "
							+ "the saved user preferences are likely out "
							+ "of sync with the current metadata configuration.");
				}
			}
		}
		return groupIdName;
	}

	/**
	 * Returns the scalar fields (those with no meta table name) whose ids appear in
	 * `selectedFields`. Order follows `allFields`, and each id appears once. Returns null when
	 * nothing matches, or when `selectedFields` is null.
	 */
	public static Field[] filterRegularFields(Field[] allFields,
			int[] selectedFields) {
		Vector fields = new Vector();
		Field[] fieldArray = null;
		if (allFields != null) {
			for (int i = 0; i < allFields.length; i++) {
				if ((allFields[i] != null)
						&& (allFields[i].getMetaTableName() == null)) {
					if (selectedFields != null) {
						for (int j = 0; j < selectedFields.length; j++) {
							if (selectedFields[j] == allFields[i].getId()) {
								// Removes duplicate field ids that may appear more than once in
								// `allFields`.
								if (!isFieldAlreadySelected(fields,allFields[i]))
									fields.addElement(allFields[i]);
								break;
							}
						}
					}
				}
			}
			if (fields.size() > 0) {
				fieldArray = new Field[fields.size()];
				fields.copyInto(fieldArray);
			}
		}

		return fieldArray;
	}

	/**
	 * Returns every field of each tabular meta table whose id is in `selectedMetaTables`. Tables
	 * are matched by meta table id, but siblings are gathered by meta table name. Returns null
	 * when nothing matches.
	 */
	public static Field[] filterTabularFields(Field[] allFields,
			int[] selectedMetaTables) {
		Vector fields = new Vector();
		Field[] fieldArray = null;
		if (allFields != null) {
			for (int i = 0; i < allFields.length; i++) {
				// Skipping fields that are already collected stops a table from being added again
				// when its later columns come up in the outer loop.
				if ((allFields[i] != null)
						&& (allFields[i].getMetaTableName() != null)
						&& (!isFieldAlreadySelected(fields, allFields[i]))) {

					if (selectedMetaTables != null) {
						for (int j = 0; j < selectedMetaTables.length; j++) {

							if (selectedMetaTables[j] == allFields[i]
									.getMetaTableId()) {
								// The first field of a selected table brings in all its columns at
								// once. The `break` then ends the search for that field.
								fields = selectSiblings(fields, allFields,
										allFields[i]);
								break;
							}
						}
					}
				}
			}
			if (fields.size() > 0) {
				fieldArray = new Field[fields.size()];
				fields.copyInto(fieldArray);
			}

		}
		return fieldArray;

	}

	/**
	 * Returns the field ids of every column in each meta table listed in `metaTables`. For each
	 * table id, the first field that belongs to it stands for the table, and `selectSiblingIds`
	 * adds all of that table's ids. Returns null when nothing matches or `fields` is null.
	 */
	public static int[] getTabularFields(FieldList fields,
			int[] metaTables) {

		Vector fieldList = new Vector();
		int[] fieldArray = null;
		if (fields != null) {
			int[] fieldIds = fields.getFieldIds(false);
			for (int j = 0; j < metaTables.length; j++) {
				for (int i = 0; i < fieldIds.length; i++) {
					Field field = fields.getField(fieldIds[i]);
					// The `break` keeps each table from being added more than once for the same
					// table id. A table id that appears twice in `metaTables` still adds its
					// columns twice.
					if (metaTables[j] == field.getMetaTableId()) {
						fieldList = selectSiblingIds(fieldList, fields, field);
						break;
					}
				}
			}
			if (fieldList.size() > 0) {
				fieldArray = new int[fieldList.size()];
				for (int i = 0; i < fieldList.size(); i++) {
					fieldArray[i] = ((Integer) fieldList.get(i)).intValue();
				}
			}
		}
		return fieldArray;
	}

	/**
	 * Appends to `fieldList`, and returns it, the ids of every field that shares the given field's
	 * meta table id.
	 */
	private static Vector selectSiblingIds(Vector fieldList, FieldList fields,
			Field field) {
		int metaTableId = field.getMetaTableId();
		int[] fieldIds = fields.getFieldIds(false);
		for (int i = 0; i < fieldIds.length; i++) {
			Field sibling = fields.getField(fieldIds[i]);
			int tableId = sibling.getMetaTableId();
			// A meta table id of 0 marks a scalar field, so scalar fields never count as siblings,
			// even of each other.
			if ((metaTableId != 0) && (tableId != 0)
					&& (tableId == (metaTableId))) {
				fieldList.addElement(new Integer(sibling.getFieldId()));
			}
		}
		return fieldList;
	}

	/**
	 * Appends to `fields` every element of `allFields` whose meta table name equals the selected
	 * field's. The selected field is included as well. No duplicate check is made here; callers
	 * check before calling.
	 */
	private static Vector selectSiblings(Vector fields, Field[] allFields,
			Field selectedField) {
		String metaTableName = selectedField.getMetaTableName();

		for (int j = 0; j < allFields.length; j++) {
			String tableName = allFields[j].getMetaTableName();
			// A null table name on either side never matches, so scalar fields are never added
			// here.
			if ((metaTableName != null) && (tableName != null)
					&& tableName.equals(metaTableName))

				fields.addElement(allFields[j]);
		}
		return fields;
	}

	/**
	 * Like `filterRegularFields`, but each required or non-nullable scalar field is always
	 * included, whether or not it was selected. Optional scalar fields are included only when
	 * their id is in `selectedFields`.
	 */
	public static Field[] filterAddReqdRegularFields(Field[] allFields,
			int[] selectedFields) {
		Vector fields = new Vector();
		Field[] fieldArray = null;
		if (allFields != null) {
			for (int i = 0; i < allFields.length; i++) {
				if ((allFields[i] != null)
						&& (allFields[i].getMetaTableName() == null)) {
					// Optional fields go through the selection check; the else branch adds
					// required fields without checking for duplicates.
					if (((!allFields[i].isInputRequired()) && (allFields[i]
							.isDBColumnNullable()))
							|| (allFields[i].getMetaTableName() != null)) {
						if (selectedFields != null) {
							for (int j = 0; j < selectedFields.length; j++) {
								if (selectedFields[j] == allFields[i].getId()) {
									if (!isFieldAlreadySelected(fields,
											allFields[i]))
										fields.addElement(allFields[i]);
									break;
								}
							}
						}
					} else {
						fields.addElement(allFields[i]);
					}
				}
			}
			if (fields.size() > 0) {
				fieldArray = new Field[fields.size()];
				fields.copyInto(fieldArray);
			}
		}

		return fieldArray;
	}

	/**
	 * Includes a whole meta table when any of its columns is required or non-nullable, and
	 * otherwise only when its meta table id is in `selectedMetaTables`. Each table is added once
	 * through `selectSiblings`. Returns null when nothing is included.
	 */
	public static Field[] filterAddReqdTabularFields(Field[] allFields,
			int[] selectedMetaTables) {
		Vector fields = new Vector();
		Field[] fieldArray = null;
		if (allFields != null) {
			for (int i = 0; i < allFields.length; i++) {
				if ((allFields[i] != null)
						&& (allFields[i].getMetaTableName() != null)) {
					if (!isFieldAlreadySelected(fields, allFields[i])) {
						// A required column pulls in its entire table, so users cannot leave out
						// tables that hold required values.
						if ((allFields[i].isInputRequired() || !allFields[i]
								.isDBColumnNullable())) {
							fields = selectSiblings(fields, allFields,
									allFields[i]);
						} else {
							if (selectedMetaTables != null) {
								for (int j = 0; j < selectedMetaTables.length; j++) {
									if (selectedMetaTables[j] == allFields[i]
											.getMetaTableId()) {
										fields = selectSiblings(fields,
												allFields, allFields[i]);
										break;
									}
								}
							}
						}
					}

				}
			}
			if (fields.size() > 0) {
				fieldArray = new Field[fields.size()];
				fields.copyInto(fieldArray);
			}

		}
		return fieldArray;

	}

	/**
	 * Joins two int arrays end to end without removing duplicates. For example, {1,2} and {2} give
	 * {1,2,2}. Empty-input handling matches `getUnion`: the non-empty array itself is returned, or
	 * null when both are empty.
	 */
	public static int[] mergeArrays(int[] firstArray, int[] secondArray) {
		int i, j;

		int[] mergedArray = null;
		if ((firstArray != null) && (firstArray.length > 0)) {
			if ((secondArray == null) || (secondArray.length <= 0)) {
				return firstArray;
			} else {
				mergedArray = new int[firstArray.length + secondArray.length];
				for (i = 0; i < firstArray.length; i++) {
					mergedArray[i] = firstArray[i];
				}
				for (j = 0; j < secondArray.length; j++) {
					mergedArray[firstArray.length + j] = secondArray[j];
				}
			}
		} else if ((secondArray != null) && (secondArray.length > 0)) {
			return secondArray;
		}
		return mergedArray;
	}

	/**
	 * Field version of `mergeArrays`: the arrays are joined end to end without removing
	 * duplicates. A single non-empty input is returned as is, and null is returned when both are
	 * empty.
	 */
	public static Field[] mergeFieldArrays(Field[] firstArray,
			Field[] secondArray) {
		int i, j;

		Field[] mergedFields = null;
		if ((firstArray != null) && (firstArray.length > 0)) {
			if ((secondArray == null) || (secondArray.length <= 0)) {
				return firstArray;
			} else {
				mergedFields = new Field[firstArray.length + secondArray.length];
				for (i = 0; i < firstArray.length; i++) {
					mergedFields[i] = firstArray[i];
				}
				for (j = 0; j < secondArray.length; j++) {
					mergedFields[firstArray.length + j] = secondArray[j];
				}
			}
		} else if ((secondArray != null) && (secondArray.length > 0)) {
			return secondArray;
		}
		return mergedFields;
	}

	/**
	 * Returns a new array sorted with `PropertyComparator`, leaving `allFields` unchanged. Null or
	 * empty input gives null.
	 */
	public static Field[] orderFields(Field[] allFields) {
		Vector fields = null;
		Field[] fieldArray = null;
		if ((allFields != null) && (allFields.length > 0)) {
			fieldArray = new Field[allFields.length];
			fields = new Vector(Arrays.asList(allFields));
			PropertyComparator propComparator = new PropertyComparator(false);
			Collections.sort(fields, propComparator);
			fieldArray = new Field[fields.size()];
			fields.copyInto(fieldArray);
		}
		return fieldArray;
	}

	/**
	 * Linear search by field id. It returns false for a null field or an empty or null vector.
	 */
	private static boolean isFieldAlreadySelected(Vector fields, Field field) {
		int i;
		boolean isPresent = false;

		if ((field != null) && (fields != null) && (fields.size() > 0)) {
			for (i = 0; i < fields.size(); i++) {
				if (field.getId() == ((Field) fields.get(i)).getId()) {
					isPresent = true;
					break;
				}
			}
		}
		return isPresent;

	}
	/**
	 * Create a HTML Table for Tabular Metadata Fields
	 * 
	 * @return vector holding the table model, the field validation and the
	 *         per-row field validations
	 */
	public static Vector createHTMLTableModel(Vector tableFields,
			Boolean deleteRow, UserSelections selections, String dateFormat,
			Hashtable lookups, Boolean nullValue, Boolean emptyValue,
			int categoryId, String commonImgPath, Boolean fromDelete) {
		// Builds one editable row grid. Column `y` holds `tableFields[y]`, and an extra image
		// column for deleting rows is added when `deleteRow` is true. Row 0 validations go into
		// `validation`. Each later row r gets its own `FieldValidation` at index r-1 of the list,
		// returned as the third result.
		int tableRows = 0;
		DefaultHtmlTableModel model = null;

		String metaTableName = "";

		// The meta table name comes from the first column and is only used to build the JavaScript
		// for the delete links.
		if (tableFields != null && tableFields.size() > 0)
			metaTableName = ((Field) tableFields.get(0)).getMetaTableName();

		int numCols = tableFields.size();
		Field field = null;
		String dataType = null;
		String editType = null;
		int fieldId = 0;
		String fieldName = null;
		String cellValue = null;
		int numRows = 0;
		Column[] cols = null;
		LookupValue[] lookupValues = null;

		// The row count starts as the larger of the configured table size and the number of rows
		// that hold values.
		numRows = selections.getMetaTableSize();
		tableRows = selections.getNumOfMetaTableRows(tableFields);
		int seqNum = 0;

		FieldValidation validation = new FieldValidation();
		Vector results = new Vector();

		boolean notNullComboFld = false;
		// One COMBO_NOTNULL column is enough to limit the grid to rows that already hold values.
		// Empty placeholder rows are then never offered.
		for (Object o : tableFields) {
			if (o instanceof Field && "COMBO_NOTNULL".equals(((Field) o).getEditType())){
				notNullComboFld = true;
				break;
			}
		}

		if (tableRows > numRows)
			numRows = tableRows;

		//A not-null combo column shows only the rows that hold values
		if(notNullComboFld) {
			numRows = tableRows;
		}

		List<FieldValidation> tableFieldValidationList = new ArrayList<FieldValidation> ();
		//fill tableFieldValidationList with empty FieldValidation objs.
		for(int i=0; i<(numRows-1); i++) {
			FieldValidation fieldValidation = new FieldValidation();
			tableFieldValidationList.add(fieldValidation);
		}

		//Do we have a deleteRow flag which is an extra col
		boolean markDelete = (deleteRow != null && deleteRow.booleanValue()) ? true : false;
		// The delete column is always last, which is why the loops test `y == numCols - 1`.
		if (markDelete)
			numCols++;
		cols = new Column[numCols];

		HtmlTableCell[][] cells = new HtmlTableCell[numRows][numCols];

		for (int y = 0; y < numCols; y++) {
			// The delete column has no field of its own. `field`, `fieldId` and `seqNum` keep the
			// values of the column before it.
			if (y == (numCols - 1) && markDelete) {
				cols[y] = new Column("", false, null, null, "img", null, 30);
			} else {
				field = (Field) tableFields.get(y);
				editType = field.getEditType();
				dataType = field.getDataType();
				fieldId = field.getFieldId();
				seqNum = field.getSeqNum();

				log.debug("Sequence Num1= " + seqNum);
				// SIMPLE and DATE both render as text inputs. CASCADING types get a 250-wide
				// column, and any other edit type renders as a select.
				if (editType.equals("SIMPLE")
						|| editType.equals("DATE")) {
					cols[y] = new Column(((Field)tableFields.get(y)).getPrompt(),
										 false,
										 null,
										 null,
										 "input",
										 "text",
										 150,
										 ((Field)tableFields.get(y)).isInputRequired(),
										 ((Field)tableFields.get(y)).isDBColumnNullable());
					cols[y].setCenterTitle(true);
				} else if (editType.equals("TEXTAREA")) {
					cols[y] = new Column(((Field)tableFields.get(y)).getPrompt(),
										 false, null, null, "input", "textarea",
										 150, ((Field)tableFields.get(y)).isInputRequired(),
										 ((Field)tableFields.get(y)).isDBColumnNullable());
					cols[y].setCenterTitle(true);
				} else if (editType.equals("CASCADING")) {
					cols[y] = new Column(((Field)tableFields.get(y)).getPrompt(),
										 false, null, null, "input",
										 "cascading", 250, ((Field)tableFields.get(y)).isInputRequired(),
										 ((Field)tableFields.get(y)).isDBColumnNullable());
					cols[y].setCenterTitle(true);
				} else if (editType.equals("CASCADING_TYPE_AHEAD")) {
					cols[y] = new Column(((Field)tableFields.get(y)).getPrompt(),
										 false,
										 null,
										 null,
										 "input",
										 "cascadetypeahead",
										 250,
										((Field)tableFields.get(y)).isInputRequired(),
										((Field)tableFields.get(y)).isDBColumnNullable());
					cols[y].setCenterTitle(true);
				} else {
					cols[y] = new Column(((Field)tableFields.get(y)).getPrompt(),
										 false, null, null, "input",
										 "select", 150,
										 ((Field)tableFields.get(y)).isInputRequired(),
										 ((Field)tableFields.get(y)).isDBColumnNullable());
					cols[y].setCenterTitle(true);
				}
			}
			// The row loop is nested inside the column loop, so each column is filled for every
			// row before the next column starts.
			for (int rowNum = 0; rowNum < numRows; rowNum++) {
				
				String value = null;
				if (y == (numCols - 1) && markDelete) {
					
					log.debug("Sequence Num2= " + seqNum);
					// With categoryId 5, seqNum 3 and row 2, the key is "5_3_2" and its prefix is
					// "5_3". These are passed to `submitDelete` with the table name, spaces
					// removed, followed by the row number.
					String valueKey = categoryId + "_" + seqNum + "_" + rowNum;
					String valueKeyPrefix = categoryId + "_" + seqNum; 
					
					cells[rowNum][y] = new HtmlTableCell("",
														 commonImgPath +"remove.gif",
														 false, "javascript:submitDelete('"
																+ valueKeyPrefix + "','"
																+ valueKey + "','"
																+ metaTableName.replaceAll(" ", "")	+ rowNum
																+ "')");
				} else {
					// Cell input names follow the pattern `table_<fieldId>_<row>_<subSeqNum>`,
					// which is the key used to look up the stored value.
					fieldName = "table_" + fieldId + "_" + rowNum + "_" + field.getSubSeqNum();
					cellValue = selections.getBasicTableValueForKey(fieldId,
																	rowNum,
																	field.getSubSeqNum());
                    
					// When the preference disables the plain rule, a cell is marked REQUIRED only
					// if input is required and the column is not nullable. Otherwise the required
					// flag alone decides.
					if(rowNum == 0) { 
					    if(isRequiredFieldValidationDisabled()) {
					        if (field.isInputRequired() && !field.isDBColumnNullable()) 
					            validation.add(fieldName, "REQUIRED");
					    } else {
					        if (field.isInputRequired()) 
			                    validation.add(fieldName, "REQUIRED");
					    }
	                } else {
	                    // Rows after the first write into their own per-row validation object, so
	                    // each row can be checked on its own.
	                    if(isRequiredFieldValidationDisabled()) {
	                        if (field.isInputRequired() && !field.isDBColumnNullable()) {
	                            FieldValidation tableFieldValidation = (FieldValidation) tableFieldValidationList.get(rowNum-1);
	                            tableFieldValidation.add(fieldName, "REQUIRED");
	                            tableFieldValidationList.set(rowNum-1, tableFieldValidation);
	                        }
	                    } else {
	                        if (field.isInputRequired()) {
	                            FieldValidation tableFieldValidation = (FieldValidation) tableFieldValidationList.get(rowNum-1);
	                            tableFieldValidation.add(fieldName, "REQUIRED");
	                            tableFieldValidationList.set(rowNum-1, tableFieldValidation);
	                        }
	                    }
	                        
	                }
					
					// A null edit type is treated as SIMPLE. CHAR columns get a length rule from
					// the field's edit length, and NUMBER columns get a numeric rule.
					if (editType == null || editType.equals("SIMPLE")) {
						if (dataType.equalsIgnoreCase("CHAR")) {
							validation.add(fieldName, "LENGTH="+ field.getEditLength());
						}
						if (dataType.equalsIgnoreCase("NUMBER")) {
							validation.add(fieldName, "NUMBER");
						}
						// Double quotes become &quot; here and for DATE and cascading cells, but
						// TEXTAREA values are passed as they stand.
						if (cellValue != null) {
							value = TeamsString.findNReplace(cellValue,
															 "\"",
															 "&quot;",
															 false);
						} else
							value = " --- ";
						cells[rowNum][y] = new HtmlTableCell(fieldName, value);
					} else if (editType.equals("TEXTAREA")) {
						if (dataType.equalsIgnoreCase("CHAR")) {
							validation.add(fieldName, "LENGTH="
									+ field.getEditLength());
						}
						if (cellValue != null) {
							value = cellValue;
						} else
							value = " --- ";
						cells[rowNum][y] = new HtmlTableCell(fieldName, value);
					} else if (editType.equals("DATE")) {
						validation.add(fieldName, "DATE=" + dateFormat);
						if (cellValue != null)
							value = TeamsString.findNReplace(cellValue, "\"",
									"&quot;", false);
						else
							value = dateFormat;
						cells[rowNum][y] = new HtmlTableCell(fieldName, value);
					} else if (editType.equals("CASCADING")
							|| editType.equals("CASCADING_TYPE_AHEAD")) {

						if (cellValue != null)
							value = TeamsString.findNReplace(cellValue, "\"",
									"&quot;", false);
						else
							value = " --- ";
						cells[rowNum][y] = new HtmlTableCell(fieldName, value,
								fieldId);

					} else {
						
						// `leadingCount` is the number of placeholder entries placed before the
						// lookup values in the select lists.
						int leadingCount = 0;
						String selectedValue = null;
						
						lookupValues = (LookupValue[]) ((LookupValue[]) lookups.get(new Integer(
								fieldId)));

						String[] choices = null;
						String[] values = null;
						if (lookupValues != null) {
							// For combo-style fields the list starts with " --- ". An empty ""
							// entry follows unless `emptyValue` is false. For example, 3 lookups
							// with `emptyValue` true give 5 entries, and the lookups fill indexes
							// 2..4.
							if (editType.equals("COMBO") || editType.equals("TYPE_AHEAD") || "COMBO_NOTNULL".equals(editType)) {
								String[] tempChoices = new String[2];
								String[] tempValues = new String[2];
								tempChoices[0] = " --- ";
								tempValues[0] = " --- ";
								leadingCount ++; //1

								// Include an empty entry
								if (emptyValue == null || emptyValue
									.booleanValue()) {
									// Leaving `tempChoices[1]` null when the empty entry is
									// skipped is what the following test uses to size the arrays.
									tempChoices[1] = "";
									tempValues[1] = "";
									leadingCount ++; //2
								}

								if (tempChoices[1] == null) {
									choices = new String[(lookupValues.length + 1)];
									values = new String[(lookupValues.length + 1)];
									choices[0] = tempChoices[0];
									values[0] = tempValues[0];
								} else {
									choices = new String[(lookupValues.length + 2)];
									values = new String[(lookupValues.length + 2)];
									choices[0] = tempChoices[0];
									values[0] = tempValues[0];
									choices[1] = tempChoices[1];
									values[1] = tempValues[1];

								}
							} else if (nullValue != null && nullValue.booleanValue()) {
								// Other select types get a single " --- " entry only when
								// `nullValue` is true.
								choices = new String[(lookupValues.length + 1)];
								values = new String[(lookupValues.length + 1)];
								choices[0] = " --- ";
								values[0] = " --- ";
								leadingCount ++;
							}

							// COMBO_NOTNULL drops the placeholders set above and reallocates the
							// lists, so only real lookup values can be chosen.
							if ("COMBO_NOTNULL".equals(editType)) {
								leadingCount = 0;
							}
							if (leadingCount == 0) {
								choices = new String[(lookupValues.length)];
								values = new String[(lookupValues.length)];
							}



							// The selected value is the stored cell value, or " --- " when there
							// is none. If no lookups exist for the field, the cell gets null for
							// its selection and lists.
							for (int i = 0; i < lookupValues.length; i++) {
								values[i + leadingCount] = lookupValues[i].getCode();
								if (cellValue != null) {
									selectedValue = cellValue;
								} else if (cellValue == null) {
										selectedValue = " --- ";
								}
									choices[i + leadingCount] = lookupValues[i].getName();
							}
						}
						cells[rowNum][y] = new HtmlTableCell(fieldName,
								selectedValue, values, choices);
					}
				}
			}
		}
		// The returned vector holds, in order, the table model, the shared row 0 validation and
		// the list of per-row validations.
		model = new DefaultHtmlTableModel(cols, cells);

		results.addElement(model);
		results.addElement(validation);
		results.addElement(tableFieldValidationList);
		return results;
	}

	/**
	 * Builds a read-only grid with one column per field. `tableFieldValues` must line up with
	 * `tableFields` by index. The row count is the largest row count among the values, so shorter
	 * columns are padded with empty cells.
	 */
	public static  DefaultHtmlTableModel createDisplayableHTMLTableModel(
			Vector tableFields, Vector tableFieldValues) {
		int numCols = tableFields.size();
		Column[] cols = new Column[numCols];
		int maxRows = 0;
		// A null entry contributes no rows and later renders as a column of empty cells.
		for (int i = 0; i < tableFieldValues.size(); i++) {
			UoiTabularMetaValue tabFieldValue = (UoiTabularMetaValue) tableFieldValues
					.get(i);
			if (tabFieldValue != null) {
				int numRows = tabFieldValue.getNumRows();
				if (maxRows < numRows)
					maxRows = numRows;
			}
		}

		HtmlTableCell[][] cells = new HtmlTableCell[maxRows][numCols];

		// These columns use the "text" type with required set to false, so no input controls or
		// required markers are shown.
		for (int i = 0; i < numCols; i++) {
			cols[i] = new Column(((Field) tableFields.get(i)).getPrompt(),
					true, null, null, "text", "", 150, false, ((Field) tableFields
							.get(i)).isDBColumnNullable());
			cols[i].setCenterTitle(true);
			UoiTabularMetaValue metaValues = (UoiTabularMetaValue) tableFieldValues
					.get(i);

			for (int j = 0; j < maxRows; j++) {
				// A missing value at row `j` becomes an empty string, so every cell has text.
				if (metaValues != null) {
					String value = metaValues.getValue(j);
					if (value == null)
						value = "";
					cells[j][i] = new HtmlTableCell("", value);
				} else
					cells[j][i] = new HtmlTableCell("", "");
			}
		}
		DefaultHtmlTableModel model = new DefaultHtmlTableModel(cols, cells);


		return model;
	}

	/**
	 * Returns a map that is empty when all checks pass. When a check fails, it holds a message
	 * under "errMsg". Every check writes that same key and a failure only ends its own loop, so
	 * the last failing check decides the message.
	 */
	public static HashMap performRequiredFieldValidation(
			HttpServletRequest request, Session session,
			UserSelections selections, boolean allowDefaultValue)
			throws TeamsException {
		IdName[] scalars;
		TablePosition[] tablePos;
		HashMap ret = new HashMap(1, 1.0F);
		Field f;
		int i;
		String value;
		FieldList editableFieldList = null;

		// Validate scalars
		if (selections.getBasicScalars() != null) {

			// The editable fields are loaded once and reused by the table checks below.
			editableFieldList = LegacyDataCache.getEditableFields(selections
					.getModelId(), session.getSecuritySession());
			scalars = selections.getBasicScalars();
			for (i = 0; i < scalars.length; i++) {
				f = editableFieldList.getField(scalars[i].getId());

				// Scalars always use the required-or-not-nullable rule; the preference only
				// affects table checks. When `allowDefaultValue` is true, a value equal to the
				// placeholder also fails (the date format for DATE fields, " --- " otherwise).
				if (f.isInputRequired() || !f.isDBColumnNullable()) {
					value = scalars[i].getName();
					String defaultValue = getDefaultValueForField(f);
					// A scalar error is raised when the value is empty, or when allowDefaultValue
					// is true and the value equals the field's placeholder.
					if ((value == null || value.length() == 0)
							|| (allowDefaultValue
							&& defaultValue.equals(value))) {
						ret
								.put(
										"errMsg",
										"You must enter values for all required fields. Required fields are displayed with a red asterisk.");
						break;
					}
				}
			}
		}
		// Validate tables (or, more to point, the fields in the tables)
		if (selections.getBasicTables() != null) {

			// The editable fields are loaded here only when there were no scalars to check.
			if (editableFieldList == null) {
				editableFieldList = LegacyDataCache.getEditableFields(
						selections.getModelId(), session.getSecuritySession());
			}

			// Groups every tabular editable field by meta table id. It also starts a count at 0
			// for each column and collects the tables that hold a required column.
			HashSet requiredTabularFieldIdSet = new HashSet();
			HashMap tabularFieldIdToFieldMap = new HashMap();
			Iterator fields = editableFieldList.getFields().values().iterator();
			HashMap columnRowMap = new HashMap();

			while (fields.hasNext()) {
				f = (Field) fields.next();
				if (log.isDebugEnabled())
					log.debug("Field " + f.getId() + "-" + f.getMetaTableId());

				// A meta table id of 0 marks a scalar field, which the table checks ignore.
				if (f.getMetaTableId() == 0) {
					continue;
				}
				log.debug("Tabular field");
				Integer tableId = new Integer(f.getMetaTableId());
				Integer fieldId = new Integer(f.getId());
				ArrayList fieldList;
				if (tabularFieldIdToFieldMap.containsKey(tableId)) {
					fieldList = (ArrayList) tabularFieldIdToFieldMap
							.get(tableId);
				} else {
					fieldList = new ArrayList();
					tabularFieldIdToFieldMap.put(tableId, fieldList);
				}
				fieldList.add(f);
				columnRowMap.put(fieldId, new Integer(0));

				// With validation disabled, only non-nullable columns make a table required.
				// Otherwise any required or non-nullable column does.
				if (isRequiredFieldValidationDisabled()) {
					if(!f.isDBColumnNullable())
						requiredTabularFieldIdSet.add(tableId);
				} else {
					if (f.isInputRequired() || !f.isDBColumnNullable())
						requiredTabularFieldIdSet.add(tableId);
				}
			}
			tablePos = selections.getBasicTables();
			// Each table position is one entered cell. Cells of tables with no required column are
			// skipped entirely and are not counted.
			for (i = 0; i < tablePos.length; i++) {
				Field columnField = editableFieldList.getField(tablePos[i]
						.getPromptId());
				// `columnField` comes from the editable list; a prompt id that is not there is not
				// handled separately.
				if (!requiredTabularFieldIdSet.contains(new Integer(
						columnField.getMetaTableId())))
					continue;

				value = tablePos[i].getValue();
				if (isRequiredFieldValidationDisabled()) {
				    if ((!columnField.isDBColumnNullable())
                            && (value == null || value.length() == 0)) {
                        ret
                                .put(
                                        "errMsg",
                                        "You must enter values for all required fields. Required fields are displayed with a red asterisk.");
                        break;
                    }
				} else {
    				if ((columnField.isInputRequired() || !columnField
    						.isDBColumnNullable())
    						&& (value == null || value.length() == 0)) {
    					ret
    							.put(
    									"errMsg",
    									"You must enter values for all required fields. Required fields are displayed with a red asterisk.");
    					break;
    				}
				}
					

				// A cell still showing its placeholder fails even in an optional column of a
				// required table.
				if (allowDefaultValue
						&& getDefaultValueForField(columnField).equals(value)) {
					ret
							.put("errMsg",
									"You must enter values for all columns of a table that has required values");
					break;
				}
				// Counts the accepted cells of each column, so row counts can be compared across
				// the table's columns.
				Integer fieldId = new Integer(columnField.getId());
				Integer rowCount = (Integer) columnRowMap.get(fieldId);
				columnRowMap.put(fieldId, new Integer(rowCount.intValue() + 1));
			}

			// Every column of a required table must have the same number of entered cells. For
			// example, if column A has 2 cells and column B has 1, the error is set.
			Iterator requiredTableIds = requiredTabularFieldIdSet.iterator();
			while (requiredTableIds.hasNext()) {
				Integer tableId = (Integer) requiredTableIds.next();
				ArrayList fieldList = (ArrayList) tabularFieldIdToFieldMap
						.get(tableId);
				Iterator tableFields = fieldList.iterator();
				int rowCount = -1;
				while (tableFields.hasNext()) {
					f = (Field) tableFields.next();
					Integer fieldId = new Integer(f.getId());
					int numRows = ((Integer) columnRowMap.get(fieldId))
							.intValue();
					// The first column's count becomes the reference, and -1 means no column has
					// been seen yet.
					if (rowCount == -1) {
						rowCount = numRows;
					} else if (rowCount != numRows) {
						ret
								.put("errMsg",
										"You must enter values for all columns of a table that has required values");
						break;

					}
				}
			}
			// Both returns give the same map. This one is reached only when table positions were
			// present.
			return ret;
		}
		return ret;
	}

    /**
     * Gives the placeholder shown in an unfilled cell: `PropertyEditServlet.DATE_FORMAT` for DATE
     * fields and " --- " otherwise. Validation treats a value equal to it as not entered.
     */
    private static String getDefaultValueForField(Field f) {
        if(f.getDataType().equals("DATE"))
			return PropertyEditServlet.DATE_FORMAT;
		
        return " --- ";
    }

    /**
     * Reads the preference on every call and defaults to "true", so the stricter required rule
     * applies unless the preference says otherwise. Any value other than "true" (ignoring case)
     * enables the plain required-flag rule.
     */
    private static boolean isRequiredFieldValidationDisabled() {
        return Boolean.valueOf(Preferences.getPreference("METADATA","VALIDATOR","REQUIRED_FIELD_VALIDATION_DISABLED","true")).booleanValue();
    }

}
