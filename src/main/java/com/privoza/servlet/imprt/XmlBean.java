package com.privoza.servlet.imprt;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.property.TablePosition;
import com.privoza.servlet.security.PolicyMemberInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.common.xdr.StrIdName;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;

/**
 * Java Bean class used to hold data about populating xml files.
 */
public class XmlBean {
	
	private static final Log log = LogFactory.getLog(XmlBean.class);
	
	// UOI model id
    private int modelId = 0;
    // scalar metadata
    private IdName[] basicScalar;
    // table metadata
    private TablePosition[] basicTable;
    // metadata xml file name
    private String metadataFileName;
    // vocabulary xml file name
    private String vocabFileName;
    // policy list
    private PolicyMemberInfo[] policyInfoList;
    
    private String assetName;
    
    private String contentType;
    
    
    public String getAssetName() {
		return assetName;
	}


	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}


	public String getContentType() {
		return contentType;
	}


	public void setContentType(String contentType) {
		this.contentType = contentType;
	}


	/**
	 * Get the policy list for this class.
	 * @return
	 */
	public PolicyMemberInfo[] getPolicyInfoList() {
		return policyInfoList;
	}
	
	
	/**
	 * Set the policy list for this class.
	 * @param policyInfoList
	 */
	public void setPolicyInfoList(PolicyMemberInfo[] policyInfoList) {
		this.policyInfoList = policyInfoList;
	}


	/************************************************************************
    * Function: writeXmlFiles
    *
    * Parameters:  SecuritySession session - security session for asset API calls.
    * Returns: void
    *************************************************************************/
    public void writeXmlFiles(
    		SecuritySession session) {
    	this.writeMetadataXmlFile(session);
    }
    
    
    /************************************************************************
    * Function: writeMetadataXmlFile
    *
    * Writes metadata xml file.
    * 
	* Returns: void
    *************************************************************************/
    private void writeMetadataXmlFile(
    		SecuritySession session) {
    	String tableName = null;
    	Vector uoiFields = null;
    	Enumeration keys = null;
    	/* Will hold the fields we'll be writing out.  We'll pack this with Vectors of
    	 * StrIdNames and index it with table names.
    	 */
    	Hashtable metadataFields = new Hashtable();
    	this.prepMetadataForOutput(metadataFields,session);
		OutputStreamWriter output = null;
		try {
			output = new OutputStreamWriter(new FileOutputStream(FilenameConflictUtils.verifyFilePathForDataTraversal(this.metadataFileName)), "UTF-8");
			// write out UOI information
			uoiFields = (Vector)metadataFields.get("UOIS");
			if (uoiFields == null) {
				output.write("<UOIS\n");
	   			output.write("  MODEL_ID=\"" + modelId + "\"\n");
	   			
	   			// Write out the UOI Name and the Content Type
	   			if(this.assetName != null && !this.assetName.equals(""))
	   			{
	   				output.write("  NAME=\"" + XMLSafety.encodeBadXmlCharacters(this.assetName) + "\"\n");
	   			}
	   			
	   			if(this.contentType != null && !this.contentType.equals(""))
	   			{
	   				output.write("  CONTENT_TYPE=\"" + XMLSafety.encodeBadXmlCharacters(this.contentType) + "\"\n");
	   			}
	    		output.write(">\n");
	   		}
   			else {
   				output.write("<UOIS\n");
   				output.write("  MODEL_ID=\"" + modelId + "\"\n");
   				
   				// Write out the UOI Name and the Content Type
	   			if(this.assetName != null && !this.assetName.equals(""))
	   			{
	   				output.write("  NAME=\"" + XMLSafety.encodeBadXmlCharacters(this.assetName) + "\"\n");
	   			}
	   			
	   			if(this.contentType != null && !this.contentType.equals(""))
	   			{
	   				output.write("  CONTENT_TYPE=\"" + XMLSafety.encodeBadXmlCharacters(this.contentType) + "\"\n");
	   			}
	   			
   				for (int i=0; i < uoiFields.size(); i++) {
   					if (!((StrIdName)uoiFields.elementAt(i)).getId().equals("MODEL_ID"))
   						output.write("  " +
   									((StrIdName)uoiFields.elementAt(i)).getId() + "=" +
   									"\"" +
   									XMLSafety.encodeBadXmlCharacters(((StrIdName)uoiFields.elementAt(i)).getName()) +
   									"\"\n"
   									);
   				}
   				output.write(">\n");
   			}

   			// write out UOI security policy information if any policies have been selected
   			PolicyMemberInfo policyInfo = null;
   			if (policyInfoList != null) {
   				for (int i = 0; i < policyInfoList.length; i++) {
   					policyInfo = policyInfoList[i];
   					if (policyInfo.isToBeApplied()) {
   						output.write("<SECURITY_POLICY_UOIS\n");
   						output.write("  SEC_POLICY_ID=\"" + policyInfo.getPolicy().getId().toString() + "\"\n");
   						output.write("/>\n");
   					}
   				}
   			}

			// now get keys for the fields
			keys = metadataFields.keys();
			// write out the remaining tables
			while (keys.hasMoreElements()) {

				tableName = (String)keys.nextElement();
				// skip UOI table
				if (tableName.equals("UOIS")) {
					log.debug("skipping UOIS table in hashtable processing");
					}
				else {
					// write out the metadata for that table
					uoiFields = (Vector)metadataFields.get(tableName);
					if (uoiFields != null) {
						// strip the row id suffix after ":" from the table name
						if (tableName.indexOf(":") != -1)
							tableName = tableName.substring(0, tableName.indexOf(":"));
						output.write("<" + tableName + "\n");
						for (int i=0; i < uoiFields.size(); i++) {
							output.write("  " +
										((StrIdName)uoiFields.elementAt(i)).getId() + "=" +
										"\"" +
										XMLSafety.encodeBadXmlCharacters(((StrIdName)uoiFields.elementAt(i)).getName()) +
										"\"\n"
										);
						}
						output.write("/>\n");
					}
					else {
						log.debug("Key (table) had an entry, but no vector: " + tableName);
					}
				}
			}
			
			// write out term list entity
			output.write("&termlist;\n");
			// close UOI element
			output.write("</UOIS>\n");
			output.close();
			
		}
		catch (IOException ioe) {
			log.debug("Caught IO exception");
			ioe.printStackTrace();
		}
		catch (BaseTeamsException bte) {
			log.debug("Caught IO exception");
			bte.printStackTrace();
		}
	}
   



  
    
    /************************************************************************
    * Function: prepMetadataForOutput
    *
    * Parameters:
    * 	Hashtable metadataFields
    * 	SecuritySession session - security session for asset API calls.
	* Returns: void
    *************************************************************************/
    private void prepMetadataForOutput(Hashtable metadataFields, SecuritySession session) {
    	String tableName = null;
    	String newTableName = null;
    	String columnName = null;
		FieldList fl = null;
    	Vector tmpV = null;
   		try {
   			fl = LegacyDataCache.getEditableFields(modelId,session);
   		}
   		catch (TeamsException te) {
   			log.debug("Couldn't get editable fields in prepMetadataForOutput!");
   			return;
   		}

   		if (basicScalar != null) {
   			// handle scalar fields first
   			for (int i=0; i < basicScalar.length; i++) {
   				Field field = fl.getField(new Integer(basicScalar[i].getId()));
   				if (field != null) {
   					tableName = field.getTableName();
   					columnName = field.getColumnName();
   					// create the ID/val pair
   					log.debug("Creating new StrIdName with col/val: " + columnName + ":" + basicScalar[i].getName());
   					StrIdName columnValue = new StrIdName(basicScalar[i].getName(), columnName);
   					// now try to find an entry in the hashtable
   					log.debug("Looking for entry for table: " + tableName);
   					tmpV = (Vector)metadataFields.get(tableName);
   					if (tmpV != null) {
   						log.debug("Found entry, appending to vector");
   						tmpV.addElement(columnValue);
	   				}
   					// else create a new vector and enter it into metadataFields
   					else {
   						log.debug("Didn't find entry, creating new element");
   						tmpV = new Vector();
   						tmpV.addElement(columnValue);
   						metadataFields.put(tableName,tmpV);
   					}
  				}
   				else {
   					log.debug("Couldn't find table/column info for prompt id: " + basicScalar[i].getId());
   				}
   			}
   		}
   		else {
   			log.debug("No user-specified scalar metadata to write.");
   		}
   		
   		// now handle table fields
   		
   		if (basicTable != null && basicTable.length > 0 && basicTable[0] != null) {
   			for (int i=0; i < basicTable.length; i++) {
   				Field field = fl.getField(new Integer(basicTable[i].getPromptId()));
   				if (field != null) {
   					tableName = field.getTableName();
   					columnName = field.getColumnName();
   					// create the ID/val pair
   					log.debug("Creating new StrIdName with col/val: " + columnName + ":" + basicTable[i].getValue());
   					StrIdName columnValue = new StrIdName(basicTable[i].getValue(), columnName);
   					// build up table name
   					newTableName = tableName + ":" + basicTable[i].getRowId();
   					// now try to find an entry in the hashtable
   					log.debug("Looking for entry for table: " + newTableName);
   					tmpV = (Vector)metadataFields.get(newTableName);
   					if (tmpV != null) {
   						log.debug("Found entry, appending to vector");
   						tmpV.addElement(columnValue);
	   				}
   					// else create a new vector and enter it into metadataFields
   					else {
   						log.debug("Didn't find entry, creating new element");
   						tmpV = new Vector();
   						tmpV.addElement(columnValue);
   						metadataFields.put(newTableName,tmpV);
   					}
  				}
   				else {
   					log.debug("Couldn't find table/column info for prompt id: " + basicTable[i].getPromptId());
   				}
   			}
   		}
   		else {
   			log.debug("No user-specified table metadata to write.");
   		}
    }


    public void setModelId(int modelId_) {
        modelId = modelId_;
    }
    public void setBasicScalar(IdName[]basicScalar_) {
        basicScalar = basicScalar_;
    }
    public void setBasicTable(TablePosition[] basicTable_) {
        basicTable = basicTable_;
    }

    public void setMetadataFileName(String metadataFileName_) {
        metadataFileName = metadataFileName_;
    }

    public void setVocabFileName(String vocabFileName_) {
        vocabFileName = vocabFileName_;
    }


	public int getModelId() {
		return modelId;
	}
	public IdName[] getBasicScalar() {
		return basicScalar;
	}
	public TablePosition[] getBasicTable() {
		return basicTable;
	}
	public String getMetadataFileName() {
		return metadataFileName;
	}
	public String getVocabFileName() {
		return vocabFileName;
	}


	/************************************************************************
    * Function: createMetadataFileName
    *
    * Parameters:
    * String directory - the directory of the file.
	* Returns: void
    *************************************************************************/
    public void createMetadataFileName(String directory) {
    	metadataFileName = directory + File.separator +
    					   "metadata.ent";
    }

	/************************************************************************
    * Function: createVocabFileName
    *
    * Parameters:
    * String directory - the directory of the file.
	* Returns: void
    *************************************************************************/
    public void createVocabFileName(String directory) {
    	vocabFileName = directory + File.separator +
    					   "termlist.ent";
    }

}
