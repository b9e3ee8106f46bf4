package com.eldanex.search.facet;

/** Stand-in for the backend server: the facet of a cascading field. */
public class FacetCascadingFieldRequest extends FacetFieldRequest {

	private static final long serialVersionUID = 1L;
}
