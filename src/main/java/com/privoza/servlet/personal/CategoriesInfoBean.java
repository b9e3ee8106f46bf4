package com.privoza.servlet.personal;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.LegacyDataCache;

import java.util.ArrayList;
import java.util.List;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.Category;

/** The categories (groups) a section can show for a model. */
public class CategoriesInfoBean {

	/** The ids of the categories that hold an editable field of the model. */
	public static int[] getAllCategoriesAsInts(Section section, int modelId, SecuritySession session) throws TeamsException {
		List<Integer> ids = new ArrayList<Integer>();
		for (Category category : LegacyDataCache.getCategories(session)) {
			if (!LegacyDataCache.getEditableFields(modelId, category.getId(), session).isEmpty()) ids.add(category.getId());
		}
		return FieldsInfoBean.toInts(ids);
	}
}
