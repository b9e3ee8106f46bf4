package com.eldanex.web.metadataconfigurations.lookupDomains.form;

import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.admin.DatabaseColumn;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.MetadataDatatype;
import com.eldanex.web.struts.BaseActionForm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Form holding the details of a lookup domain.
 */
public class LookupDomainForm extends BaseActionForm
{
   /**
    * Changing this value makes previously serialized instances of the form fail to deserialize.
    */
   private static final long serialVersionUID = 1L;
   
   // The id of the domain.
   private String _domainId = null;
   // Domains are cacheable (true) or noncacheable (false).
   private boolean _cacheable = false;
   // String table name
   private String _tableName = null;
   // Column to store the ID part of the lookup domain values
   private String _idColumn = null;
   // Database datatype of the table column that stores 
   // the lookup domain ids
   private String _idColumnDatabaseDatatype = null;
   // Column to store the values part of the lookup domain values
   private String _valueColumn = null;
   // Column to sort the query results by
   private String _orderColumn = null;
   // Query to return id and values
   private String _query = null;
   // Lock Id and saving of lookup domain
   private Long _lockingSession = null;
   // Flag to indicate it's a new lookup domain
   private boolean _isNew = false;
   // Flag to indicate if the default domain
   private boolean _isDefaultDomain = false;
   // Flag to indicate if this domain is editable
   private boolean _isDomainEditable = true;
   // List of tables available for querying in database
   private List<DatabaseTable> _availableTables = null;
   // List of columns for the table
   private List<DatabaseColumn> _tableColumns = null;
   // Database datatypes of the table columns
   // The key is the column name.
   private Map<String, String> _tableColumnDatabaseDatatypes = null;
   
   // Domain values
   private DomainValue[] _domainValues = null;
   
   // Domain value availability period
   private String[] _activeFrom = null;
   private String[] _activeTo = null;
   // Domain value availability period: Can we edit the availability period?
   private boolean _isEditValueActivationDate = false;
   
   //Domain values for UI
   private String[] _domainDisplayValue = null;
   private String[] _domainFieldValue = null;
   
   // Domain implementation class
   private String _implementationClass = null;
   
   //Available assets' metadata field datatypes
   private List<MetadataDatatype> _availableDatatypes = null;
   // Datatype of domain value
   private String _datatype = null;
   
   // List of all lookup domain ids
   private List<String> _allLookupDomainIds = null;
   
   /**
    * Get the id of the domain.
    * @return id of lookup domain
    */
   public String getDomainId()
   {
      return _domainId;
   }
   public void setDomainId( String domainId )
   {
      this._domainId = domainId;
   }
   /**
    * Get table name
    * @return Table name
    */
   public String getTableName()
   {
      return _tableName;
   }
   public void setTableName(String tableName)
   {
      this._tableName = tableName;
   }
   /**
    * Get id column. This column stores the id part in
    * a lookup domain value pair which is called <id, value>.
    * @return Name of the column that stores the id part
    */
   public String getIdColumn()
   {
      return _idColumn;
   }
   public void setIdColumn( String _idColumn )
   {
      // The parameter shadows the field, so "this." is required; without it the parameter would be
      // assigned to itself and the field would stay unchanged.
      this._idColumn = _idColumn;
   }
   /**
    * Get database datatype of the id column which 
    * is defined by Eldanex Metadata Framework.
    * @return Database datatype of the id column
    * such as 'Text'.
    */
   public String getIdColumnDatabaseDatatype()
   {
      return _idColumnDatabaseDatatype;
   }
   public void setIdColumnDatabaseDatatype(String idColumnDatabaseDatatype)
   {
      this._idColumnDatabaseDatatype = idColumnDatabaseDatatype;
   }
   /**
    * Get value column. This column stores the value part in
    * a lookup domain value pair which is called <id, value>.
    * @return Name of the column that stores the value part
    */
   public String getValueColumn()
   {
      return _valueColumn;
   }
   public void setValueColumn( String _valueColumn )
   {
      // The parameter shadows the field, so "this." is required here as well.
      this._valueColumn = _valueColumn;
   }
   /**
    * Stores the kind of domain this is.
    * true: domains load their domain values at startup and values can be used. 
    * false: domain values are not loaded at startup.
    */
   public void setCacheable( boolean _cacheable )
   {
      // The parameter shadows the field, so "this." is required here as well.
      this._cacheable = _cacheable;
   }
   public boolean getCacheable()
   {
      return this._cacheable;
   }
   /**
    * Stores the query portion for this lookup domain.
    * This query string will contain the property from the object _TableName.
    * The delivered query string should return a DISTINCT "pair" column
    * of the listed fields DISTINCT Id, Value. Any sorting needs to be
    * handled from a different property. 
    * This query should be safe to append to the end 
    * of a WHERE statement in SQL. This contents of this string
    * should be cleared each time the TableName is changed to a different item.
    * @return Query statement
    */
   public String getQuery()
   {
      return _query;
   }
   public void setQuery( String _query )
   {
      // The parameter shadows the field, so "this." is required here as well.
      this._query = _query;
   }
   /**
    * Stores the field name to sort the query results by. 
    * If this property is set to an empty string 
    * then the domain will be sorted by the value of the pair which
    * should be the default behavior. This property returns null 
    * if there is no order on this domain. A string is returned 
    * if there is an ordering for the domain.
    * 
    * @return Column name used to sort the query results
    */
   public String getOrderColumn()
   {
      return _orderColumn;
   }
   public void setOrderColumn(String orderColumn)
   {
      this._orderColumn = orderColumn;
   }
   
   /**
    * This always returns null, because the field is only set at declaration and the setter below
    * discards its argument.
    */
   public Long getLockingSession()
   {
      return this._lockingSession;
   }
   /**
    * The passed value is ignored.
    * @param _lockingSession
    */
   public void setLockingSession( Long _lockingSession )
   {
   }
   /*
    * Used to indicate it's adding a new lookup domain 
    */
   public boolean getIsNew()
   {
      // The getIsNew/setIsNew pair makes the bean property name "isNew", so renaming either method
      // changes the name that pages bind to.
      return _isNew;
   }
   public void setIsNew(boolean isNew)
   {
      this._isNew = isNew;
   }
   /**
    * Gets whether or not this domain is editable 
    * by this user with this configuration.
    * @return true if domain is editable.
    */
   public boolean getIsDomainEditable()
   {
      return _isDomainEditable;
   }
   public void setIsDomainEditable(boolean isDomainEditable)
   {
      this._isDomainEditable = isDomainEditable;
   }
   /**
    * Get list of available database tables in the database
    * @return List of available database tables
    */
   public List<DatabaseTable> getAvailableTables()
   {
      return _availableTables;
   }
   public void setAvailableTables(List<DatabaseTable> availableTables)
   {
      this._availableTables = availableTables;
   }
   /**
    * Get list of table columns for a database table
    * @return List of table columns for a database table
    */
   public List<DatabaseColumn> getTableColumns()
   {
      return _tableColumns;
   }
   public void setTableColumns(List<DatabaseColumn> tableColumns)
   {
      this._tableColumns = tableColumns;
   }
   /**
    * Get a map that stores database datatypes of 
    * the table columns.
    * @return Map of <column, database datatype>.
    */
   public Map<String, String> getTableColumnDatabaseDatatypes()
   {
      return _tableColumnDatabaseDatatypes;
   }
   public void setTableColumnDatabaseDatatypes(Map<String, String> tableColumnDatabaseDatatypes)
   {
      this._tableColumnDatabaseDatatypes = tableColumnDatabaseDatatypes;
   }
   /**
    * Get database datatype of the input column which 
    * is defined by Eldanex Metadata Framework.
    * @param columnName Name of the column to get database datatype
    * @return Database datatype of the column
    * such as 'Double'.
    */
   public String getTableColumnDatabaseDatatype(String columnName)
   {
      String datatype = null;
      // A null column name returns null without touching the map, and so does a column with no
      // entry. A non-null name needs setTableColumnDatabaseDatatypes to have been given a non-null
      // map first.
      if(columnName != null && _tableColumnDatabaseDatatypes.get(columnName) != null)
      {
         datatype = _tableColumnDatabaseDatatypes.get(columnName);
      }
      
      return datatype;
   }
   public LookupDomainForm()
   {
      super();
   }
   public void setDomainValues(DomainValue[] domainValues)
   {
      this._domainValues = domainValues;
   }
   public DomainValue[] getDomainValues()
   {
      return this._domainValues;
   }
   public void setActiveFrom(String[] activeFrom)
   {
      this._activeFrom = activeFrom;
   }
   public String[] getActiveFrom()
   {
      return _activeFrom;
   }
   public void setActiveTo(String[] activeTo)
   {
      this._activeTo = activeTo;
   }
   public String[] getActiveTo()
   {
      return _activeTo;
   }
   public void setIsEditValueActivationDate(boolean isEditActivationDate)
   {
      this._isEditValueActivationDate = isEditActivationDate;
   }
   public boolean getIsEditValueActivationDate()
   {
      return _isEditValueActivationDate;
   }
   public void setDomainDisplayValue(String[] domainDisplayValue)
   {
      this._domainDisplayValue = domainDisplayValue;
   }
   public String[] getDomainDisplayValue()
   {
      return _domainDisplayValue;
   }
   public void setDomainFieldValue(String[] domainFieldValue)
   {
      this._domainFieldValue = domainFieldValue;
   }
   
   public String[] getDomainFieldValue()
   {
      return _domainFieldValue;
   }
   public void setImplementationClass(String implementationClass)
   {
      this._implementationClass = implementationClass;
   }
   public String getImplementationClass()
   {
      return _implementationClass;
   }
   /**
    * Set the available metadata field datatypes
    * @param datatypes Available metadata field datatypes
    */
   public void setAvailableDatatypes(List<MetadataDatatype> datatypes)
   {
      this._availableDatatypes = datatypes;
   }
   /**
    * Get the available metadata field datatypes
    * @return Available metadata field datatypes
    */
   public List<MetadataDatatype> getAvailableDatatypes()
   {
      return _availableDatatypes;
   }
   /**
    * Set the data type of the domain value
    * @param datatype The data type of the domain value
    */
   public void setDatatype(String datatype)
   {
      this._datatype = datatype;
   }
   /**
    * Get the data type of the domain value
    * @return Data type of the domain value
    */
   public String getDatatype()
   {
      return _datatype;
   }
   public List<String> getAllLookupDomainIds()
   {
      return _allLookupDomainIds;
   }
   
   public void setAllLookupDomainIds(List<String> allLookupDomainIds)
   {
      this._allLookupDomainIds = allLookupDomainIds;
   }
   
   /**
    * Convert an input string such as 12/25/2006 to
    * EEE MMM dd HH:mm:ss 'GMT'Z yyyy
    * @param dateString - value to convert
    * @return EEE MMM dd HH:mm:ss 'GMT'Z yyyy
    * @throws Exception
    */
   public String stringToDateString( String dateString) throws Exception  {
    // Null or empty input returns an empty string instead of throwing.
    String value = "";
    if( dateString != null && !dateString.equals("")){
        // This parse is lenient by default and reads only the leading part of the string. For
        // example, "13/01/2006" rolls over to January 2007 and "12/25/2006x" parses as December
        // 25. Input that cannot be parsed throws ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Date date = sdf.parse(dateString);
        // The date is formatted in the JVM default time zone and locale. For example, "12/25/2006"
        // in a zone five hours behind GMT becomes "Mon Dec 25 00:00:00 GMT-0500 2006", because Z
        // writes the offset after the literal GMT.
        sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'GMT'Z yyyy");
        value = sdf.format(date);
    }
    return value;
  }
  /**
   * Convert a string such as EEE MMM dd HH:mm:ss 'GMT'Z yyyy to MM/dd/yyyy format
   * @param dateString String to convert
   * @return string with MM/dd/yyyy format
   * @throws Exception
   */
  public String dateStringToString( String dateString) throws Exception {
    String value = "";
    if( dateString != null && !dateString.equals("")){
        try{
            // Day and month names are matched in the JVM default locale, so a string produced
            // under another locale will not parse here.
            SimpleDateFormat sdfWrong = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'GMT'Z yyyy");
            Date date = sdfWrong.parse(dateString);
            // change the format to pass the fields.
            SimpleDateFormat correctFormat = new SimpleDateFormat("MM/dd/yyyy");
            // The parsed instant is formatted in the default time zone. A string written with a
            // different offset can therefore land on the neighbouring day. For example, "Mon Dec
            // 25 23:00:00 GMT-0500 2006" gives "12/26/2006" in a zone at GMT+0100.
            value = correctFormat.format(date);
        }
        catch( ParseException pe ){
           // An input that is already in MM/dd/yyyy form fails the long-format parse and comes
           // back unchanged. Callers cannot tell from the result whether a conversion took place.
           value = dateString;
            // we couldn't parse this string as a date so just push it through to the page blind.
        }
    }
    return value;
  }
}
