package com.eldanex.search.facet;

/** Stand-in for the backend server: the facet of a text or lookup field. */
public class FacetSimpleFieldRequest extends FacetFieldRequest {

	private static final long serialVersionUID = 1L;
}
