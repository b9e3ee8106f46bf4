package ttsg_teams.fielded.data;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the backend server: the fields of a model, by field id. */
public class FieldList implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<Integer, Field> fields = new TreeMap<Integer, Field>();

	public Field getField(int fieldId) {
		return fields.get(fieldId);
	}

	public void setField(int fieldId, Field field) {
		fields.put(fieldId, field);
	}

	/** The ids, in order (sorted true) or as held; the stand-in holds them in order. */
	public int[] getFieldIds(boolean sorted) {
		int[] ids = new int[fields.size()];
		int i = 0;
		for (Integer id : fields.keySet()) ids[i++] = id;
		return ids;
	}

	public String getColumnName(int fieldId) {
		Field field = fields.get(fieldId);
		return field == null ? null : field.getColumnName();
	}

	public Map getFields() {
		return fields;
	}
}
