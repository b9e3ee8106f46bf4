/*
 * Sorts an array of CurrentUser records in place by one column the caller picks, and returns that
 * same array. Each public sortBy method hands the array to Arrays.sort with a matching inner
 * comparator. Text columns are compared ignoring case, and setBlankIfNull first turns a null value
 * into an empty string. The login time and last ping time columns are parsed with the pattern
 * MM/dd/yyyy HH:mm:ss, and a blank or unparseable time sorts before any parsed time. The
 * comparators are inner, non-static classes, so they are always created from an instance of this
 * helper.
 */
package com.privoza.servlet.admin.currentuser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class which accepts a Array of Objects and sorts them based on the column the client has selected.
 */
class SortCurrentUserInfoHelper
{
	/**
	 * Only the two date comparators use this logger, to record time strings that fail to parse.
	 */
	private static final Log log = LogFactory.getLog(SortCurrentUserInfoHelper.class);
	
	public CurrentUser[] sortByUsername(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = (CurrentUser[])objectArray;
		// Arrays.sort reorders the caller's array, so the returned reference and the argument are
		// the same object. The sort is stable, so rows with equal names keep their incoming order.
		java.util.Arrays.sort(userInfoArray, new UsernameComparator());
		return userInfoArray;
	}
	
	public CurrentUser[] sortByLoginId(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = (CurrentUser[])objectArray;
		java.util.Arrays.sort(userInfoArray, new LoginIdComparator());
		return userInfoArray;
	}
	
	public CurrentUser[] sortByRole(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = (CurrentUser[])objectArray;
		java.util.Arrays.sort(userInfoArray, new RoleComparator());
		return userInfoArray;
	}
	
	public CurrentUser[] sortByServerMachineAddress(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = (CurrentUser[])objectArray;
		java.util.Arrays.sort(userInfoArray, new ServerMachineAddressComparator());
		return userInfoArray;
	}
    
    public CurrentUser[] sortByClientIPAddress(CurrentUser[] objectArray)
    {
    	CurrentUser[] currentUsers = (CurrentUser[])objectArray;
        java.util.Arrays.sort(currentUsers, new ClientIPAddressComparator());
        return currentUsers;
    }
	
	public CurrentUser[] sortByLoginTime(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = (CurrentUser[])objectArray;
		java.util.Arrays.sort(userInfoArray, new LoginTimeComparator());
		return userInfoArray;
	}
	
	public CurrentUser[] sortByLastPingTime(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = (CurrentUser[])objectArray;
		java.util.Arrays.sort(userInfoArray, new LastPingTimeComparator());
		return userInfoArray;
	}
	
	public CurrentUser[] sortByLoginType(CurrentUser[] objectArray)
	{
		CurrentUser[] userInfoArray = (CurrentUser[])objectArray;
		java.util.Arrays.sort(userInfoArray, new LoginTypeComparator());
		return userInfoArray;
	}
	
	class UsernameComparator implements Comparator
	{	
		/**
		 * Orders by name ignoring case. For "alice" and "Bob", the lowercased "alice" comes before
		 * "bob" and the result is -1, whereas a plain compareTo would put "Bob" first because
		 * capital letters rank below small ones.
		 */
		public int compare(Object stuff1, Object stuff2)
		{
			CurrentUser theStuff1 = (CurrentUser)stuff1;
			CurrentUser theStuff2 = (CurrentUser)stuff2;
			
			// A null name becomes an empty string, and an empty string sorts before every
			// non-empty name, so users without a name come first.
			String str1 = setBlankIfNull(theStuff1.getName()).toLowerCase();
			String str2 = setBlankIfNull(theStuff2.getName()).toLowerCase();
			
			if (str1.compareTo(str2) == 0)
			{
				return 0;
			}
			else if (str1.compareTo(str2) < 1)
			{
				// The equal case has already returned, so "< 1" here only matches a negative
				// result, which means str1 sorts first.
				return -1;
			}
			else if (str2.compareTo(str1) < 1)
			{
				// Reached when str1 sorts after str2, in which case the reversed comparison is
				// negative.
				return 1;
			}
			else
			{
				return 0;
			}
		}
	}
	
	class LoginIdComparator implements Comparator
	{	
		/**
		 * Applies the same case-insensitive text ordering to the login id, with null ids treated
		 * as empty.
		 */
		public int compare(Object stuff1, Object stuff2)
		{
			CurrentUser theStuff1 = (CurrentUser)stuff1;
			CurrentUser theStuff2 = (CurrentUser)stuff2;
			
			String str1 = setBlankIfNull(theStuff1.getLoginId()).toLowerCase();
			String str2 = setBlankIfNull(theStuff2.getLoginId()).toLowerCase();
			
			if (str1.compareTo(str2) == 0)
			{
				return 0;
			}
			else if (str1.compareTo(str2) < 1)
			{
				return -1;
			}
			else if (str2.compareTo(str1) < 1)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
	}
	
	class RoleComparator implements Comparator
	{	
		public int compare(Object stuff1, Object stuff2)
		{
			CurrentUser theStuff1 = (CurrentUser)stuff1;
			CurrentUser theStuff2 = (CurrentUser)stuff2;
			
			// Roles are lowercased, so "Admin" and "admin" compare equal and keep their relative
			// order.
			String group1 = setBlankIfNull(theStuff1.getRole()).toLowerCase();
			String group2 = setBlankIfNull(theStuff2.getRole()).toLowerCase();
			
			if (group1.compareTo(group2) == 0)
			{
				return 0;
			}
			else if (group1.compareTo(group2) < 1)
			{
				return -1;
			}
			else if (group2.compareTo(group1) < 1)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
	}
	
	class ServerMachineAddressComparator implements Comparator
	{	
		public int compare(Object stuff1, Object stuff2)
		{
			CurrentUser theStuff1 = (CurrentUser)stuff1;
			CurrentUser theStuff2 = (CurrentUser)stuff2;
			
			// Server addresses are compared as plain text, not as parsed network addresses.
			String str1 = setBlankIfNull(theStuff1.getServerMachineAddress()).toLowerCase();
			String str2 = setBlankIfNull(theStuff2.getServerMachineAddress()).toLowerCase();
			
			if (str1.compareTo(str2) == 0)
			{
				return 0;
			}
			else if (str1.compareTo(str2) < 1)
			{
				return -1;
			}
			else if (str2.compareTo(str1) < 1)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
	}
    
    class ClientIPAddressComparator implements Comparator
    {
        public int compare(Object stuff1, Object stuff2)
        {
            CurrentUser theStuff1 = (CurrentUser)stuff1;
            CurrentUser theStuff2 = (CurrentUser)stuff2;
            
            String str1 = setBlankIfNull(theStuff1.getClientIp()).toLowerCase();
            String str2 = setBlankIfNull(theStuff2.getClientIp()).toLowerCase();
            
            if (str1.compareTo(str2) == 0)
            {
                return 0;
            }
            else if (str1.compareTo(str2) < 1)
            {
                return -1;
            }
            else if (str2.compareTo(str1) < 1)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    }
	
	class LoginTimeComparator implements Comparator
	{	
		public int compare(Object stuff1, Object stuff2)
		{
			CurrentUser theStuff1 = (CurrentUser)stuff1;
			CurrentUser theStuff2 = (CurrentUser)stuff2;
			
		    // Each call makes a new formatter, so no formatter state is shared between
		    // comparisons. SimpleDateFormat instances are not safe to share across threads.
		    SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
		    Date date1=null;
		    Date date2=null;
			
		    String str1 = setBlankIfNull(theStuff1.getLoginTime()).toLowerCase();
		    String str2 = setBlankIfNull(theStuff2.getLoginTime()).toLowerCase();
		    
			// isNotBlank rejects empty and whitespace-only strings, so these leave date1 null
			// without a parse attempt or a log entry.
			if(StringUtils.isNotBlank(str1))
			{
			    try
				{
					// The formatter is lenient by default, so an out-of-range field such as month
					// 13 rolls into January of the next year instead of failing.
					date1 = formatter.parse(str1);
				} 
				catch (ParseException e)
				{
					// A parse failure is only logged at debug level. The date stays null and the
					// row sorts before any row with a parsed date.
					log.debug("Error in parsing of date for comparing");
				}
			}
			
			if(StringUtils.isNotBlank(str2))
			{
			    try
				{
					date2 = formatter.parse(str2);
				} 
				catch (ParseException e)
				{
					log.debug("Error in parsing of date for comparing");
				}	
			}
			
			// Unparseable or blank dates equal each other and sort before parsed dates
			if(date1 != null && date2 != null)
			{
				// If the date are equal.
				if (date1.equals(date2))
				{
					return 0;
				}
				// If date1 is before date2
				else if (date1.before(date2))
				{
					return -1;
				}
				// if date1 is after date2
				else if (date1.after(date2))
				{
					return 1;
				}
			}
			else if (date1 != null)
			{
				// Only date1 parsed. For example, "01/02/2020 10:00:00" against a blank value
				// returns 1, so the row with the blank time sorts first.
				return 1;
			}
			else if (date2 != null)
			{
				return -1;
			}
			// Reached when neither time parsed, so those two rows count as equal and keep their
			// incoming order.
			return 0;
		}
	}

	
	class LastPingTimeComparator implements Comparator
	{	
		public int compare(Object stuff1, Object stuff2)
		{
			CurrentUser theStuff1 = (CurrentUser)stuff1;
			CurrentUser theStuff2 = (CurrentUser)stuff2;
			
		    // Uses the same pattern as the login time, so last ping strings must follow MM/dd/yyyy
		    // HH:mm:ss to sort by time and not fall into the unparsed group.
		    SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
		    Date date1=null;
		    Date date2=null;
		    
		    String str1 = setBlankIfNull(theStuff1.getLastPingTime()).toLowerCase();
		    String str2 = setBlankIfNull(theStuff2.getLastPingTime()).toLowerCase();
		    
			if(StringUtils.isNotBlank(str1))
			{
			    try
				{
					// A partial match parses too. SimpleDateFormat reads from the start of the
					// string and ignores any trailing text after the seconds field.
					date1 = formatter.parse(str1);
				} 
				catch (ParseException e)
				{
					log.debug("Error in parsing of date for comparing");
				}
			}
			
			if(StringUtils.isNotBlank(str2))
			{
			    try
				{
					date2 = formatter.parse(str2);
				} 
				catch (ParseException e)
				{
					log.debug("Error in parsing of date for comparing");
				}
			}
			
			// Unparseable or blank dates equal each other and sort before parsed dates
			if(date1 != null && date2 != null)
			{
				// If the date are equal.
				if (date1.equals(date2))
				{
					return 0;
				}
				// If date1 is before date2
				else if (date1.before(date2))
				{
					return -1;
				}
				// if date1 is after date2
				else if (date1.after(date2))
				{
					return 1;
				}
			}
			else if (date1 != null)
			{
				// The row whose ping time parsed sorts after the row whose time is blank or bad,
				// which matches the rule in the login time comparator.
				return 1;
			}
			else if (date2 != null)
			{
				return -1;
			}
			return 0;
		}
	}
	
	class LoginTypeComparator implements Comparator
	{	
		public int compare(Object stuff1, Object stuff2)
		{
			CurrentUser theStuff1 = (CurrentUser)stuff1;
			CurrentUser theStuff2 = (CurrentUser)stuff2;
			
			// Login types are compared as lowercased text, so values that differ only in case are
			// grouped together.
			String str1 = setBlankIfNull(theStuff1.getLoginType()).toLowerCase();
			String str2 = setBlankIfNull(theStuff2.getLoginType()).toLowerCase();
			
			if (str1.compareTo(str2) == 0)
			{
				return 0;
			}
			else if (str1.compareTo(str2) < 1)
			{
				return -1;
			}
			else if (str2.compareTo(str1) < 1)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
	}
	
	// static methods below
	public static String setBlankIfNull(String checkString)
	{
		// Every comparator calls this before toLowerCase, so the comparators never call a method
		// on a null string. A non-null value is returned unchanged, including whitespace.
		String blankString = "";
		if (checkString == null)
		{
			return blankString;
		}
		else
		{
			return checkString;
		}
	}
	
	
}
