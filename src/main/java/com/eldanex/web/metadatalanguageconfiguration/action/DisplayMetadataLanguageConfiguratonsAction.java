/*
 * Loads the available and the stored metadata languages through MetadataAdminServices, sorts both
 * with the language comparator, and puts them in the session as "availableLanguages" and
 * "configuredLanguages". The add, delete, select, set-default and save actions all read these two
 * session lists, so this action has to run first in a session. When no languages are stored, a
 * single en_US row marked as default is added, so the page always has at least one row.
 */
package com.eldanex.web.metadatalanguageconfiguration.action;

import com.eldanex.metadata.MetadataLocale;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatalanguageconfiguration.MetadataLanguageComparator;
import com.eldanex.web.metadatalanguageconfiguration.MetadataLanguageHelper;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayMetadataLanguageConfiguratonsAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(DisplayMetadataLanguageConfiguratonsAction.class);

  public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {

    log.trace(">>DisplayMetadataLanguageConfiguratonsAction()");

    String action = "success";

    // The request is only allowed if the logged in user has access METADATA:CONFIGURE.
    if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE")) {

      request.setAttribute("errMsgs", "You do not have permission to perform this action.");
      return "access_denied";

    }

    List<MetadataLocale> availableLocales = MetadataAdminServices.getInstance().getAvailableMetadataLocales(securitySession);

    List<MetadataLocale> configuredLocales = MetadataAdminServices.getInstance().retrieveMetadataLocales(securitySession);
    Collections.sort(availableLocales, new MetadataLanguageComparator());
    Collections.sort(configuredLocales, new MetadataLanguageComparator());

    if (configuredLocales.size() == 0) {

      configuredLocales.add(new MetadataLocale("en_US", "English (United States)", true));

    }

    // The helper's reordering runs after the sort, and its returned list replaces the configured
    // list, so the session holds the helper's order rather than the plain sorted one.
    MetadataLanguageHelper metadataLanguageHelper = new MetadataLanguageHelper();
    configuredLocales = metadataLanguageHelper.reorderMetadataLocales(configuredLocales);

    // Storing these lists replaces any unsaved edits left in the session by earlier add, delete or
    // select requests.
    request.getSession().setAttribute("availableLanguages", availableLocales);
    request.getSession().setAttribute("configuredLanguages", configuredLocales);

    log.trace("<<DisplayMetadataLanguageConfiguratonsAction()");

    return action;
  }

  public Object getModel() {
    return null;
  }

}
