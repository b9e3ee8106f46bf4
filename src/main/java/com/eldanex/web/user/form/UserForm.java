/*
 * Form bean holding a user's group list and an administrator flag; reset empties the groups but
 * leaves the flag unchanged.
 */
package com.eldanex.web.user.form;

import com.eldanex.web.struts.BaseActionForm;

import java.util.Collections;
import java.util.List;

/**
 * <p>ActionForm for User.</p>
 * 
 *
 */
public class UserForm extends BaseActionForm
{
   private List userGroups;
   private boolean isAdministrator;


   public List getUserGroups() {
      return userGroups;
   }
   public void setUserGroups(List userGroups) {
      this.userGroups = userGroups;
   }
   public boolean getIsAdministrator() {
      return isAdministrator;
   }
   public void setIsAdministrator(boolean administrator) {
      isAdministrator = administrator;
   }

   public void reset() {
      // Collections.EMPTY_LIST is immutable, so new groups must come in through setUserGroups
      // rather than being added to this list.
      userGroups = Collections.EMPTY_LIST;
   }

}
