package com.eldanex.web.metadataconfigurations.models;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The helper class for Metadata Models.
 * This class contains the utility methods 
 * used by the Metadata Models pages.
 */
public class ModelHelper
{
   /**
    * No method here logs, so the annotation keeps the unused logger from raising a compiler
    * warning.
    */
   @SuppressWarnings("unused")
   private static final Log log = LogFactory.getLog(ModelHelper.class);

   /**
    * Construct default data needed for Model view page.
    * Currently does nothing.
    * 
    * @param request
    * @param securitySession
    * @throws BaseTeamsException
    */
   public static void constructDefaultData(HttpServletRequest request, SecuritySession securitySession) throws BaseTeamsException
   {
   }

}
