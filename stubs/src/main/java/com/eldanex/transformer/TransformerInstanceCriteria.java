package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;

import java.util.List;

/** Stand-in for the backend server: which transformer instances to retrieve (of a transformer, or one by its id). */
public class TransformerInstanceCriteria {

	public enum RetrivalCriteria {
		TRANSFORMER_ID, TRANSFORMER_INSTANCE_ID
	}

	private final RetrivalCriteria criteria;
	private final TeamsIdentifier id;
	private final List<Object> sortOptions;

	public TransformerInstanceCriteria(RetrivalCriteria criteria, TeamsIdentifier id, List<Object> sortOptions) {
		this.criteria = criteria;
		this.id = id;
		this.sortOptions = sortOptions;
	}

	public RetrivalCriteria getCriteria() {
		return criteria;
	}

	public TeamsIdentifier getId() {
		return id;
	}

	public List<Object> getSortOptions() {
		return sortOptions;
	}
}
