/*
 * Form bean for editing one lookup domain table: its name, new-table flag, view mode, open tab,
 * column definitions, stored values, deletion list and a sorted map of new or edited values keyed
 * by row index. The default value map fills itself on read, so indexed access never yields null
 * and text keys resolve to Integer entries. The constructor seeds the datatype choices offered for
 * columns.
 */
package com.eldanex.web.metadatatableeditor.lookupDomainTables.form;

import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.LookupValue;
import com.eldanex.web.metadatatableeditor.DatabaseColumnList;
import com.eldanex.web.metadatatableeditor.metadataTables.DatabaseDatatype;
import com.eldanex.web.struts.BaseActionForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LookupDomainTableForm extends BaseActionForm 
{
    // Creates an empty LookupValue for any index that is requested but not yet present
    class LookupValueMap extends TreeMap<Integer, LookupValue>
    {
        @Override
        public LookupValue get(Object key)
        {
            
            Integer boxedKey;
            // String keys are parsed to Integer so that text and numeric keys reach the same
            // entry; any other non-Integer key fails the String cast.
            if (!(key instanceof Integer))
            {
                boxedKey = Integer.parseInt((String) key);                
            }
            else
            {
                boxedKey = (Integer) key;                
            }
            LookupValue value = super.get(boxedKey);
            // A read inserts: after get, containsKey is true for that key, so callers that only
            // want to test for a value must call containsKey first.
            if (value == null)
            {
                value = new LookupValue();
                super.put(boxedKey, value);
            }
            return value;
        }
    };

    private static final long serialVersionUID = 1L;
    private String _name = null;
    /**
     * Only the getter reads this, and setLockingSession leaves it untouched, so it stays null.
     */
    private Long _lockingSession = null;
    private boolean _isNew = false;
    private String _viewMode = null;
    private String _openTab = null;
    private List<DatabaseColumn> _databaseColumns = new DatabaseColumnList();
    private List<LookupValue> _lookupValues = new ArrayList<LookupValue>();
    //Should be a question-mark (?) delimited list of indices to delete
    private String _deletedLookupValues;
    /**
     * Starts as the self-filling map; after setNewLookupValues it is a plain TreeMap whose get
     * returns null for missing keys.
     */
    private TreeMap<Integer, LookupValue> _newLookupValues = new LookupValueMap();
    private boolean _isCustomFormat = true;
    private List<DatabaseDatatype> _datatypeCollection = new ArrayList<DatabaseDatatype>(); 
    
    /**
     * Seeds CHARACTER, DATE and NUMBER as the three datatype choices; setDatatypeCollection can
     * replace this list later.
     */
    public LookupDomainTableForm()
    {
        // Load Datatype
        _datatypeCollection.add(new DatabaseDatatype("CHARACTER", 1, 2000, 0, 0));
        _datatypeCollection.add(new DatabaseDatatype("DATE", 0, 0, 0, 0));
        _datatypeCollection.add(new DatabaseDatatype("NUMBER", 1, 38, 0, 38));
    }
    
    /**
     * @return the Table Name
     */
    public String getName()
    {
        return _name;
    }

    /**
     * @param name the Table Name to set
     */
    public void setName(String name)
    {
        this._name = name;
    }

    /**
     * @return the locking session
     */
    
    public Long getLockingSession() {
        return _lockingSession;
    }
    /**
     * Ignores the given locking session.
     */
    public void setLockingSession(Long _lockingSession) {

    }

    /**
     * @return the isNew flag
     */
    public boolean getIsNew() {
        return _isNew;
    }

    /**
     * @param isNew the isNew flag to set
     */
    public void setIsNew(boolean isNew) {
        this._isNew = isNew;
    }
    
    public String getViewMode()
    {
        return _viewMode;
    }
    
    public void setViewMode(String viewMode) 
    {
        this._viewMode = viewMode;
    }

    public List<DatabaseColumn> getDatabaseColumns()
    {
        return _databaseColumns;
    }

    public void setDatabaseColumns(List<DatabaseColumn> databaseColumns)
    {
        _databaseColumns = databaseColumns;
    }
    
    public boolean getIsCustomFormat() 
    {
        return _isCustomFormat;
    }

    public void setIsCustomFormat(boolean isCustomFormat) 
    {
        this._isCustomFormat = isCustomFormat;
    }
    
    public List<DatabaseDatatype> getDatatypeCollection() {
        return _datatypeCollection;
    }

    public void setDatatypeCollection(List<DatabaseDatatype> datatypeCollection) {
        this._datatypeCollection = datatypeCollection;
    }

    public List<LookupValue> getLookupValues()
    {
        return _lookupValues;
    }

    public void setLookupValues(List<LookupValue> lookupValues)
    {
        _lookupValues = lookupValues;
    }

    public String getDeletedLookupValues()
    {
        return _deletedLookupValues;
    }

    /**
     * Example: "0?3" marks rows 0 and 3 for deletion; an empty string marks none.
     */
    public void setDeletedLookupValues(String deletedLookupValues)
    {
        _deletedLookupValues = deletedLookupValues;
    }

    public TreeMap<Integer, LookupValue> getNewLookupValues()
    {
        return _newLookupValues;
    }

    public void setNewLookupValues(Map<Integer, LookupValue> newLookupValues)
    {
        // Copies the entries into a new plain TreeMap, so later changes to the argument are not
        // seen here and the auto-creating get is lost.
        _newLookupValues = new TreeMap<Integer, LookupValue>(newLookupValues);
    }

    public String getOpenTab()
    {
        return _openTab;
    }

    public void setOpenTab(String openTab)
    {
        _openTab = openTab;
    }
}
