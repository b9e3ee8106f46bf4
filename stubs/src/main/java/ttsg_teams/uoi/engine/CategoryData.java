package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** Stand-in for the backend server: an asset's values of one category: field id to value. */
public class CategoryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int categoryId;
	private final java.util.Map<Integer, Object> values;

	public CategoryData(int categoryId, java.util.Map<Integer, Object> values) {
		this.categoryId = categoryId;
		this.values = values;
	}

	public int getCategoryId() {
		return categoryId;
	}

	/** A String for a scalar field, a UoiTabularMetaValue for a tabular one. */
	public java.util.Map<Integer, Object> getValues() {
		return values;
	}
}
