/*
 * Extends the fixed field so that one request both picks the field and collects its condition.
 * populateValue first lets the parent read the field id, then strips any table prefix to look up
 * the field's data type in a request attribute. If the field id changed, it resets the condition;
 * otherwise it merges the operator, the single value, the value pair and the cascade levels from
 * the request into the existing state. Parameters absent from the request leave earlier values
 * untouched.
 */
package com.eldanex.web.searchconfiguration;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.admin.LookupValue;
import com.privoza.servlet.common.TeamsServlet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * A fixed condition on one field: operator and values. Besides the field id it reads
 * "<label>_Operator", "<label>_Value" (one value or a lookup choice), "<label>_Value_0" and
 * "<label>_Value_1" (two values) and "<label>_Cascade_<level>" (cascading choices). The data type
 * is that of the chosen field in the request's "candidateMetadataFields".
 */
public class ScalarFixedSearchField extends FixedSearchField {

	private static final long serialVersionUID = 1L;

	private String dataType = null;
	private String operator = null;
	/** -1 a lookup list, 0 no value, 1 or 2 values, n the levels of a cascading field. */
	private int operandCount = 0;
	private String value = null;
	private List<String> valueList = null;
	/**
	 * Starts empty and is cleared in place when the field changes; a map passed to the setter is
	 * the one later cleared and filled.
	 */
	private Map<String, String> cascadingValueMap = new LinkedHashMap<String, String>();
	/**
	 * populateValue never touches this map; only the setter fills it.
	 */
	private Map<String, Map<String, LookupValue[]>> fieldToCascadingLookupValuesMap = null;

	public ScalarFixedSearchField() {
		super();
	}

	public ScalarFixedSearchField(String label) {
		super(label);
	}

	@Override
	public void populateValue(HttpServletRequest req) {
		// Captured before super.populateValue overwrites it, so a change of field can be detected
		// below.
		String oldFieldId = getFieldId();
		super.populateValue(req);
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		String bareId = getFieldId();
		if (bareId != null && bareId.startsWith("[")) {
			// Drops the bracketed table prefix: "[T]abc" has "]" at index 2, so the substring
			// starts at 3 and gives "abc". With no "]", indexOf returns -1, the start is 0 and the
			// whole id is kept.
			bareId = bareId.substring(bareId.indexOf("]") + 1);
		}
		// The attribute must hold a MetadataField[], or the cast fails. With no attribute or no
		// id, dataType keeps its old value.
		MetadataField[] fields = (MetadataField[]) req.getAttribute("candidateMetadataFields");
		if (fields != null && bareId != null) {
			for (MetadataField field : fields) {
				if (field.getId().asString().equals(bareId)) {
					setDataType(field.getDataType());
					// The first match wins; when no field matches, dataType is left unchanged.
					break;
				}
			}
		}
		// A first selection, where oldFieldId is null, falls through and reads the condition in
		// the same request; only a switch between two ids clears it. The return keeps values
		// posted for the old field from being applied to the new one. dataType is already updated
		// and operandCount is not reset.
		if (oldFieldId != null && !oldFieldId.equals(getFieldId())) {
			// another field: its operators and values start over
			setOperator(null);
			setValue(null);
			setValueList(null);
			cascadingValueMap.clear();
			return;
		}
		String operator = cleaner.clean(req.getParameter(getLabel() + "_Operator"));
		if (operator != null) {
			setOperator(operator);
		}
		// Null is checked on the raw value before cleaning, so an absent parameter keeps the old
		// value.
		String value = req.getParameter(getLabel() + "_Value");
		if (value != null) {
			setValue(cleaner.clean(value));
		}
		// The presence of _Value_0 alone creates the pair, and _Value_1 is read even if missing,
		// so the second entry is the cleaned result of a possibly absent parameter.
		if (req.getParameter(getLabel() + "_Value_0") != null) {
			List<String> values = new ArrayList<String>();
			values.add(cleaner.clean(req.getParameter(getLabel() + "_Value_0")));
			values.add(cleaner.clean(req.getParameter(getLabel() + "_Value_1")));
			setValueList(values);
		}
		// Reads levels 1, 2, 3 and on until the first missing one, so a gap stops the loop: if
		// levels 1 and 3 are posted, only level 1 is stored. Keys are level numbers as strings,
		// and entries from earlier requests at higher levels remain.
		for (int level = 1; req.getParameter(getLabel() + "_Cascade_" + level) != null; level++) {
			cascadingValueMap.put(String.valueOf(level), cleaner.clean(req.getParameter(getLabel() + "_Cascade_" + level)));
		}
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public int getOperandCount() {
		return operandCount;
	}

	public void setOperandCount(int operandCount) {
		this.operandCount = operandCount;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<String> getValueList() {
		return valueList;
	}

	public void setValueList(List<String> valueList) {
		this.valueList = valueList;
	}

	public Map<String, String> getCascadingValueMap() {
		return cascadingValueMap;
	}

	public void setCascadingValueMap(Map<String, String> cascadingValueMap) {
		this.cascadingValueMap = cascadingValueMap;
	}

	public Map<String, Map<String, LookupValue[]>> getFieldToCascadingLookupValuesMap() {
		return fieldToCascadingLookupValuesMap;
	}

	public void setFieldToCascadingLookupValuesMap(Map<String, Map<String, LookupValue[]>> fieldToCascadingLookupValuesMap) {
		this.fieldToCascadingLookupValuesMap = fieldToCascadingLookupValuesMap;
	}
}
