/*
 * Integer-keyed sorted map of cascading elements whose get creates a missing entry instead of
 * returning null.
 */
package com.eldanex.web.metadatatableeditor.cascadingMappingTables;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.CascadingTableElementId;

import java.util.TreeMap;

public class CascadingElementsMap extends TreeMap<Integer, CascadingElement>
{
	@Override
	public CascadingElement get(Object key) throws NumberFormatException 
	{
		Integer boxedKey;
		// Any non-Integer key is cast to String and parsed, so "3" reads entry 3; non-numeric text
		// throws NumberFormatException.
		if (!(key instanceof Integer)) {
			boxedKey = Integer.parseInt((String) key);
		}
		else 
		{
			boxedKey = (Integer) key;
		}
		
		CascadingElement domainValue = super.get(boxedKey);
		if (domainValue == null)
		{
		
			// The new element gets empty id and domain-id objects and is stored, so callers can
			// set fields on it directly.
			domainValue = new CascadingElement();
			CascadingTableElementId id = new CascadingTableElementId();
			TeamsIdentifier teamsId = new TeamsIdentifier();
			domainValue.setId(id);
			domainValue.setDomainId(teamsId);
			super.put(boxedKey, domainValue);
		}
		return domainValue;
	}

}
