/*
 * Sorts facet intervals by ascending sequence value; equal values compare as 0, and a null
 * sequence throws NullPointerException.
 */
package com.eldanex.web.intervalprofileconfiguration;

import java.util.Comparator;

public class FacetIntervalComparator implements Comparator<FacetInterval> 
{
	 @Override
	 public int compare(FacetInterval interval1, FacetInterval interval2)
     {
		 Long seq1 = interval1.getSeq();
		 Long seq2 = interval2.getSeq();
		 
		 if (seq1.compareTo(seq2) < 0) {
			 return -1;
		 }
		 
		 if (seq2.compareTo(seq1) < 0) {
			 return 1;
		 }
		 
		 return 0;
     }
}
