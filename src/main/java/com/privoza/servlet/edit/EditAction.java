package com.privoza.servlet.edit;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.property.TablePosition;
import com.privoza.servlet.property.UserSelections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.uoi.engine.CategoryData;
import ttsg_teams.uoi.engine.UoiTabularMetaValue;

/**
 * An action of the legacy property edit servlet (Common.getEditServletName()), shown on one tab of
 * the property page.
 */
public abstract class EditAction {

	public abstract void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session)
			throws IOException, ServletException;

	/** The label of the tab the action shows; null for an action that shows none. */
	public String getActiveTabLabel() {
		return null;
	}

	/** The JSP of the tab the action shows; null for an action that shows none. */
	public String getTabJSPName() {
		return null;
	}

	/**
	 * Takes the tabular cells posted as table_<fieldId>_<row>_<subSeq> into the selections (they
	 * replace the held values), adds a row to the table that addRow names as "<categoryId>_<seqNum>"
	 * when it has rows already, and answers the values of each category of the model.
	 */
	protected CategoryData[] collectPropertiesAndAddRow(HttpServletRequest req, int modelId, SecuritySession session,
			UserSelections selections, String addRow) {
		List<TablePosition> positions = new ArrayList<TablePosition>();
		for (Enumeration<String> names = req.getParameterNames(); names.hasMoreElements();) {
			String[] key = names.nextElement().split("_");
			if (key.length == 4 && "table".equals(key[0])) {
				positions.add(new TablePosition(Integer.parseInt(key[1]), Integer.parseInt(key[2]), Integer.parseInt(key[3]),
						req.getParameter(String.join("_", key))));
			}
		}
		if (!positions.isEmpty()) selections.setBasicTable(positions.toArray(new TablePosition[0]));
		List<CategoryData> data = new ArrayList<CategoryData>();
		try {
			for (IdName category : LegacyDataCache.getSortedCategories(session)) {
				Vector fields = LegacyDataCache.getEditableFields(modelId, category.getId(), session);
				if (addRow != null && addRow.equals(category.getId() + "_" + seqOf(addRow)) && selections.getBasicTables() != null
						&& selections.getBasicTables().length > 0) {
					addRow(selections, fields, seqOf(addRow));
				}
				data.add(new CategoryData(category.getId(), values(selections, fields)));
			}
		} catch (TeamsException e) {
			// without the model's categories there are no values to show
			throw new IllegalStateException("Cannot load the categories of model " + modelId, e);
		}
		return data.toArray(new CategoryData[0]);
	}

	private static int seqOf(String addRow) {
		return Integer.parseInt(addRow.substring(addRow.indexOf('_') + 1));
	}

	/** A new empty row for the table's columns (the fields of the sequence with a sub-sequence). */
	private static void addRow(UserSelections selections, Vector fields, int seqNum) {
		int rows = selections.getNumOfMetaTableRows(fields);
		List<TablePosition> positions = new ArrayList<TablePosition>(java.util.Arrays.asList(selections.getBasicTables()));
		for (Object each : fields) {
			Field field = (Field) each;
			if (field.getSeqNum() == seqNum && field.getSubSeqNum() != 0) positions.add(new TablePosition(field.getId(), rows, field.getSubSeqNum(), ""));
		}
		selections.setBasicTable(positions.toArray(new TablePosition[0]));
	}

	/** Field id to its scalar value (String) or its rows (UoiTabularMetaValue). */
	private static Map<Integer, Object> values(UserSelections selections, Vector fields) {
		Map<Integer, Object> values = new HashMap<Integer, Object>();
		for (Object each : fields) {
			Field field = (Field) each;
			if (field.getSubSeqNum() != 0) {
				Vector<Field> one = new Vector<Field>();
				one.add(field);
				String[] rows = new String[selections.getNumOfMetaTableRows(one)];
				for (int row = 0; row < rows.length; row++) rows[row] = selections.getBasicTableValueForKey(field.getId(), row, field.getSubSeqNum());
				values.put(field.getId(), new UoiTabularMetaValue(rows));
			} else if (selections.getBasicScalars() != null) {
				for (IdName scalar : selections.getBasicScalars()) if (scalar.getId() == field.getId()) values.put(field.getId(), scalar.getName());
			}
		}
		return values;
	}
}
