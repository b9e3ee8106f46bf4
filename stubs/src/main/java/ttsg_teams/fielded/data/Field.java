package ttsg_teams.fielded.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the backend server: a field of a legacy model, as the engine describes it (its ids,
 * place, database column, edit type and rules). Built from the seed row "field id=N;prompt=...;
 * table=...;column=...;dataType=...;editType=...;editLength=...;required=true|false;
 * nullable=true|false;seq=N;subSeq=N;metaTable=N;metaTableName=...".
 */
public class Field implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, String> row;

	public Field(Map<String, String> row) {
		this.row = new HashMap<String, String>(row);
	}

	private int number(String key) {
		return row.get(key) == null ? 0 : Integer.parseInt(row.get(key));
	}

	public int getId() {
		return number("id");
	}

	public int getFieldId() {
		return number("id");
	}

	public int getSeqNum() {
		return number("seq");
	}

	public int getSubSeqNum() {
		return number("subSeq");
	}

	public int getMetaTableId() {
		return number("metaTable");
	}

	public String getMetaTableName() {
		return row.get("metaTableName");
	}

	public String getTableName() {
		return row.get("table");
	}

	public String getColumnName() {
		return row.get("column");
	}

	public String getEditType() {
		return row.get("editType");
	}

	public String getDataType() {
		return row.get("dataType");
	}

	public String getPrompt() {
		return row.get("prompt");
	}

	public String getEditLength() {
		return row.get("editLength");
	}

	public boolean isInputRequired() {
		return Boolean.parseBoolean(row.get("required"));
	}

	public boolean isDBColumnNullable() {
		return !"false".equals(row.get("nullable"));
	}
}
