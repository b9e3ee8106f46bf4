/*
 * Insertion-ordered map of cascading domain values whose get never yields null. A missing key
 * creates a CascadingDomainValue holding a nested integer-keyed map, and that map in turn creates
 * missing DomainValue entries with empty active-from and active-to strings.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables;

import com.eldanex.metadata.CascadingDomainValue;
import com.eldanex.metadata.DomainValue;

import java.util.LinkedHashMap;
import java.util.TreeMap;

public class CascadingLookupValuesMap extends LinkedHashMap<Object, CascadingDomainValue> {

	class CascadingDomainElementValuesMap extends TreeMap<Integer, DomainValue> {

		@Override
		public DomainValue get(Object key) {
			Integer boxedKey;
			// A Character key such as '7' becomes 7 through its string form; any other non-Integer
			// key is parsed from String.valueOf and throws NumberFormatException if not numeric.
			if (key  instanceof Character) {
				boxedKey = Integer.parseInt(Character.toString(((Character) key)));
			} else if(key instanceof Integer) {
				boxedKey = (Integer)key;
			} else {
				boxedKey = Integer.parseInt(String.valueOf(key));
			}
			DomainValue value = super.get(boxedKey);
			if (value == null) {
				value = new DomainValue();
				value.setActiveFrom("");
				value.setActiveTo("");
				super.put(boxedKey, value);
			}
			return value;
		}

	}

	@Override
	public CascadingDomainValue get(Object key) {
		// Keys are cast to String, so every lookup key must be a String or null.
		CascadingDomainValue ret = super.get((String) key);
		if (ret == null) {
			ret = new CascadingDomainValue();
			ret.setElementValues(new CascadingDomainElementValuesMap());
			super.put((String)key, ret);
		}
		return ret;
	}
	
	
	
	
}
