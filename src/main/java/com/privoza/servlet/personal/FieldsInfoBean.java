package com.privoza.servlet.personal;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.LegacyDataCache;

import java.util.ArrayList;
import java.util.List;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.FieldList;

/** The fields and meta tables a section can show for a model. */
public class FieldsInfoBean {

	/** The ids of the model's editable scalar fields (those in no meta table). */
	public static int[] getAllFieldsAsInts(Section section, int modelId, SecuritySession session) throws TeamsException {
		FieldList fields = LegacyDataCache.getEditableFields(modelId, session);
		List<Integer> ids = new ArrayList<Integer>();
		for (int id : fields.getFieldIds(true)) {
			if (fields.getField(id).getMetaTableId() == 0) ids.add(id);
		}
		return toInts(ids);
	}

	/** The ids of the meta tables that hold editable fields of the model. */
	public static int[] getAllMetaTablesAsInts(Section section, int modelId, SecuritySession session) throws TeamsException {
		FieldList fields = LegacyDataCache.getEditableFields(modelId, session);
		List<Integer> ids = new ArrayList<Integer>();
		for (int id : fields.getFieldIds(true)) {
			int table = fields.getField(id).getMetaTableId();
			if (table != 0 && !ids.contains(table)) ids.add(table);
		}
		return toInts(ids);
	}

	static int[] toInts(List<Integer> ids) {
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++) result[i] = ids.get(i);
		return result;
	}
}
