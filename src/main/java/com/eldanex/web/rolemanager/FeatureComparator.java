/*
 * Orders Feature objects by the string form of their ids using case-sensitive String.compareTo, so
 * Z sorts before a; the two-argument equals is an overload and does not implement
 * Comparator.equals(Object).
 */
package com.eldanex.web.rolemanager;

import com.eldanex.role.Feature;

import java.util.Comparator;

/**
 * This class compares two features
 */
public class FeatureComparator  implements Comparator {

		 @Override
		 public int compare(Object obj1,Object obj2)
		 {
			 String str1 = ((Feature)obj1).getId().asString();
			 String str2 = ((Feature)obj2).getId().asString();
			
			 return str1.compareTo(str2);
		 }
		 
		 public boolean equals(Object obj1,Object obj2)
		 {
			Feature fet1 = (Feature)obj1;
			Feature fet2 = (Feature)obj2;
		    return fet1.getId().asString().equals(fet2.getId().asString());
		 }
		 
}
