package com.eldanex.web.metadatatableeditor.metadataTables;

/**
 * Describes a database datatype with its supported size and precision ranges
 */
public class DatabaseDatatype
{
	/**
	 * Constant for the minimum size of the datatype CHARACTER
	 */
	public static final int DATATYPE_CHARACTER_SIZE_MIN = 1;

	/**
	 * Constant for the maximum size of the datatype CHARACTER
	 */
	public static final int DATATYPE_CHARACTER_SIZE_MAX = 2000;

	/**
	 * Constant for the minimum size of the datatype DATE
	 */
	public static final int DATATYPE_DATE_SIZE_MIN = 0;

	/**
	 * Constant for the maximum size of the datatype DATE
	 */
	public static final int DATATYPE_DATE_SIZE_MAX = 0;

	/**
	 * Constant for the minimum size of the datatype NUMBER
	 */
	public static final int DATATYPE_NUMBER_SIZE_MIN = 1;

	/**
	 * Constant for the maximum size of the datatype NUMBER
	 */
	public static final int DATATYPE_NUMBER_SIZE_MAX = 38;
	
	/**
	 * Constant for the minimum precision of the datatype NUMBER
	 */
	public static final int DATATYPE_NUMBER_PRECISION_MIN = 0;
	
	/**
	 * Constant for the maximum precision of the datatype NUMBER.
	 * Currently, max precision would be equal to max size for any number datatype
	 */
	public static final int DATATYPE_NUMBER_PRECISION_MAX = 38;
	
	/**
	 * The datatype name
	 */
	private String _name;
	
	/**
	 * The supported minimum size of this datatype
	 */
	private int _minSize;
	
	/**
	 * The supported maximum size of this datatype
	 */
	private int _maxSize;
	
	/**
	 * The supported minimum precision of this datatype.
	 * Precision applies only to number datatypes
	 */
	private int _minPrecision;
	
	/**
	 * The supported maximum precision of this datatype.
	 * Precision applies only to number datatypes
	 */
	private int _maxPrecision;
	
	/**
	 * Class constructor
	 */
	public DatabaseDatatype(String name, int minSize, int maxSize, int minPrecision, int maxPrecision)
	{
		_name = name;
		_minSize = minSize;
		_maxSize = maxSize;
		_minPrecision = minPrecision;
		
		// Max precision is clamped to the max size passed in here. For example, maxSize 10 with
		// maxPrecision 38 stores 10.
		if(maxPrecision > maxSize){
			_maxPrecision = maxSize;
		} else{
			_maxPrecision = maxPrecision;
		}
	}

	/**
	 * Gets the name
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Sets the name 
	 */
	public void setName(String name)
	{
		_name = name;
	}

	/**
	 * Gets the supported minimum size of this datatype
	 */
	public int getMinSize()
	{
		return _minSize;
	}


	/**
	 * Sets the supported minimum size of this datatype
	 */
	public void setMinSize(int minSize)
	{
		_minSize = minSize;
	}

	/**
	 * Gets the supported maximum size of this datatype
	 */
	public int getMaxSize()
	{
		return _maxSize;
	}

	/**
	 * Sets the supported maximum size of this datatype
	 */
	public void setMaxSize(int maxSize)
	{
		// Changing the max size does not re-clamp the stored max precision, so set the size before
		// calling setMaxPrecision.
		_maxSize = maxSize;
	}

	/**
	 * Gets the supported minimum precision of this datatype.
	 * Precision applies only to number datatypes
	 */
	public int getMinPrecision()
	{
		return _minPrecision;
	}

	/**
	 * Sets the supported minimum precision of this datatype.
	 * Precision applies only to number datatypes
	 */
	public void setMinPrecision(int minPrecision)
	{
		_minPrecision = minPrecision;
	}
	
	/**
	 * Gets the supported maximum precision of this datatype.
	 * Precision applies only to number datatypes
	 */
	public int getMaxPrecision()
	{
		return _maxPrecision;
	}

	/**
	 * Sets the supported maximum precision of this datatype.
	 * The max precision can not exceed the max size.
	 * Precision applies only to number datatypes
	 */
	public void setMaxPrecision(int maxPrecision)
	{
		// Max precision can not exceed the max size
		if(maxPrecision > _maxSize){
			// The clamp uses the current _maxSize. With _maxSize 10, a request for 15 stores 10,
			// and a request for 5 stores 5.
			_maxPrecision = _maxSize;
		} else{
			_maxPrecision = maxPrecision;
		}
	}
}
