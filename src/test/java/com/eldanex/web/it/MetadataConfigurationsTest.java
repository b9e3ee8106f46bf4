/*
 * Drives the metadata configuration editor through `/do/` actions. It builds fields, field groups,
 * models, tabular fields, lookup domains and cascading groups in the pending configuration and
 * checks validation, apply, revert, export and import. `open` must run first in each test, because
 * it creates the signed-in `Browser` that `get` and `post` use. Every page fetched through `get`
 * or `post` pushes its nonces onto a stack, and each `post` pops the newest. A save therefore
 * follows a fetch of the page whose form it imitates, which is why bare `get` calls stand before
 * many posts. `field`, `group`, `row` and `table` build the repeated form fields of the save
 * actions.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The metadata configuration editor: the pending configuration (validate, apply, revert) and the
 * models, field groups, fields, tabular fields, lookup domains and cascading groups in it. Every
 * test leaves only valid elements behind, so that apply is refused for its own faults alone.
 */
public class MetadataConfigurationsTest {

	private Browser browser;
	/**
	 * Used as a stack: `push` adds at the front and `pop` takes the front, so the last nonce found
	 * on the newest page goes out first. `pop` on an empty deque throws `NoSuchElementException`.
	 */
	private final Deque<String> nonces = new ArrayDeque<String>();

	/** Signs in and opens the editor's home, which seeds the sort keys the lists read. */
	private String open() throws Exception {
		browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		return get("/do/DisplayMetadataConfigurations");
	}

	/** The page, whose nonces (one use each) the next posts send. */
	private String keep(String page) {
		// Pushes every hidden `otmmNonce` value in page order, so on a page with several forms the
		// last form's nonce ends on top. Unused nonces stay below it.
		Matcher m = Pattern.compile("name=\"otmmNonce\" value=\"([^\"]*)\"").matcher(page);
		while (m.find()) nonces.push(m.group(1));
		return page;
	}

	private String get(String path) throws Exception {
		return keep(browser.get(path));
	}

	private String post(String action, String... form) throws Exception {
		// The form is copied because `Arrays.asList` gives a fixed-size list that `add` would
		// reject. The nonce pair always goes last.
		List<String> fields = new ArrayList<String>(Arrays.asList(form));
		fields.add("otmmNonce");
		fields.add(nonces.pop());
		return keep(browser.post("/do/" + action, fields.toArray(new String[fields.size()])));
	}

	/**
	 * Fetches `CreateField` to obtain a nonce, then saves a new CHAR(20) field on `PRODUCT_INFO`.
	 * Pairs in `more` come after the defaults, so a name repeated there is sent twice.
	 */
	private String field(String id, String name, String column, String editType, String... more) throws Exception {
		get("/do/CreateField");
		List<String> form = new ArrayList<String>(Arrays.asList("isNew", "true", "id", id, "name", name, "tableName", "PRODUCT_INFO",
				"columnName", column, "dataType", "CHAR", "dataLength", "20", "editType", editType, "isEnabled", "true"));
		form.addAll(Arrays.asList(more));
		return post("SaveField", form.toArray(new String[form.size()]));
	}

	private String group(String id, String... elements) throws Exception {
		get("/do/CreateFieldGroup");
		// The name `Group <id>` is what views show as, for example, `Group T2.GB (T2.GB)`.
		List<String> form = new ArrayList<String>(Arrays.asList("isNew", "true", "id", id, "name", "Group " + id));
		// One `associatedElementsId` pair per element id; with no elements the group is saved
		// empty.
		for (String element : elements) form.addAll(Arrays.asList("associatedElementsId", element));
		return post("SaveFieldGroup", form.toArray(new String[form.size()]));
	}

	/** The form fields of one row of a tabular field. */
	private static List<String> row(String id, String column, String restriction) {
		// The row's name is `Name <id>`; an empty `restriction` sends no restriction.
		return Arrays.asList("fieldId", id, "fieldName", "Name " + id, "columnName", column, "dataType", "CHAR", "dataLength", "30",
				"editType", "TEXT", "fieldRestrictionId", restriction, "searchableScopeId", "1", "externalDatasourceId", "",
				"isEnabled", "true", "isDisplayable", "true", "isEditable", "true", "isRequired", "false", "isSearchable", "true",
				"isFacetable", "false");
	}

	/**
	 * Rows are appended one after another, so each row's field names repeat in the same order. No
	 * page is fetched here, so callers fetch the create or edit page first to supply the nonce.
	 * Passing lists to this generic varargs parameter raises an unchecked warning at the call
	 * sites.
	 */
	private String table(String action, boolean isNew, String id, List<String>... rows) throws Exception {
		List<String> form = new ArrayList<String>(Arrays.asList("isNew", String.valueOf(isNew), "id", id, "name", "Table " + id,
				"tableName", "ASSET_CREDITS"));
		for (List<String> row : rows) form.addAll(row);
		return post(action, form.toArray(new String[form.size()]));
	}

	@Test
	public void homeValidatesAppliesAndRevertsThePendingConfiguration() throws Exception {
		String home = open();
		assertTrue(home, home.contains("Quick Add"));
		// A group without fields is left pending, so validation reports it and apply refuses the
		// whole configuration.
		group("T1.EMPTY");
		home = post("ValidateMetadataConfigurations");
		assertTrue(home, home.contains("Field group &#034;T1.EMPTY&#034; has no fields."));
		assertTrue(post("ApplyMetadataConfigurations").contains("T1.EMPTY&#034; has no fields."));

		get("/do/DisplayFieldGroups");
		// The nonce comes from the field group list fetched just before.
		post("DeleteFieldGroup", "fieldGroupId", "T1.EMPTY");
		field("T1.APPLIED", "Applied", "SKU", "TEXT");
		// With the empty group deleted, apply succeeds and `T1.APPLIED` becomes part of the
		// applied configuration.
		assertTrue(post("ApplyMetadataConfigurations").contains("The metadata configuration was applied successfully."));
		field("T1.PENDING", "Pending", "SKU", "TEXT");
		// Revert drops only the pending `T1.PENDING`; the applied field stays.
		post("RevertMetadataConfigurations");
		String fields = get("/do/DisplayFields");
		assertTrue(fields.contains("T1.APPLIED"));
		assertFalse(fields.contains("T1.PENDING"));
	}

	@Test
	public void modelsAreCreatedResortedEditedAndDeleted() throws Exception {
		open();
		field("T2.F", "T2 field", "SKU", "TEXT");
		// The same field goes into two groups, so the model can later switch from one group to the
		// other.
		group("T2.GA", "T2.F");
		group("T2.GB", "T2.F");
		get("/do/CreateModel");
		assertTrue(post("SaveModel", "isNew", "true", "id", "T2.M", "name", "Photo", "objectType", "ASSET", "associatedFieldGroupId", "T2.GA")
				.contains("<td>T2.M</td><td>Photo</td><td>ASSET</td>"));
		// A second model with the same id is refused.
		assertTrue(post("SaveModel", "isNew", "true", "id", "T2.M", "name", "Again", "objectType", "ASSET")
				.contains("A model with the id &#034;T2.M&#034; already exists."));

		String edit = get("/do/ShowModel?modelId=T2.M&viewMode=edit&isModelEditable=true");
		assertTrue(edit.contains("value=\"T2.GA\" checked"));
		// `isSortAction` posts the edit form back to `ShowModel` to reorder its group list without
		// saving. The unsaved FOLDER and `desc` choices must stay selected, and GB must appear
		// unchecked.
		String resorted = post("ShowModel", "isSortAction", "true", "viewMode", "edit", "id", "T2.M", "name", "Photo", "objectType", "FOLDER",
				"associatedFieldGroupId", "T2.GA", "fieldGroupsSortBy", "id", "fieldGroupsSortOrder", "desc");
		assertTrue(resorted.contains("value=\"T2.GA\" checked") && resorted.contains("value=\"T2.GB\"/>"));
		assertTrue(resorted.contains("<option value=\"desc\" selected>") && resorted.contains("<option value=\"FOLDER\" selected>"));
		// This save replaces GA with GB, as the view below confirms.
		post("SaveModel", "isNew", "false", "id", "T2.M", "name", "Photos", "objectType", "FOLDER", "associatedFieldGroupId", "T2.GB");
		String view = get("/do/ShowModel?modelId=T2.M&viewMode=view");
		assertTrue(view, view.contains("Photos") && view.contains("FOLDER") && view.contains("Group T2.GB (T2.GB)") && !view.contains("T2.GA"));

		// A group in use by a model cannot be deleted; once the model is deleted, the group delete
		// succeeds.
		assertTrue(post("DeleteFieldGroup", "fieldGroupId", "T2.GB")
				.contains("The field group &#034;T2.GB&#034; is used by the model &#034;T2.M&#034; and can&#039;t be deleted."));
		assertTrue(post("DeleteModel", "modelId", "T2.M").contains("Metadata model is deleted successfully"));
		assertTrue(post("DeleteFieldGroup", "fieldGroupId", "T2.GB").contains("Metadata field group is deleted successfully"));
	}

	@Test
	public void fieldGroupsHoldFieldsAndTabularFieldsByTheirColumns() throws Exception {
		open();
		field("T3.F", "T3 field", "SKU", "TEXT");
		get("/do/CreateTabularField");
		table("SaveTabularField", true, "T3.T", row("T3.T.C", "PERSON", ""));
		// One group holds a scalar field and a tabular field; both are listed through
		// `associatedElementsId`.
		assertTrue(group("T3.G", "T3.F", "T3.T").contains("<td>T3.G</td><td>Group T3.G</td>"));
		assertTrue(group("T3.G", "T3.F").contains("A field group with the id &#034;T3.G&#034; already exists."));
		String view = get("/do/ShowFieldGroup?fieldGroupId=T3.G&viewMode=view");
		assertTrue(view, view.contains("T3 field (T3.F)") && view.contains("Table T3.T (T3.T)"));

		get("/do/DisplayFields");
		// Neither element can be deleted while the group uses it, so the group is deleted first
		// and the tabular field after it.
		assertTrue(post("DeleteField", "fieldId", "T3.F").contains("The field &#034;T3.F&#034; is used by the field group &#034;T3.G&#034;"));
		get("/do/DisplayTabularFields");
		assertTrue(post("DeleteTabularField", "tabularFieldId", "T3.T").contains("is used by the field group &#034;T3.G&#034;"));
		assertTrue(post("DeleteFieldGroup", "fieldGroupId", "T3.G").contains("Metadata field group is deleted successfully"));
		assertTrue(post("DeleteTabularField", "tabularFieldId", "T3.T").contains("Deleted Tabular Field successfully"));
	}

	@Test
	public void scalarFieldsAreCreatedMovedToAnotherTableShownAndDeleted() throws Exception {
		open();
		// The new-field form starts on a table whose columns include TITLE.
		assertTrue(get("/do/CreateField").contains("<option value=\"TITLE\" >TITLE (VARCHAR)</option>"));
		// `ChangeFieldTable` re-renders the form with `PRODUCT_INFO`'s columns, which have SKU but
		// not TITLE.
		String changed = post("ChangeFieldTable", "isNew", "true", "id", "T4.F", "tableName", "PRODUCT_INFO");
		assertTrue(changed.contains("SKU (VARCHAR)") && !changed.contains("TITLE (VARCHAR)"));
		// The extra pairs set restriction 4, an external data source and keyword search.
		assertTrue(field("T4.F", "Color", "COLOR", "TEXT", "fieldRestrictionId", "4", "externalDatasourceId", "EXT.CRM", "isKeywordSearchable", "true")
				.contains("<td>T4.F</td><td>Color</td><td>PRODUCT_INFO</td><td>COLOR</td><td>TEXT</td>"));
		assertTrue(field("T4.F", "Other", "SKU", "TEXT").contains("A field with the id &#034;T4.F&#034; already exists."));
		// An empty id is refused before any duplicate check.
		assertTrue(field("", "No id", "SKU", "TEXT").contains("The field id must not be empty."));

		String view = get("/do/ShowField?fieldId=T4.F&viewMode=view&isFieldEditable=true");
		// Restriction id 4 is expected to be shown by its name, `Marketing only`.
		assertTrue(view, view.contains("Marketing only") && view.contains("EXT.CRM") && view.contains("<th>KeywordSearchable</th><td>true</td>"));
		get("/do/ShowField?fieldId=T4.F&viewMode=edit&isFieldEditable=true");
		// The edit save sends an empty restriction and no `isKeywordSearchable`. The view below
		// expects both to be cleared, so a missing checkbox counts as false.
		post("SaveField", "isNew", "false", "id", "T4.F", "name", "Colour", "tableName", "PRODUCT_INFO", "columnName", "COLOR",
				"dataType", "CHAR", "dataLength", "8", "editType", "TEXT", "fieldRestrictionId", "");
		view = get("/do/ShowField?fieldId=T4.F&viewMode=view");
		assertTrue(view, view.contains("Colour") && !view.contains("Marketing only") && view.contains("<th>KeywordSearchable</th><td>false</td>"));
		// The deletion also sets up the next check: saving an edit page for a field that no longer
		// exists.
		assertTrue(post("DeleteField", "fieldId", "T4.F").contains("Deleted Field successfully"));
		// saving the edit page of a field deleted meanwhile
		assertTrue(post("SaveField", "isNew", "false", "id", "T4.F", "name", "Colour").contains("No field with the id &#034;T4.F&#034;."));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void tabularFieldRowsKeepTheirRestrictionsAndEditTypes() throws Exception {
		open();
		get("/do/CreateCascadingGroup");
		// The cascading group is created first, so a tabular row can refer to it later.
		post("SaveCascadingGroup", "isNew", "true", "id", "T5.CG", "prompt", "Regions", "tableName", "CASCADE_REGIONS");
		get("/do/CreateTabularField");
		List<String> first = row("T5.T.A", "PERSON", ""), second = row("T5.T.B", "CREDIT_ROLE", "3");
		// `ChangeTabularFieldRow` re-renders the form with one row more. The two posted rows plus
		// one give three `fieldId` inputs. `split` yields one piece more than there are matches,
		// so for example three matches give four pieces and a length of 4 - 1 = 3.
		String rows = table("ChangeTabularFieldRow", true, "T5.T", first, second);
		assertEquals(3, rows.split("name=\"fieldId\"").length - 1);
		// The list shows the row names joined by a space, in posted order.
		assertTrue(table("SaveTabularField", true, "T5.T", first, second).contains("Name T5.T.A Name T5.T.B"));

		// a row without a restriction before one with a restriction
		String view = get("/do/ShowTabularField?tabularFieldId=T5.T&viewMode=view");
		// Restriction 3 on the second row is expected to be shown as `Legal only`.
		assertTrue(view, view.contains("<td>T5.T.B</td>") && view.contains("<td>Legal only</td>"));

		// Copied because `row` returns a fixed-size list. The value follows its name, so
		// `indexOf("editType") + 1` is the edit type's slot.
		List<String> cascading = new ArrayList<String>(row("T5.T.B", "CREDIT_ROLE", ""));
		cascading.set(cascading.indexOf("editType") + 1, "CASCADING");
		cascading.addAll(Arrays.asList("cascadingGroupId", "T5.CG"));
		get("/do/ShowTabularField?tabularFieldId=T5.T&viewMode=edit");
		table("SaveTabularField", false, "T5.T", first, cascading);
		view = get("/do/ShowTabularField?tabularFieldId=T5.T&viewMode=view");
		// With the CASCADING edit type, the row shows the cascading group and no longer shows the
		// restriction.
		assertTrue(view, view.contains("T5.CG") && !view.contains("Legal only"));
		post("SaveLookupDomain", "isNew", "true", "domainId", "T5.LD", "datatype", "CHAR", "implementationClass", "com.example.Roles");
		List<String> combo = new ArrayList<String>(row("T5.T.B", "CREDIT_ROLE", ""));
		combo.set(combo.indexOf("editType") + 1, "COMBO");
		combo.addAll(Arrays.asList("lookupDomainId", "T5.LD"));
		// The row switches to COMBO with the new lookup domain and no longer refers to `T5.CG`, so
		// deleting that group is expected to succeed.
		table("SaveTabularField", false, "T5.T", first, combo);
		get("/do/DisplayCascadingGroups");
		assertTrue(post("DeleteCascadingGroup", "cascadingGroupId", "T5.CG").contains("Cascading Group deleted successfully"));

		List<String> unnamed = row("", "PERSON", "");
		// A row with an empty id is refused.
		assertTrue(table("SaveTabularField", false, "T5.T", first, unnamed).contains("needs an id of its own"));
		// Saving, with no rows, a tabular field id that does not exist is refused.
		assertTrue(table("SaveTabularField", false, "T5.GONE").contains("No tabular field with the id &#034;T5.GONE&#034;."));
	}

	@Test
	public void lookupDomainsReadTheirTableAndKeepValueActivationDates() throws Exception {
		open();
		get("/do/CreateLookupDomain");
		// `ChangeLookupDomainTable` reads `LOOKUP_COLORS` and fills in the id column's VARCHAR
		// type and the VALUE column.
		String changed = post("ChangeLookupDomainTable", "isNew", "true", "domainId", "T6.D", "tableName", "LOOKUP_COLORS");
		assertTrue(changed.contains("name=\"idColumnDatabaseDatatype\" value=\"VARCHAR\"") && changed.contains("<option title=\"VARCHAR\" selected>VALUE</option>"));
		// The `datatype` entry is last on purpose, so that its value can be replaced through
		// `query.length - 1`.
		String[] query = { "domainId", "T6.D", "tableName", "LOOKUP_COLORS", "idColumn", "ID", "valueColumn", "VALUE",
				"idColumnDatabaseDatatype", "VARCHAR", "cacheable", "true", "datatype", "" };
		String dates = post("ChangeEditValueActivationDates", concat(query, "isNew", "true"));
		// Counted the same way as the tabular rows above: two `activeFrom` inputs are expected on
		// the dates page.
		assertEquals(2, dates.split("name=\"activeFrom\"").length - 1);
		// Each value leaves one of its dates empty: R is open-ended after 01/15/2026, and G has
		// only an end date.
		assertTrue(post("SaveLookupDomain", concat(query, "isNew", "true", "domainFieldValue", "R", "domainDisplayValue", "Red", "activeFrom",
				"01/15/2026", "activeTo", "", "domainFieldValue", "G", "domainDisplayValue", "Green", "activeFrom", "", "activeTo", "12/31/2027"))
				.contains("<td>T6.D</td><td>T6.D</td><td>LOOKUP_COLORS</td><td>CHAR</td><td>true</td>"));

		String view = get("/do/ShowLookupDomain?lookupDomainId=T6.D&viewMode=view");
		assertTrue(view, view.contains("<td>LOOKUP_COLORS</td>") && view.contains("<td>VALUE</td>"));
		// the edit page posts the data type it selects: none for a domain on a table
		Matcher selected = Pattern.compile("(?s)<select name=\"datatype\">(?:(?!</select>).)*<option selected>([^<]*)")
				.matcher(get("/do/ShowLookupDomain?lookupDomainId=T6.D&viewMode=edit&isDomainEditable=true"));
		// `selected.find` takes the first selected option inside the `datatype` select; the
		// tempered `(?!</select>)` keeps the match from running into a later select. If no option
		// is selected, an empty string is sent.
		query[query.length - 1] = selected.find() ? selected.group(1) : "";
		// The edit-mode dates page must show the stored activation dates of both values.
		dates = post("ChangeEditValueActivationDates", concat(query, "isNew", "false", "lookupDomainId", "T6.D"));
		assertTrue(dates, dates.contains("name=\"activeFrom\" value=\"01/15/2026\"") && dates.contains("name=\"activeTo\" value=\"12/31/2027\""));
		// Only R's `activeFrom` changes; the page must show no error and keep the domain in the
		// list.
		String saved = post("SaveLookupDomain", concat(query, "isNew", "false", "lookupDomainId", "T6.D", "domainFieldValue", "R",
				"domainDisplayValue", "Red", "activeFrom", "02/01/2026", "activeTo", "", "domainFieldValue", "G", "domainDisplayValue", "Green",
				"activeFrom", "", "activeTo", "12/31/2027"));
		assertTrue(saved, !saved.contains("class=\"error\"") && saved.contains("<td>T6.D</td><td>T6.D</td><td>LOOKUP_COLORS</td>"));

		// A table without an id column data type and without an implementation class is refused.
		assertTrue(post("SaveLookupDomain", "isNew", "true", "domainId", "T6.BAD", "tableName", "LOOKUP_COLORS", "idColumnDatabaseDatatype", "")
				.contains("needs a table with its id and value columns, or an implementation class."));
		post("SaveLookupDomain", "isNew", "true", "domainId", "T6.C", "datatype", "CHAR", "implementationClass", "com.example.Sizes");
		field("T6.F", "Sized", "SKU", "COMBO", "lookupDomainId", "T6.C");
		// A domain used by a field cannot be deleted until that field is removed.
		assertTrue(post("DeleteLookupDomain", "lookupDomainId", "T6.C").contains("is used by the field &#034;T6.F&#034;"));
		post("DeleteField", "fieldId", "T6.F");
		assertTrue(post("DeleteLookupDomain", "lookupDomainId", "T6.C").contains("Lookup Domain deleted successfully"));
	}

	@Test
	public void cascadingGroupsAreCreatedEditedAndDeleted() throws Exception {
		open();
		// The create form offers `CASCADE_REGIONS` among its tables.
		assertTrue(get("/do/CreateCascadingGroup").contains("<option >CASCADE_REGIONS</option>"));
		assertTrue(post("SaveCascadingGroup", "isNew", "true", "id", "T7.CG", "prompt", "Region", "description", "Regions and cities",
				"tableName", "CASCADE_REGIONS").contains("<td>T7.CG</td><td>Region</td><td>Regions and cities</td><td>CASCADE_REGIONS</td>"));
		// An empty prompt is refused.
		assertTrue(post("SaveCascadingGroup", "isNew", "true", "id", "T7.NONE", "prompt", "")
				.contains("The cascading group prompt must not be empty."));
		assertTrue(get("/do/ShowCascadingGroup?cascadingGroupId=T7.CG&viewMode=edit").contains("name=\"prompt\" value=\"Region\""));
		// The edit replaces the prompt, and the view below shows the new one.
		post("SaveCascadingGroup", "isNew", "false", "id", "T7.CG", "prompt", "Sales region", "tableName", "CASCADE_REGIONS");
		assertTrue(get("/do/ShowCascadingGroup?cascadingGroupId=T7.CG&viewMode=view").contains("<td>Sales region</td>"));
		assertTrue(post("DeleteCascadingGroup", "cascadingGroupId", "T7.CG").contains("Cascading Group deleted successfully"));
	}

	/** The metadata editor's export (applied) and import (pending) carry the configuration of this editor. */
	@Test
	public void exportAndImportCarryTheEditorsConfiguration() throws Exception {
		open();
		post("SaveLookupDomain", "isNew", "true", "domainId", "T8.D", "datatype", "CHAR", "implementationClass", "com.example.Sizes");
		field("T8.F", "T8 field", "SKU", "COMBO", "lookupDomainId", "T8.D", "fieldRestrictionId", "4");
		get("/do/CreateTabularField");
		table("SaveTabularField", true, "T8.T", row("T8.T.C", "PERSON", "3"));
		group("T8.G", "T8.F", "T8.T");
		// Export writes the applied configuration, so the new elements are applied first.
		assertTrue(post("ApplyMetadataConfigurations").contains("applied successfully"));
		// Read straight from `browser`, so nothing from the XML is pushed onto the nonce stack.
		String exported = browser.get("/Admin.do?action=exportMetadataConfiguration");
		assertTrue(exported, exported.contains("<fieldId>T8.F</fieldId>") && exported.contains("<fieldId>T8.T</fieldId>"));

		// The import page's nonce is sent both in the query string and as a multipart field.
		String nonce = Browser.field(browser.get("/Admin.do?action=importMetadataConfiguration"), "otmmNonce");
		// The group's name is changed in the XML, which tells the imported copy apart from the
		// applied one.
		String imported = browser.postFile("/Admin.do?action=importMetadataConfiguration&import=true&otmmNonce=" + nonce, "configFile", "config.xml",
				exported.replace("Group T8.G", "Imported T8.G").getBytes("UTF-8"), "otmmNonce", nonce);
		assertTrue(imported, imported.contains("imported successfully"));
		// The import lands in the pending configuration and keeps the group's elements, the
		// field's restriction and domain, and the row's restriction.
		String view = get("/do/ShowFieldGroup?fieldGroupId=T8.G&viewMode=view");
		assertTrue(view, view.contains("Imported T8.G") && view.contains("T8 field (T8.F)") && view.contains("Table T8.T (T8.T)"));
		view = get("/do/ShowField?fieldId=T8.F&viewMode=view");
		assertTrue(view, view.contains("Marketing only") && view.contains("T8.D"));
		view = get("/do/ShowTabularField?tabularFieldId=T8.T&viewMode=view");
		assertTrue(view, view.contains("<td>T8.T.C</td>") && view.contains("<td>Legal only</td>"));
		// Revert discards the import, so the applied name returns.
		post("RevertMetadataConfigurations");
		assertFalse(get("/do/ShowFieldGroup?fieldGroupId=T8.G&viewMode=view").contains("Imported T8.G"));
	}

	/**
	 * Returns a new array of `first` followed by `more` and leaves `first` untouched, which lets
	 * `query` be reused after its last entry is changed.
	 */
	private static String[] concat(String[] first, String... more) {
		List<String> all = new ArrayList<String>(Arrays.asList(first));
		all.addAll(Arrays.asList(more));
		return all.toArray(new String[all.size()]);
	}
}
