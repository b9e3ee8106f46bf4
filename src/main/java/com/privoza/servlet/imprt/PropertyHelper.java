/*
 * Writes an import job's user selections to a UTF-8 XML file named usersel.ent in the job's
 * working area, and prepares the same selections for other consumers. writeUserSelections emits a
 * fixed sequence of elements through the static tag builders, preceded by an inline DTD from
 * writeDTD whose root content model fixes that sequence. createXmlFiles copies the selections into
 * an XmlBean and has it write its own metadata and vocabulary files. checkForBasicPreferences
 * fills a UserSelections from personalization: meta table size, a preferred model checked against
 * the asset models, and then, through checkForModelsFieldPreferences, the groups, fields and meta
 * tables for the chosen model.
 */
package com.privoza.servlet.imprt;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.personal.CategoriesInfoBean;
import com.privoza.servlet.personal.FieldsInfoBean;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.personal.Section;
import com.privoza.servlet.property.TablePosition;
import com.privoza.servlet.property.UserSelections;
import com.privoza.servlet.security.EditPolicyMemberUserSelection;
import com.privoza.servlet.security.PolicyMemberInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;

public class PropertyHelper {
	private static final Log log = LogFactory.getLog(PropertyHelper.class);
	private static PropertyHelper me = null;

	public PropertyHelper() {
	}

	/**
	 * Lazily creates one shared instance on the first call and returns it afterwards; the public
	 * constructor still allows separate instances.
	 */
	public static PropertyHelper getInstance() {
		if (me == null)
			me = new PropertyHelper();
		return me;
	}

	/**
	 * Validates the working area, checks that it exists and writes the selections file inside it,
	 * returning the file path; validation, missing-directory and I/O failures all surface as
	 * RecoverableException with a message telling the user to restart the import.
	 */
	public String writeUserSelections(String localWorkingArea,
			UserSelections userSelections) throws RecoverableException {
		if (log.isDebugEnabled()) {
			log.debug("User Selections to write are: " + userSelections);
		}

		PrintWriter out = null;
		// The path is composed before the null check, so when localWorkingArea is null nothing is
		// written but this composed string is still returned.
		String userSelFile = localWorkingArea + File.separator + "usersel.ent";
		if (localWorkingArea != null) {
			try {
				// The directory path is verified before any file-system access, so a rejected path
				// never reaches the File or stream constructors below.
				FilenameConflictUtils
						.verifyFilePathForDataTraversal(localWorkingArea);
			} catch (BaseTeamsException e) {
				log.debug("In writeUserSelections, got IOException: "
								+ e.getMessage());
				e.printStackTrace();
				throw new RecoverableException(
						"Unable to write to the user selections file for this import job."
								+ "  Restart your import from the 'Select Files' page or contact the Eldanex administrator.");
			}
			log.debug("Creating XML files in directory: " + localWorkingArea);

			// Only the directory must exist; the selections file itself is created or overwritten
			// by the FileOutputStream.
			File aFile = new File(localWorkingArea);
			if (!aFile.exists()) {
				log.warn("Cannot proceed because this directory does not exist: "
								+ localWorkingArea);
				throw new RecoverableException("The local working area for this import job does not exist."
										+ "  Restart your import from the 'Select Files' page or contact the Eldanex administrator.");
			}

			try {
				StringBuffer subTag = null;
				NameValue[] attributes = null;
				String tValue = null;
				// The writer encodes in UTF-8 to match the encoding named in the XML declaration
				// written first.
				out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(userSelFile), "UTF-8")));
				try {
					out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
					writeDTD(out);
					// Children of the root are written in exactly the order the DTD's
					// USER_SELECTIONS model lists them, so reordering or dropping an element makes
					// the file invalid against its own DTD.
					out.println("<USER_SELECTIONS>");

					// Edit Policies
					subTag = new StringBuffer();
					EditPolicyMemberUserSelection policySelection = userSelections
							.getSecuritySelection();
					if (policySelection != null) {
						PolicyMemberInfo[] policyInfoList = policySelection
								.getInfoList();
						// The policy loop runs only when the list is non-null, non-empty and its
						// first entry is non-null; otherwise policySer is written with no
						// children.
						if (policyInfoList != null && policyInfoList.length > 0
								&& policyInfoList[0] != null) {
							PolicyMemberInfo policyInfo = null;
							for (int k = 0; k < policyInfoList.length; k++) {
								policyInfo = (PolicyMemberInfo) policyInfoList[k];
								// Each policy becomes one policyInfo element with two attributes,
								// e.g. policy id 12 marked for application gives policy="12"
								// toApply="true".
								attributes = new NameValue[2];
								attributes[0] = new NameValue("policy",
										policyInfo.getPolicy().getId() + "");
								attributes[1] = new NameValue("toApply",
										policyInfo.isToBeApplied() + "");
								if (log.isDebugEnabled()) {
									log.debug("PropertyHelper.writeUserSelections(...).SecurityPolicy ID ="
													+ policyInfo.getPolicy()
															.getId());
								}
								subTag.append(formIndentedTagWAttrs(
										"policyInfo", attributes, "", 2));
							}
						}
					}
					out.println(formIndentedTag("policySer", subTag.toString(),
							1));
					// String.valueOf turns a null model id or name into the text "null" rather
					// than failing, and escapeXml then protects markup characters in the element
					// body.
					out.println(formIndentedTag("modelIdSer", ""
							+ StringEscapeUtils.escapeXml(String.valueOf(userSelections.getModelId())), 1));
					out.println(formIndentedTag("assetNameSer", ""
							+ StringEscapeUtils.escapeXml(String.valueOf(userSelections.getName())), 1));

					// Write out basicScalars
					subTag = new StringBuffer();
					IdName[] basicScalars = userSelections.getBasicScalars();
					if (basicScalars != null && basicScalars.length > 0
							&& basicScalars[0] != null) {
						IdName temp = null;
						for (int i = 0; i < basicScalars.length; i++) {
							temp = basicScalars[i];
							attributes = new NameValue[1];
							attributes[0] = new NameValue("id", temp.getId()
									+ "");
							// Each basic scalar becomes an idName element whose id attribute is
							// the numeric id and whose body is the escaped name wrapped in CDATA,
							// at indent level 2 under basicScalarSer.
							subTag.append(formIndentedTagWAttrs(
									"idName",attributes, "<![CDATA[" + StringEscapeUtils.escapeXml(String.valueOf(temp.getName())) + "]]>", 2));
						}
					}
					out.println(formIndentedTag("basicScalarSer",
							subTag.toString(), 1));

					// Write out basic tables
					subTag = new StringBuffer();
					TablePosition[] basicTables = userSelections
							.getBasicTables();
					if (basicTables != null && basicTables.length > 0
							&& basicTables[0] != null) {
						TablePosition tpos = null;
						for (int j = 0; j < basicTables.length; j++) {
							tpos = basicTables[j];
							attributes = new NameValue[3];
							attributes[0] = new NameValue("promptId", String
									.valueOf(tpos.getPromptId()));
							attributes[1] = new NameValue("rowId", String
									.valueOf(tpos.getRowId()));
							attributes[2] = new NameValue("columnId", String
									.valueOf(tpos.getColumnId()));
							// A table position with a null value yields an empty tablePosition
							// body; a non-null value is escaped and wrapped in CDATA.
							tValue = tpos.getValue();
							subTag.append(formIndentedTagWAttrs(
									"tablePosition",
									attributes,
									((tValue != null) ? ("<![CDATA["
											+ StringEscapeUtils
													.escapeXml(tValue) + "]]>")
											: ""), 2));
						}
					}
					out.println(formIndentedTag("basicTableSer",
							subTag.toString(), 1));

					// Selected Term
					out.println(formIndentedTag(
							"selectedTerm",
							""
									+ StringEscapeUtils.escapeXml(String.valueOf(userSelections.getSelectedTerm())),
							1));

					// Write the advanced metadata
					subTag = new StringBuffer();
					// advMetadataSer is always written with an empty body because the buffer is
					// freshly created and never filled.
					out.println(formIndentedTag("advMetadataSer", subTag
							.toString(), 1));

					// Write the preferred Model Id & metaTableSize
					StringBuffer output = new StringBuffer();
					// The last two elements and the closing root tag are assembled in one buffer
					// and written together; the root end tag is written by hand since
					// formIndentedTag produces only complete elements.
					output.append(formIndentedTag("preferredModelId",
							userSelections.getPreferredModelId() + "", 1)
							+ "\n");
					output.append(formIndentedTag("metaTableSize",
							userSelections.getMetaTableSize() + "", 1)
							+ "\n");
					output.append("\n</USER_SELECTIONS>");

					// Closing the writer in the finally block flushes the BufferedWriter, so the
					// file is complete even though the PrintWriter calls above never throw.
					out.println(output.toString());
				} finally {
					// Flush output to disk
					out.close();
				}
			} catch (IOException e) {
				// An IOException here comes from opening the stream, e.g. a FileNotFoundException
				// when the file cannot be created or an unsupported encoding name.
				log.debug("In writeUserSelections, got IOException: "
								+ e.getMessage());
				e.printStackTrace();
				throw new RecoverableException(
						"Unable to write to the user selections file for this import job."
								+ "  Restart your import from the 'Select Files' page or contact the Eldanex administrator.");
			}
		} else {
			log.debug("Local working area was null");
		}

		return userSelFile;
	}

	/**
	 * Builds a tag at level 0, which still carries one four-space indent because formIndentation
	 * adds a level.
	 */
	public static String formTag(String tagName, String tagValue) {
		return formIndentedTag(tagName, tagValue, 0);
	}

	public static String formIndentedTag(String tagName, String tagValue,
			int indentLevel) {
		return formIndentedTagWAttrs(tagName, null, tagValue, indentLevel);
	}

	/**
	 * Produces a leading line break, the indent, the start tag with attributes, the raw value and
	 * the end tag, e.g. ("idName", [id=5], "x", 2) gives "\n\r" plus twelve spaces plus <idName
	 * id="5">x</idName>.
	 */
	public static String formIndentedTagWAttrs(String tagName,
			NameValue[] attributes, String tagValue, int indentLevel) {
		StringBuffer tag = new StringBuffer();
		// Every element starts with this break, so concatenated child tags each begin on a new
		// line without the callers adding separators.
		tag.append("\n\r");
		tag.append(formIndentation(indentLevel));
		tag.append("<" + tagName);
		if (attributes != null && attributes.length > 0) {
			for (int k = 0; k < attributes.length; k++) {
				// Attribute names and values are inserted exactly as given, each as name="value"
				// preceded by a space, in array order.
				tag.append(" " + attributes[k].getName() + "=\""
						+ attributes[k].getValue() + "\"");
			}
		}
		tag.append(">");
		tag.append(tagValue);
		tag.append("</" + tagName + ">");
		return tag.toString();
	}

	private static String formIndentation(int indentLevel) {
		StringBuffer spacer = new StringBuffer();
		// The loop is inclusive, so level n yields n+1 groups of four spaces: level 0 gives 4
		// spaces, level 2 gives 12, and any negative level gives none.
		for (int indentation = 0; indentation <= indentLevel; indentation++) {
			spacer.append("    ");
		}
		return spacer.toString();
	}

	/**
	 * Validates and checks the working area like writeUserSelections, then hands the selections to
	 * an XmlBean that writes its files there using the caller's security session; a null working
	 * area only logs and returns.
	 */
	public void createXmlFiles(Session session, UserSelections userSelections,
			boolean isBasicForm, String localWorkingArea,
			HttpSession httpSession) throws RecoverableException {
		if (localWorkingArea != null) {
			XmlBean xmlbean = new XmlBean();
			log.debug("Creating XML files in directory: " + localWorkingArea);
			try {
				FilenameConflictUtils
						.verifyFilePathForDataTraversal(localWorkingArea);
			} catch (BaseTeamsException e) {
				log.debug(e.getMessage());
				e.printStackTrace();
				throw new RecoverableException(e);
			}
			File aFile = new File(localWorkingArea);
			if (!aFile.exists()) {
				log.warn("Cannot proceed because this directory does not exist: "
								+ localWorkingArea);
				throw new RecoverableException(
						"The local working area for this import job does not exist."
								+ "  Restart your import from the 'Select Files' page or contact the Eldanex administrator.");
			}

			// Both file names are derived from the working area before any data is set, so
			// writeXmlFiles knows where to write.
			xmlbean.createMetadataFileName(localWorkingArea);
			xmlbean.createVocabFileName(localWorkingArea);

			xmlbean.setModelId(userSelections.getModelId());
			xmlbean.setBasicScalar(userSelections.getBasicScalars());
			xmlbean.setBasicTable(userSelections.getBasicTables());
			xmlbean.setAssetName(userSelections.getName());

			// Content type is set to SHORTCUT only when the HTTP session is in a metadata profile;
			// otherwise the bean keeps its own default.
			if (MetadataProfileHelper.isMetadataProfile(httpSession))
				xmlbean.setContentType("SHORTCUT");

			EditPolicyMemberUserSelection policySelection = userSelections
					.getSecuritySelection();
			if (policySelection != null)
				xmlbean.setPolicyInfoList(policySelection.getInfoList());

			xmlbean.writeXmlFiles(session.getSecuritySession());
		} else {
			log.debug("Local working area was null");
		}
	}

	/**
	 * Fills meta table size and preferred model id from personalization, resolves a valid model
	 * id, then loads the field preferences for that model; each lookup failure is logged and
	 * leaves the earlier value in place.
	 */
	public void checkForBasicPreferences(UserSelections userSelections,
			Session session, HttpSession httpSession) {
		PersonalGetter aPG = null;
		PersonalGetter aPGCore = null;
		int metaTableSize;
		int preferredModel;

		try {
			aPG = session.getPersonalGetter("import");
			// A missing or non-numeric resource throws NumberFormatException before
			// setMetaTableSize, so the selections keep their current size.
			metaTableSize = Integer.parseInt(aPG
					.getResource("import_meta_table_size"));
			log.debug("Meta table size from personalization is: "
					+ metaTableSize);
			// A stored size of 0 is treated as unset and replaced with 3.
			if (metaTableSize == 0) {
				log.debug("Meta table size was zero, defaulting to 3");
				metaTableSize = 3;
			}
			userSelections.setMetaTableSize(metaTableSize);
		} catch (TeamsException e) {
			log.debug("No preferences for property_edit" + e.getMessage());
		} catch (NumberFormatException e) {
			log
					.debug("NumberFormatException: Unable to retrieve preferences for properties; using defaults.");
		}
		try {
			aPGCore = session.getPersonalGetter("core");
			preferredModel = Integer.parseInt(aPGCore
					.getResource("preferred model"));
			log.debug("Preferred model id from personalization is: "
					+ preferredModel);
			userSelections.setPreferredModelId(preferredModel);
		} catch (TeamsException e) {
			log.debug("No preferences for core" + e.getMessage());
		} catch (NumberFormatException e) {
			log
					.debug("NumberFormatException: Unable to retrieve preferences for properties; using defaults.");
		}

		aPGCore = null;

		boolean hasPreferredModel = false;
		// The id checked is whatever the selections hold after the core lookup, including a value
		// set earlier when that lookup failed.
		int preferredModelId = userSelections.getPreferredModelId();
		// An id of 0 skips validation entirely, so hasPreferredModel stays false and the
		// first-model fallback below applies.
		if (preferredModelId != 0) {
			try {
				IdName[] models = LegacyDataCache.getModels("Asset", session
						.getSecuritySession());
				if (models != null) {
					for (int k = 0; k < models.length; k++) {
						if (preferredModelId == models[k].getId()) {
							userSelections
									.setPreferredModelId(preferredModelId);
							// The preferred model becomes the working model only when no model id
							// (0) has been chosen yet.
							if (userSelections.getModelId() == 0)
								userSelections.setModelId(preferredModelId);
							hasPreferredModel = true;
							break;
						}
					}
				}
			} catch (TeamsException e) {
				log
						.debug("Couldn't get models in checkForBasicPreferences!");
			} finally {
				log.debug("Preferred model id is " + preferredModelId);
			}
		}
		// Reached when the preferred id is 0, not among the asset models, or the model lookup
		// failed; the first asset model then becomes the preferred model, e.g. models [7, 9] give
		// 7.
		if (!hasPreferredModel) {
			log
					.warn("The preferred model with id "
							+ preferredModelId
							+ " was not found to be a valid model. Please validate your metadata configuration, preference files (core.xml), and saved preferences");
			try {
				IdName[] models = LegacyDataCache.getModels("Asset", session
						.getSecuritySession());
				if (models != null && models.length > 0) {
					preferredModelId = models[0].getId();
					if (log.isDebugEnabled())
						log.debug("First model id is " + preferredModelId);
					userSelections.setPreferredModelId(preferredModelId);
					// The fallback replaces the model id only when the selections report it as not
					// set, which keeps an explicit user choice.
					if(!userSelections.isModelIdSet())
						userSelections.setModelId(preferredModelId);
				}
			} catch (TeamsException e) {
				log
						.debug("Couldn't get models in checkForBasicPreferences!");
			}
		}

		aPG = null;
		// Runs last because it reads the model id resolved above.
		checkForModelsFieldPreferences(userSelections, session, httpSession);
	}

	/**
	 * Chooses the group, field and meta table id arrays for the current model id and stores each
	 * one that was obtained, leaving the others unchanged.
	 */
	public void checkForModelsFieldPreferences(UserSelections userSelections,
			Session session, HttpSession httpSession) {
		PersonalGetter aPG = null;
		int[] sFields = null;
		int[] sMetaTables = null;
		int[] sGroups = null;

		try {
			// A failure here leaves aPG null, which still allows the metadata-profile branch but
			// skips the personalization branch.
			aPG = session.getPersonalGetter("import");
		} catch (TeamsException te) {
			log.debug("No preferences for property_edit" + te.getMessage());
		}
		int modelId = userSelections.getModelId();

		SecuritySession secSession = session.getSecuritySession();
		// for user selections need to get the group IDs based on the model
		try {
			// In a metadata profile every category, field and meta table of the import section for
			// the model is selected, instead of the user's saved personalization.
			if (MetadataProfileHelper.isMetadataProfile(httpSession)) {
				sGroups = CategoriesInfoBean.getAllCategoriesAsInts(Section
						.getSection("import"), modelId, secSession);
				sFields = FieldsInfoBean.getAllFieldsAsInts(
						Section.getSection("import"), modelId, secSession);
				sMetaTables = FieldsInfoBean.getAllMetaTablesAsInts(Section
						.getSection("import"), modelId, secSession);
			} else if (aPG != null) {
				sGroups = aPG.getGroups(modelId, secSession);
				sFields = aPG.getFields(modelId, secSession);
				sMetaTables = aPG.getMetaTables(modelId);

			}
		} catch (TeamsException te) {
			log.debug("No preferences for property_edit" + te.getMessage());
		}

		aPG = null;
		// Each array is applied only if it was fetched, so when a later lookup throws, the groups
		// fetched before it are still stored.
		if (sGroups != null)
			userSelections.setSelectedGroups(sGroups);
		if (sMetaTables != null)
			userSelections.setSelectedMetaTables(sMetaTables);
		if (sFields != null)
			userSelections.setSelectedFields(sFields);
		aPG = null;
	}

	/**
	 * Declares the root content model in the same order writeUserSelections writes its children,
	 * plus the required attributes of policyInfo, idName and tablePosition.
	 */
	public static void writeDTD(PrintWriter out) {
		StringBuffer output = new StringBuffer();
		output.append("<!DOCTYPE USER_SELECTIONS [\n");
		output.append("    <!ELEMENT policyInfo            (#PCDATA)>\n");
		output
				.append("    <!ATTLIST policyInfo          policy           CDATA #REQUIRED\n");
		output
				.append("                                toApply           CDATA #REQUIRED\n");
		output.append("    >\n");
		output
				.append("    <!ELEMENT policySer    (policyInfo*)>\n");
		output.append("\n");

		output.append("    <!ELEMENT modelIdSer        (#PCDATA)>\n");
		output.append("    <!ELEMENT assetNameSer        (#PCDATA)>\n");
		output.append("\n");

		output.append("    <!ELEMENT idName            (#PCDATA)>\n");
		output
				.append("    <!ATTLIST idName            id               CDATA #REQUIRED>\n");
		output
				.append("    <!ELEMENT basicScalarSer    (idName*)>\n");
		output.append("\n");

		output.append("    <!ELEMENT tablePosition     (#PCDATA)>\n");
		output
				.append("    <!ATTLIST tablePosition     promptId         CDATA #REQUIRED\n");
		output
				.append("                                rowId            CDATA #REQUIRED\n");
		output
				.append("                                columnId         CDATA #REQUIRED\n");
		output.append("    >\n");
		output
				.append("    <!ELEMENT basicTableSer     (tablePosition*)>\n");
		output.append("\n");

		output.append("    <!ELEMENT selectedTerm      (#PCDATA)>\n");
		output.append("\n");

		output.append("\n");

		output.append("    <!ELEMENT preferredModelId  (#PCDATA)>\n");
		output.append("\n");

		output.append("    <!ELEMENT metaTableSize     (#PCDATA)>\n");
		output.append("\n");

		output.append("    <!ELEMENT USER_SELECTIONS   (policySer,");
		output.append(" modelIdSer, assetNameSer, basicScalarSer, basicTableSer,");
		output.append(" selectedTerm,");
		output.append(" advMetadataSer,");
		output.append(" preferredModelId, metaTableSize)>\n");

		output.append("]>\n");
		out.println(output.toString());
	}
}
