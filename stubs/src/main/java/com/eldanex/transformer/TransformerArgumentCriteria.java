package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;

import java.util.List;

/** Stand-in for the backend server: which transformer arguments to retrieve (of a transformer, or one by its id). */
public class TransformerArgumentCriteria {

	public enum RetrivalCriteria {
		TRANSFORMER_ID, TRANSFORMER_ARGUMENT_ID
	}

	private final RetrivalCriteria criteria;
	private final TeamsIdentifier id;
	private final List<TransformerArgumentSortOptions> sortOptions;

	public TransformerArgumentCriteria(RetrivalCriteria criteria, TeamsIdentifier id, List<TransformerArgumentSortOptions> sortOptions) {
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

	public List<TransformerArgumentSortOptions> getSortOptions() {
		return sortOptions;
	}
}
