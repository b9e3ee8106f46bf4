/*
 * Orders facet fields by ascending sequence number, so sorting puts rows in their configured
 * order.
 */
package com.eldanex.web.facetconfiguration;

import java.util.Comparator;

public class FacetFieldComparator implements Comparator<FacetField> {
	
	@Override
	public int compare(FacetField metadataField1, FacetField metadataField2) {
		Long str1 = metadataField1.getSeq();
		Long str2 = metadataField2.getSeq();
		if (str1.compareTo(str2) < 0) {
			return -1;
		} else if (str2.compareTo(str1) < 0) {
			return 1;
		} else {
			return 0;
		}
	}

}
