/*
 * Holds one comparator per sortable column of UserInformationHelper and a sort method for each.
 * Each method runs Arrays.sort on the given array in place and returns that same array. Every
 * comparator orders ascending. The string columns compare lower-cased values, so letter case does
 * not affect the order; the disabled flag is compared in its text form and the license by enum
 * constant name. ShowUseradmAction picks the method from the requested column and reverses the
 * result for descending order.
 */
package com.privoza.servlet.admin.useradm;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts arrays of user information helpers by user name, login name,
 * preference template, role, disabled flag or license type.
 */
class SortUserInfoHelper {

	/**
	 * Arrays.sort with a comparator is stable, so users that compare equal keep their relative
	 * order.
	 */
	public UserInformationHelper[] sortByUsername(UserInformationHelper[] objectArray) {

	    UserInformationHelper[] userInfoArray = objectArray;
	    Arrays.sort(userInfoArray, new UsernameComparator());

	    return userInfoArray;
    }

	public UserInformationHelper[] sortByLoginId(UserInformationHelper[] objectArray) {

	    UserInformationHelper[] userInfoArray = objectArray;
	    Arrays.sort(userInfoArray, new LoginIdComparator());

	    return userInfoArray;
    }

    /**
     * Orders by the preference template string, through UserIdComparator.
     */
    public UserInformationHelper[] sortByUserId(UserInformationHelper[] objectArray) {

        UserInformationHelper[] userInfoArray = objectArray;
        Arrays.sort(userInfoArray, new UserIdComparator());

        return userInfoArray;
    }

	public UserInformationHelper[] sortByGroup(UserInformationHelper[] objectArray) {

	    UserInformationHelper[] userInfoArray = objectArray;
	    Arrays.sort(userInfoArray, new GroupComparator());

	    return userInfoArray;
    }
	public UserInformationHelper[] sortByIsDisabled(UserInformationHelper[] objectArray) {

	    UserInformationHelper[] userInfoArray = objectArray;
	    Arrays.sort(userInfoArray, new IsDisabledComparator());

	    return userInfoArray;
    }
	public UserInformationHelper[] sortByLicenseType(UserInformationHelper[] objectArray){
		UserInformationHelper[] userInfoArray = objectArray;
		Arrays.sort(userInfoArray, new LicenseComparator());
		
		return userInfoArray;
	}

	/**
	 * Ensures a blank string rather than a null string.
	 */
	public static String setBlankIfNull (String checkString) {

		// Only null is mapped to the empty string; any other value is returned as is.
		String blankString = "";

		if (checkString == null) {
			return blankString;
		} else {
			return checkString;
		}
	}

 // *****Comparator for the class level getter methods******
	class UsernameComparator implements Comparator {

	    /**
	     * Compares lower-cased names.
	     */
	    @Override
	    public int compare (Object stuff1, Object stuff2) {

	        UserInformationHelper theStuff1 = (UserInformationHelper) stuff1;
			UserInformationHelper theStuff2 = (UserInformationHelper) stuff2;

	        String str1 = theStuff1.getName().toLowerCase();
			String str2 = theStuff2.getName().toLowerCase();

			//check for null values
			str1 = setBlankIfNull(str1);
			str2 = setBlankIfNull(str2);

			// Equality is tested first, so the "<1" test below in effect means "<0" and yields -1,
			// and a positive result yields 1. Example: "adams" against "baker" gives -1.
			if (str1.compareTo(str2)==0) {
			  return 0;
			} else if (str1.compareTo(str2)<1) {
			  return -1;
			} else if (str2.compareTo(str1)<1) {
			  return 1;
			} else {
			  return 0;
			}
	    }
	}

	/**
	 * Same three-way comparison as UsernameComparator, applied to the lower-cased login name.
	 */
	class LoginIdComparator implements Comparator {

	    @Override
	    public int compare (Object stuff1, Object stuff2) {

	        UserInformationHelper theStuff1 = (UserInformationHelper) stuff1;
			UserInformationHelper theStuff2 = (UserInformationHelper) stuff2;

	        String str1 = theStuff1.getLoginName().toLowerCase();
			String str2 = theStuff2.getLoginName().toLowerCase();

			//check for null values
			str1 = setBlankIfNull(str1);
			str2 = setBlankIfNull(str2);

			if (str1.compareTo(str2)==0) {
			  return 0;
			} else if (str1.compareTo(str2)<1) {
			  return -1;
			} else if (str2.compareTo(str1)<1) {
			  return 1;
			} else {
			  return 0;
			}
	    }
	}

    /**
     * Same three-way comparison, applied to the lower-cased preference template.
     */
    class UserIdComparator implements Comparator {

        @Override
        public int compare (Object stuff1, Object stuff2) {

            UserInformationHelper theStuff1 = (UserInformationHelper) stuff1;
            UserInformationHelper theStuff2 = (UserInformationHelper) stuff2;

            String str1 = theStuff1.getPreferenceTemplate().toLowerCase();
            String str2 = theStuff2.getPreferenceTemplate().toLowerCase();

            //check for null values
            str1 = setBlankIfNull(str1);
            str2 = setBlankIfNull(str2);

            if (str1.compareTo(str2)==0) {
              return 0;
            } else if (str1.compareTo(str2)<1) {
              return -1;
            } else if (str2.compareTo(str1)<1) {
              return 1;
            } else {
              return 0;
            }
        }
    }

	/**
	 * Same three-way comparison, applied to the lower-cased role name.
	 */
	class GroupComparator implements Comparator {

	    @Override
	    public int compare (Object stuff1, Object stuff2) {

	        UserInformationHelper theStuff1 = (UserInformationHelper) stuff1;
	        UserInformationHelper theStuff2 = (UserInformationHelper) stuff2;

	        String group1 = theStuff1.getRoleName().toLowerCase();
	        String group2 = theStuff2.getRoleName().toLowerCase();

	        //check for null values
	        group1 = setBlankIfNull(group1);
	        group2 = setBlankIfNull(group2);

			if (group1.compareTo(group2)==0) {
			  return 0;
			} else if (group1.compareTo(group2)<1) {
			  return -1;
			} else if (group2.compareTo(group1)<1) {
			  return 1;
			} else {
			  return 0;
			}
	    }
	}
	class IsDisabledComparator implements Comparator {

        @Override
        public int compare (Object stuff1, Object stuff2) {

            UserInformationHelper theStuff1 = (UserInformationHelper) stuff1;
			UserInformationHelper theStuff2 = (UserInformationHelper) stuff2;

            // Each flag becomes the text "true" or "false" and is compared as a string; "false"
            // sorts first, so enabled users come before disabled ones.
            boolean isDisabled1=theStuff1.isDisabled();
            boolean isDisabled2=theStuff2.isDisabled();
            Boolean bBoolean1=new Boolean(isDisabled1);
            Boolean bBoolean2=new Boolean(isDisabled2);

            String str1 = bBoolean1.toString();
			String str2 = bBoolean2.toString();

			//check for null values
			str1 = setBlankIfNull(str1);
			str2 = setBlankIfNull(str2);

			if (str1.compareTo(str2)==0) {
			  return 0;
			} else if (str1.compareTo(str2)<1) {
			  return -1;
			} else if (str2.compareTo(str1)<1) {
			  return 1;
			} else {
			  return 0;
			}
        }
    }
	class LicenseComparator implements Comparator {

	    @Override
	    public int compare (Object stuff1, Object stuff2) {

	        UserInformationHelper theStuff1 = (UserInformationHelper) stuff1;
	        UserInformationHelper theStuff2 = (UserInformationHelper) stuff2;

	        // Enum constant names are compared lower-cased, so the order is alphabetical by name,
	        // not the enum's declaration order.
	        String license1 = theStuff1.getLicenseType().name().toLowerCase();
	        String license2 = theStuff2.getLicenseType().name().toLowerCase();

	        //check for null values
	        license1 = setBlankIfNull(license1);
	        license2 = setBlankIfNull(license2);

			if (license1.compareTo(license2)==0) {
			  return 0;
			} else if (license1.compareTo(license2)<1) {
			  return -1;
			} else if (license1.compareTo(license2)>0) {
			  return 1;
			} else {
			  return 0;
			}
	  }
	}

}
