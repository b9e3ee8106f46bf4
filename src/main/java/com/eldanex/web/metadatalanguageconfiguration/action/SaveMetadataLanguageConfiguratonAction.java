/*
 * Checks the session's configured languages and, when exactly one row with a non-empty code is
 * flagged default, writes a deduplicated list through MetadataAdminServices and refreshes the
 * session copy. Rows with an empty code are ignored throughout. If there are no defaults or more
 * than one, nothing is stored and the session list stays as it was, yet the action still returns
 * "success".
 */
package com.eldanex.web.metadatalanguageconfiguration.action;

import com.eldanex.metadata.MetadataLocale;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadatalanguageconfiguration.MetadataLanguageComparator;
import com.eldanex.web.metadatalanguageconfiguration.MetadataLanguageHelper;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveMetadataLanguageConfiguratonAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(SaveMetadataLanguageConfiguratonAction.class);

  @SuppressWarnings("rawtypes")
  public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
      throws Exception {

    log.trace(">>SaveMetadataLanguageConfiguratonAction()");

    String action = "success";

    // The request is only allowed if the logged in user has access METADATA:CONFIGURE.
    if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE")) {

      request.setAttribute("errMsgs", "You do not have permission to perform this action.");
      return "access_denied";

    }

    List<MetadataLocale> configuredLocales = (List<MetadataLocale>) request.getSession().getAttribute("configuredLanguages");

    if (configuredLocales.size() > 0) {

      int defaultCount = 0;
      String code = "";
      String language = "";
      boolean inUse = false;

      // This first pass counts default rows and keeps the code, language and in-use flag of the
      // last one seen. These values are only used when the count ends at 1.
      for (MetadataLocale configuredLocale : configuredLocales) {

        if (configuredLocale.getCode().equals("")) {

          continue;

        }

        if (configuredLocale.isDefault()) {

          defaultCount++;
          code = configuredLocale.getCode();
          language = configuredLocale.getLanguage();
          inUse = configuredLocale.isInUse();

        }

      }

      if (defaultCount == 1) {

        List<MetadataLocale> uniqueConfiguredLocales = new ArrayList<MetadataLocale>();
        MetadataLanguageComparator metadataLanguageComparator = new MetadataLanguageComparator();

        // Example: rows [en_US default, fr_FR, fr_FR, ""] give defaultCount 1. This loop skips
        // en_US, matched case-insensitively on code, and skips the empty row. It keeps the first
        // fr_FR and drops the second because the comparator returns 0 for it, leaving [fr_FR].
        for (MetadataLocale configuredLocale : configuredLocales) {

          if (configuredLocale.getCode().compareToIgnoreCase(code) != 0 && !configuredLocale.getCode().equals("")) {

            boolean found = false;

            for (MetadataLocale uniqueConfiguredLocale : uniqueConfiguredLocales) {

              if (metadataLanguageComparator.compare(configuredLocale, uniqueConfiguredLocale) == 0) {

                found = true;
                break;

              }
            }
            if (!found) {

              uniqueConfiguredLocales.add(configuredLocale);

            }
          }
        }

        // The default is rebuilt as a fresh object and appended last, so [fr_FR] becomes [fr_FR,
        // en_US default], which is the list sent to updateMetadataLocales. Other rows sharing its
        // code were dropped above, so it appears once.
        MetadataLocale defaultMetadataLocale = new MetadataLocale(code, language, true);
        defaultMetadataLocale.setInUse(inUse);
        uniqueConfiguredLocales.add(defaultMetadataLocale);

        MetadataAdminServices.getInstance().updateMetadataLocales(uniqueConfiguredLocales, securitySession);

        // Sorting and reordering happen after the update call, so they only affect the list put
        // back in the session for display.
        Collections.sort(uniqueConfiguredLocales, metadataLanguageComparator);
        MetadataLanguageHelper metadataLanguageHelper = new MetadataLanguageHelper();
        uniqueConfiguredLocales = metadataLanguageHelper.reorderMetadataLocales(uniqueConfiguredLocales);

        request.getSession().setAttribute("configuredLanguages", uniqueConfiguredLocales);

      }
    }

    log.trace("<<SaveMetadataLanguageConfiguratonAction()");

    return action;
  }

  public Object getModel() {
    return null;
  }

}
