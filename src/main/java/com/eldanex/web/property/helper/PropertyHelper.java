package com.eldanex.web.property.helper;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.privoza.servlet.common.Session;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;

/**
 * Static helpers that trim field lists to what the current user may see.
 */
public class PropertyHelper
{
	
	private static final Log log = LogFactory
    	.getLog(PropertyHelper.class);
	
    /**
     * Returns the FieldList with the "Security Policy" property removed,
     * unless the user is an administrator.
     *
     * @param fieldList FieldList
     * @param session The user's session object.
     * @return FieldList with the Security Policy property removed for non-administrators.
     */
    public static FieldList restrictFieldListOnSecurityPolicy(
    	FieldList fieldList,
    	Session session)
    {
    	return restrictFieldListOnColumnName(fieldList, session, "SEC_POLICY_ID");
    }
    
    /**
     * Returns the FieldList with the property with the specified column name removed,
     * unless the user is an administrator.
     *
     * @param fieldList FieldList
     * @param session The user's session object.
     * @param columnName Column name of the property.
     * @return FieldList without the property for non-administrators.
     */
    public static FieldList restrictFieldListOnColumnName(
    	final FieldList fieldList,
    	final Session session,
    	final String columnName)
    {
    	// Null in, null out. No empty list is created.
    	if (fieldList == null)
    		return null;
    	
    	final FieldList restrictedFieldList = new FieldList();
    	
    	final int[] fieldIds = fieldList.getFieldIds(true);
    	
    	for (int i = 0; i < fieldIds.length; i++) {
    		final Field field = fieldList.getField(fieldIds[i]);
    		if (fieldList.getColumnName(fieldIds[i]).equals(columnName))
    		{
    			// The context and administrator lookup run only for fields in the restricted
    			// column, once per such field.
    			final TSecCtx tSecCtx = session.getTSecCtx();
    			final String userId = tSecCtx.getUserId();
    			final UserIdentifier user = new UserIdentifier(userId);
				try {
					// Short-circuit: system administrators skip the security policy administrator
					// lookup.
					if (tSecCtx.isSystemAdministrator() || SecurityPolicyAdministratorsManager.getInstance().isAdministrator(user, new SecuritySession(tSecCtx)))
		    		{
		    			restrictedFieldList.setField(fieldIds[i], field);
		    		}
				} catch (final BaseTeamsException e) {
					// On a lookup failure the field is left out, the same as for a
					// non-administrator.
					log.error("Error in deternining if user is an administrator", e);
				}
				// Skips the unconditional add below, so a denied field never reaches the result.
				continue;
    		}
    		restrictedFieldList.setField(fieldIds[i], field);
    	}
    	return restrictedFieldList;
    }
    
    /**
	 * Keeps only the personalized field ids that are present in the filtered field list.
	 */
    public static int [] restrictPersonalizedFieldIds(int [] personalizedFieldIds, FieldList fullFilteredFieldList)
    {
 	    // Null ids or a null list return the input unfiltered.
 	    if(personalizedFieldIds == null || fullFilteredFieldList == null)
    	{
 	    	return personalizedFieldIds;
    	}
 	    
    	// Ids are kept as Strings and parsed back. Input order and duplicates are preserved. For
    	// example, [5, 9, 5] with only 5 present gives [5, 5].
    	ArrayList personalizedFieldIdList = new ArrayList();
    	for(int i=0;i<personalizedFieldIds.length;i++)
    	{
    		if(fullFilteredFieldList.getField(personalizedFieldIds[i])!=null)
    		{
    			personalizedFieldIdList.add(String.valueOf(personalizedFieldIds[i]));
    		}
    	}
    	
    	int [] newPersonalizedFieldIds = new int[personalizedFieldIdList.size()];
    	for(int i=0;i<personalizedFieldIdList.size();i++)
    	{
    		newPersonalizedFieldIds[i]=Integer.parseInt((String)personalizedFieldIdList.get(i));
    	}
    	
    	return newPersonalizedFieldIds;
   	
	}
	
}
