/*
 * Appends a new, non-default row to the session's "configuredLanguages" list, copying the code and
 * language of the first entry in "availableLanguages" once that list is sorted with the language
 * comparator. Both lists come from the session as left by the display action, and the permission
 * check runs first and returns "access_denied" before either is read. Nothing is stored here; the
 * save action writes the list out.
 */
package com.eldanex.web.metadatalanguageconfiguration.action;

import com.eldanex.metadata.MetadataLocale;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatalanguageconfiguration.MetadataLanguageComparator;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AddMetadataLanguageAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(AddMetadataLanguageAction.class);

  @SuppressWarnings("rawtypes")
  public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
      throws Exception {

    log.trace(">>AddMetadataLanguageAction()");

    String action = "success";

    // The request is only allowed if the logged in user has access METADATA:CONFIGURE.
    if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE")) {

      request.setAttribute("errMsgs", "You do not have permission to perform this action.");
      return "access_denied";

    }

    List<MetadataLocale> availableLocales = (List<MetadataLocale>) request.getSession().getAttribute("availableLanguages");

    List<MetadataLocale> configuredLocales = (List<MetadataLocale>) request.getSession().getAttribute("configuredLanguages");

    // The sort reorders the session list itself, so indexes later used against
    // "availableLanguages", as in the select action, follow this order.
    Collections.sort(availableLocales, new MetadataLanguageComparator());
    MetadataLocale newMetadataLocale = new MetadataLocale(availableLocales.get(0).getCode(), availableLocales.get(0).getLanguage(), false);

    configuredLocales.add(newMetadataLocale);

    log.trace("<<AddMetadataLanguageAction()");

    return action;
  }

  public Object getModel() {
    return null;
  }

}
