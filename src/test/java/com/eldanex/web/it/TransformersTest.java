/*
 * Drives the admin web application as a signed-in administrator to check transformers, mime types
 * and content types. Transformers are tested with their details, attributes, configuration
 * properties, instances and delivery templates. Mime types are tested with their file extensions
 * and import transformers, and content types with their export transformers. Each test signs in
 * through admin(), creates the transformers it needs with addTransformer() under nanoTime-suffixed
 * ids, and posts every change through send(), which adds the session's nonce. Ids and orders are
 * read back from the returned pages with all(), so sequencing assertions compare lists in page
 * order. concat() builds variants of a shared base form by appending key/value pairs.
 */
package com.eldanex.web.it;

import static com.eldanex.web.it.AdminServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.it.AdminServer.Browser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Transformers with their attributes, configuration and instances; mime types with import transformers; content types. */
public class TransformersTest {

	/**
	 * Appends nanoTime so ids and names stay distinct between runs on the same server.
	 */
	private static String unique(String name) {
		return name + System.nanoTime();
	}

	/** Posts a form with the nonce of a page of the same session. */
	private static String send(Browser browser, String path, String... form) throws Exception {
		// Two extra slots at the end hold the nonce name and value; the caller's pairs are left in
		// order.
		String[] all = Arrays.copyOf(form, form.length + 2);
		all[form.length] = "otmmNonce";
		// Reads otmmNonce from the welcome page of the same session, at the cost of one extra GET
		// per post.
		all[form.length + 1] = Browser.field(browser.get("/Admin.do?action=showWelcome"), "otmmNonce");
		return browser.post(path, all);
	}

	private static Browser admin() throws Exception {
		Browser browser = new Browser();
		browser.signIn(ADMIN, ADMIN_PASSWORD);
		return browser;
	}

	/** Adds a transformer (id, name, type, then more fields) and checks it was added. */
	private static String addTransformer(Browser browser, String id, String name, String type, String... more) throws Exception {
		// Base form: description d, empty executable and workingDir, and java.util.ArrayList as
		// implementationClass, which the server accepts, unlike no.such.Transformer below; more
		// appends pairs such as isImport true.
		List<String> form = new ArrayList<String>(Arrays.asList("transformerId", id, "name", name, "description", "d", "executable", "",
				"implementationClass", "java.util.ArrayList", "workingDir", "", "transformerType", type));
		form.addAll(Arrays.asList(more));
		String page = send(browser, "/do/TransformerSave", form.toArray(new String[0]));
		assertTrue(page, page.contains("has been successfully added."));
		return page;
	}

	/**
	 * Collects capture group 1 of every match, in page order; returns an empty list when nothing
	 * matches, and the regex needs at least one group.
	 */
	private static List<String> all(String regex, String page) {
		List<String> found = new ArrayList<String>();
		Matcher m = Pattern.compile(regex).matcher(page);
		while (m.find()) found.add(m.group(1));
		return found;
	}

	@Test
	public void transformerIsAddedEditedKeepingItsEnabledFlagAndDeleted() throws Exception {
		Browser browser = admin();
		String id = unique("T8A");
		// The isImport and isEnabled checkboxes must come back checked on the edit page.
		addTransformer(browser, id, id, "IMAGE", "isImport", "true", "isEnabled", "true");
		assertTrue(browser.get("/do/TransformerList?Searchable=true&searchValue=" + id).contains(">" + id + "<"));
		String edit = browser.get("/do/TransformerEditView?transformer_id=" + id + "&page=details");
		assertTrue(edit, edit.contains("name=\"isEnabled\" value=\"true\" checked") && edit.contains("name=\"isImport\" value=\"true\" checked"));
		// The edit posts transformer_id as well as transformerId, still with isEnabled, and the
		// new name must show.
		String saved = send(browser, "/do/TransformerSave", "transformer_id", id, "transformerId", id, "name", id + " renamed", "description", "",
				"executable", "", "implementationClass", "java.util.ArrayList", "workingDir", "", "transformerType", "IMAGE", "isEnabled", "true");
		assertTrue(saved, saved.contains("has been successfully updated.") && saved.contains(id + " renamed"));
		// Delete returns the list, which must no longer contain the id.
		String list = send(browser, "/do/TransformerDelete", "transformer_id", id);
		assertTrue(list, list.contains("has been successfully removed.") && !list.contains(">" + id + "<"));
	}

	@Test
	public void transformerSaveRefusesDuplicatesAndBadClassesAndTheSystemTransformerStays() throws Exception {
		Browser browser = admin();
		String id = unique("T8B");
		addTransformer(browser, id, id, "IMAGE");
		// Each row is id, name, class and expected error: a name equal except for case, a repeated
		// id, and an unknown class; each refused form must keep the posted transformerId.
		String[][] cases = { { unique("T8B"), id.toLowerCase(), "java.util.ArrayList", "already exists. Please provide another name." },
				{ id, unique("T8B"), "java.util.ArrayList", "already exists. Please provide another id." },
				{ unique("T8B"), unique("T8B"), "no.such.Transformer", "Please register a valid implementation class." } };
		for (String[] c : cases) {
			String page = send(browser, "/do/TransformerSave", "transformerId", c[0], "name", c[1], "description", "", "executable", "",
					"implementationClass", c[2], "workingDir", "", "transformerType", "IMAGE");
			assertTrue(page, page.contains(c[3]) && page.contains("name=\"transformerId\" value=\"" + c[0] + "\""));
		}
		// ELDANEX_IMAGE can be neither edited nor deleted.
		assertTrue(browser.get("/do/TransformerEditView?transformer_id=ELDANEX_IMAGE&page=details").contains("Default transformer can not be edited."));
		assertTrue(send(browser, "/do/TransformerDelete", "transformer_id", "ELDANEX_IMAGE").contains("Unable to delete Transformer."));
	}

	@Test
	public void attributeValuesWithSpacesAreDeletedAndAttributesReordered() throws Exception {
		Browser browser = admin();
		String id = unique("T8C");
		addTransformer(browser, id, id, "IMAGE");
		// Shared attribute form; concat adds mode, name and any drop-down pairs.
		String[] attribute = { "transformer_id", id, "is_System_Transformer", "false", "description", "", "defaultValue", "",
				"argumentOption", "", "argumentDataType", "2", "argumentOptionType", "1", "argumentDisplay", "2" };
		send(browser, "/do/TransformerAttributeSave", concat(attribute, "mode", "new", "name", "width"));
		// Repeated dropDownName/dropDownValue keys post one option per pair, here High Quality=95
		// and Low=40.
		String page = send(browser, "/do/TransformerAttributeSave", concat(attribute, "mode", "new", "name", "quality", "dropDownName", "High Quality",
				"dropDownValue", "95", "dropDownName", "Low", "dropDownValue", "40"));
		assertTrue(page, page.contains("has been successfully added"));
		// Attribute view links in page order; ids.get(1) is then used as quality and ids.get(0) as
		// width.
		List<String> ids = all("TransformerAttributeView\\?attribute_id=(\\d+)", page);
		// The edit deletes the option named High Quality, space included, and changes Low to 30.
		assertTrue(send(browser, "/do/TransformerAttributeSave", concat(attribute, "mode", "edit", "attribute_id", ids.get(1), "name", "quality",
				"deletedValues", "High Quality", "dropDownUpdateName", "Low", "dropDownUpdateValues", "30")).contains("Updated the transformer attributes"));
		String view = browser.get("/do/TransformerAttributeView?attribute_id=" + ids.get(1) + "&transformer_id=" + id + "&is_System_Transformer=false");
		assertTrue(view, !view.contains("High Quality") && view.contains("<td>Low</td><td>30</td>"));
		// Moves quality before width; the links must then list the two ids swapped.
		page = send(browser, "/do/TransformerAttributeSequence", "transformer_id", id, "is_System_Transformer", "false", "attribute_id", ids.get(1),
				"target_id", ids.get(0), "position", "BEFORE");
		assertEquals(Arrays.asList(ids.get(1), ids.get(0)), all("TransformerAttributeView\\?attribute_id=(\\d+)", page));
		// Width differs from the existing width only in case and is refused.
		assertTrue(send(browser, "/do/TransformerAttributeSave", concat(attribute, "mode", "new", "name", "Width")).contains("Unable to add a new transformer attribute."));
	}

	/**
	 * Returns a new array of first followed by more; first itself is not changed, so a base form
	 * can be reused by several posts.
	 */
	private static String[] concat(String[] first, String... more) {
		List<String> all = new ArrayList<String>(Arrays.asList(first));
		all.addAll(Arrays.asList(more));
		return all.toArray(new String[0]);
	}

	@Test
	public void configurationAttributesAreAddedUpdatedAndDeleted() throws Exception {
		Browser browser = admin();
		String id = unique("T8D");
		addTransformer(browser, id, id, "IMAGE");
		String[] base = { "transformer_id", id, "is_System_Transformer", "false" };
		// Saving an existing property name replaces its value: timeout goes from 60 to 120 while
		// tool stays.
		send(browser, "/do/TransformerConfigAttributeSave", concat(base, "propertyname", "timeout", "propertyvalue", "60"));
		send(browser, "/do/TransformerConfigAttributeSave", concat(base, "propertyname", "tool", "propertyvalue", "/usr/bin/convert"));
		String page = send(browser, "/do/TransformerConfigAttributeSave", concat(base, "propertyname", "timeout", "propertyvalue", "120"));
		assertTrue(page, page.contains("<td>timeout</td><td>120</td>") && page.contains("<td>tool</td><td>/usr/bin/convert</td>"));
		// Two pairs with the same name in one post are refused, and neither value is stored.
		page = send(browser, "/do/TransformerConfigAttributeSave", concat(base, "propertyname", "x", "propertyvalue", "1", "propertyname", "x", "propertyvalue", "2"));
		assertTrue(page, page.contains("Another config attribute exists with the same property name.") && !page.contains("<td>x</td>"));
		// Deletes by property name alone.
		page = send(browser, "/do/TransformerConfigAttributeDelete", concat(base, "propertyname", "timeout"));
		assertTrue(page, page.contains("has been deleted successfully.") && !page.contains("<td>timeout</td>"));
	}

	@Test
	public void instanceIsAddedWithItsRequiredValuesEditedAndDeleted() throws Exception {
		Browser browser = admin();
		String id = unique("T8E");
		addTransformer(browser, id, id, "IMAGE");
		// Adds a required width attribute with default 640, so the new-instance form prefills
		// argumentValue 640 under argumentName 1.
		send(browser, "/do/TransformerAttributeSave", "transformer_id", id, "is_System_Transformer", "false", "mode", "new", "name", "width",
				"description", "", "defaultValue", "640", "argumentOption", "-w", "argumentDataType", "1", "argumentOptionType", "1",
				"argumentDisplay", "1", "required", "true");
		String form = browser.get("/do/TransformerInstanceEditView?transformer_id=" + id + "&page=new&is_System_Transformer=false");
		assertTrue(form, form.contains("name=\"argumentName\" value=\"1\"") && form.contains("name=\"argumentValue\" value=\"640\""));
		// Base instance form; index 5 holds the value of page, switched from new to edit further
		// down.
		String[] instance = { "transformer_id", id, "is_System_Transformer", "false", "page", "new", "isDeliveryTemplate", "false",
				"tab", "instancevalues", "id", id + "-small", "name", "Small", "description", "", "argumentName", "1" };
		// A blank value for the required attribute is refused, 320 is accepted, and a second add
		// under the same instance id is refused.
		assertTrue(send(browser, "/do/TransformerInstanceSave", concat(instance, "argumentValue", " ")).contains("Unable to add a new transformer instance."));
		assertTrue(send(browser, "/do/TransformerInstanceSave", concat(instance, "argumentValue", "320")).contains("has been successfully added"));
		assertTrue(send(browser, "/do/TransformerInstanceSave", concat(instance, "argumentValue", "1")).contains("Unable to add a new transformer instance."));
		// The same form posted as an edit changes the value to 400, which the detail view must
		// show.
		instance[5] = "edit";
		send(browser, "/do/TransformerInstanceSave", concat(instance, "argumentValue", "400"));
		String view = browser.get("/do/TransformerInstanceDetailView?transformer_id=" + id + "&transformer_instance_id=" + id + "-small&is_System_Transformer=false");
		assertTrue(view, view.contains("<td>400</td>"));
		// Deleting the instance removes its link from the returned page.
		String page = send(browser, "/do/TransformerInstanceDelete", "transformer_id", id, "transformer_instance_id", id + "-small", "is_System_Transformer", "false");
		assertTrue(page, page.contains("has been successfully removed") && !page.contains("transformer_instance_id=" + id + "-small"));
	}

	@Test
	public void deliveryTemplateInstanceKeepsItsPickedUserGroupsAcrossTabs() throws Exception {
		Browser browser = admin();
		String id = unique("T8F");
		// A MANAGED_DIRECTORY transformer flagged as an export job transformer, whose new-instance
		// form must offer fileTemplate.
		addTransformer(browser, id, id, "MANAGED_DIRECTORY", "isExportJobTransformer", "true");
		String[] instance = { "transformer_id", id, "is_System_Transformer", "false", "page", "new", "isDeliveryTemplate", "true",
				"id", id + "-web", "name", "Web", "description", "", "fileTemplate", "FT1", "downloadable", "true" };
		assertTrue(browser.get("/do/TransformerInstanceEditView?transformer_id=" + id + "&page=new&is_System_Transformer=false").contains("name=\"fileTemplate\""));
		// Switching tabs posts the whole form to the edit view with tabSwitch, so the values
		// entered so far travel with it; the user-groups tab shows restriction and a link back to
		// the instances page.
		String tab = send(browser, "/do/TransformerInstanceEditView?tabSwitch=true", concat(instance, "tab", "usergroups"));
		assertTrue(tab, tab.contains("name=\"restriction\"") && tab.contains("/do/TransformerView?transformer_id=" + id + "&amp;page=instances"));
		// In TransformerInstance mode the hierarchy links group 2, which lists Marketing when
		// opened.
		assertTrue(browser.get("/do/DisplayUserGroupHierarchy?type=TransformerInstance&resetState=TRUE").contains("/do/UserGroupTransformerInstance?userGroupId=2"));
		assertTrue(browser.get("/do/UserGroupTransformerInstance?userGroupId=2").contains("Marketing"));
		// After the first delete request on group 2, a second one must no longer show Marketing;
		// the plain request afterwards is expected to leave Marketing picked, as the detail view
		// at the end checks.
		browser.get("/do/UserGroupTransformerInstance?userGroupId=2&type=delete");
		assertFalse(browser.get("/do/UserGroupTransformerInstance?userGroupId=2&type=delete").contains("Marketing"));
		browser.get("/do/UserGroupTransformerInstance?userGroupId=2");
		// Switches back to the values tab with restriction allow-all; the save must keep the
		// restriction, the picked group and fileTemplate from earlier tabs.
		send(browser, "/do/TransformerInstanceEditView?tabSwitch=true", concat(instance, "tab", "instancevalues", "restriction", "allow-all"));
		assertTrue(send(browser, "/do/TransformerInstanceSave", concat(instance, "tab", "instancevalues")).contains("has been successfully added"));
		String view = browser.get("/do/TransformerInstanceDetailView?transformer_id=" + id + "&transformer_instance_id=" + id + "-web&is_System_Transformer=false&tab=usergroups");
		assertTrue(view, view.contains("Restriction: allow-all") && view.contains("Everyone&gt;Marketing") && view.contains("FT1"));
	}

	@Test
	public void mimeTypesWithExtensionsAreAddedEditedAndDeleted() throws Exception {
		Browser browser = admin();
		// The name carries a + and is posted with surrounding spaces; the later lookups use the
		// bare name, so they expect the server to trim it.
		String name = unique("image/x-t8g") + "+xml", ext = unique("t8g");
		String page = send(browser, "/do/MimeTypeSave", "name", " " + name + " ", "contentType", "", "description", "vector", "fileextensionname", ext);
		assertTrue(page, page.contains("has been successfully added.") && page.contains(ext));
		// URL-encodes the name, since a raw + in a query string would be read as a space.
		String edit = browser.get("/do/MimeTypeEdit?Tab=Detail&mimetype=" + java.net.URLEncoder.encode(name, "UTF-8"));
		assertTrue(edit, edit.contains("Edit mime type") && edit.contains("name=\"deletedNames\" value=\"" + ext + "\""));
		assertTrue(send(browser, "/do/MimeTypeSave", "name", name, "contentType", "", "description", "").contains("already exists."));
		// The edit addresses the type by mimetype, deletes ext and adds ext followed by b; the
		// check for ext followed by a space confirms the old extension is gone.
		page = send(browser, "/do/MimeTypeSave", "mimetype", name, "contentType", "", "description", "changed", "deletedNames", ext,
				"fileextensionname", ext + "b");
		assertTrue(page, page.contains("has been successfully updated.") && page.contains("changed") && page.contains(ext + "b") && !page.contains(ext + " "));
		// An extension already bound to one mime type cannot be given to another.
		assertTrue(send(browser, "/do/MimeTypeSave", "name", unique("image/x-t8g"), "contentType", "", "description", "", "fileextensionname", ext + "b")
				.contains("File extension could not be created because file extension already exists."));
		page = send(browser, "/do/MimeTypeDelete", "mimetype", name);
		assertTrue(page, page.contains("has been successfully deleted.") && !page.contains(ext));
	}

	@Test
	public void importTransformersOfAMimeTypeAreAddedOrderedAndRemoved() throws Exception {
		Browser browser = admin();
		String mime = unique("image/x-t8h"), first = unique("T8H"), second = unique("T8H");
		send(browser, "/do/MimeTypeSave", "name", mime, "contentType", "", "description", "");
		addTransformer(browser, first, first, "IMAGE", "isImport", "true");
		addTransformer(browser, second, second, "IMAGE", "isImport", "true");
		// The first import transformer carries a preprocess class name; adding the second
		// succeeds, and adding it again fails.
		send(browser, "/do/ImportTransformerMimeTypeSave", "name", mime, "transformerId", first, "preprocess", "com.example.Pre");
		String page = send(browser, "/do/ImportTransformerMimeTypeSave", "name", mime, "transformerId", second, "preprocess", "");
		assertTrue(page, page.contains("Successfully applied changes"));
		assertTrue(send(browser, "/do/ImportTransformerMimeTypeSave", "name", mime, "transformerId", second, "preprocess", "")
				.contains("Unable to update import transformers for a mime type."));
		// Moves second before first, read back from the sTransId fields in page order.
		page = send(browser, "/do/ImportTransformerMimeTypeSequence", "mimetype", mime, "sTransId", second, "tTransId", first, "relativePosition", "BEFORE");
		assertEquals(Arrays.asList(second, first), all("name=\"sTransId\" value=\"([^\"]+)\"", page));
		// Deleting second with an empty sequenceno fails and keeps both; with sequenceno 1 it
		// leaves only first.
		page = send(browser, "/do/ImportTransformerMimeTypeSave", "name", mime, "deletedNames", second, "edittransid", first, "editpreprocess", "",
				"sequenceno", "");
		assertTrue(page, page.contains("Unable to update import transformers for a mime type."));
		assertEquals(Arrays.asList(second, first), all("name=\"sTransId\" value=\"([^\"]+)\"", page));
		page = send(browser, "/do/ImportTransformerMimeTypeSave", "name", mime, "deletedNames", second, "edittransid", first, "editpreprocess", "",
				"sequenceno", "1");
		assertEquals(Arrays.asList(first), all("name=\"sTransId\" value=\"([^\"]+)\"", page));
		// An empty mimetype gives an error instead of the edit page.
		assertTrue(browser.get("/do/ImportTransformerMimeTypeEdit?mimetype=").contains("Unable to show the import transformer mime types."));
	}

	@Test
	public void contentTypesWithOrderedExportTransformersAreSavedAndKeptWhileInUse() throws Exception {
		Browser browser = admin();
		String code = unique("T8I"), first = unique("T8I"), second = unique("T8I");
		addTransformer(browser, first, first, "IMAGE", "isExport", "true");
		addTransformer(browser, second, second, "IMAGE", "isExport", "true");
		// Repeating newTransformerId maps both export transformers in the posted order.
		String page = send(browser, "/do/ContentTypeSave", "code", code, "name", "Pictures", "description", "", "newTransformerId", first, "newTransformerId", second);
		assertTrue(page, page.contains("Successfully created"));
		assertTrue(send(browser, "/do/ContentTypeSave", "code", code, "name", "Again", "description", "").contains("already exists."));
		// Moves second before first; the source fields must list them swapped.
		page = send(browser, "/do/ExportTransformerMappingSequence", "contenttype", code, "source", second, "target", first, "position", "BEFORE");
		assertEquals(Arrays.asList(second, first), all("name=\"source\" value=\"([^\"]+)\"", page));
		// An edit, marked by action edit, renames the type and drops second from its mappings.
		page = send(browser, "/do/ContentTypeSave", "action", "edit", "code", code, "name", "Photos", "description", "", "deletedTransformerId", second);
		assertTrue(page, page.contains("Photos") && all("name=\"source\" value=\"([^\"]+)\"", page).equals(Arrays.asList(first)));
		String mime = unique("image/x-t8i");
		// A mime type naming this content type keeps it in use, so its delete is refused and its
		// mappings stay; once the mime type is deleted, the content type can be deleted too.
		send(browser, "/do/MimeTypeSave", "name", mime, "contentType", code, "description", "");
		assertTrue(send(browser, "/do/ContentTypeDelete", "contenttype", code).contains("Unable to delete content type"));
		assertEquals("a refused delete keeps the mappings", Arrays.asList(first),
				all("name=\"source\" value=\"([^\"]+)\"", browser.get("/do/ContentTypeView?contenttype=" + code)));
		send(browser, "/do/MimeTypeDelete", "mimetype", mime);
		page = send(browser, "/do/ContentTypeDelete", "contenttype", code);
		assertTrue(page, page.contains("Successfully deleted") && !page.contains(">" + code + "<"));
	}
}
