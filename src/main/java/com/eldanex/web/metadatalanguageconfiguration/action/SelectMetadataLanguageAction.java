/*
 * Changes the language of one configured row in the session to one of the available languages,
 * choosing both by index from the "selectIndex" and "metadataLanguageIndex" request parameters.
 * Only the row's code and language are overwritten, in place, and its default flag is left as it
 * was. Nothing is stored until the save action runs.
 */
package com.eldanex.web.metadatalanguageconfiguration.action;

import com.eldanex.metadata.MetadataLocale;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SelectMetadataLanguageAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(SelectMetadataLanguageAction.class);

  @SuppressWarnings("rawtypes")
  public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
      throws Exception {

    log.trace(">>SelectMetadataLanguageAction()");

    String action = "success";

    // The request is only allowed if the logged in user has access METADATA:CONFIGURE.
    if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE")) {

      request.setAttribute("errMsgs", "You do not have permission to perform this action.");
      return "access_denied";

    }

    List<MetadataLocale> availableLocales = (List<MetadataLocale>) request.getSession().getAttribute("availableLanguages");

    List<MetadataLocale> configuredLocales = (List<MetadataLocale>) request.getSession().getAttribute("configuredLanguages");

    String index = request.getParameter("selectIndex");
    String metadataLanguageIndex = request.getParameter("metadataLanguageIndex");

    // Both parameters must be present and consist only of digits before any parsing, so a missing
    // or non-numeric value leaves the lists untouched.
    if (index != null && metadataLanguageIndex != null && index.matches("\\d+") && metadataLanguageIndex.matches("\\d+")) {

      // The configured index must be at least 1, so the first row cannot be changed here, while
      // the available index may be 0. Example: with 3 configured and 5 available rows, selectIndex
      // 2 with metadataLanguageIndex 4 passes, but selectIndex 0 or 3 does not.
      if (Integer.parseInt(index) > 0 && Integer.parseInt(index) < configuredLocales.size() && Integer.parseInt(metadataLanguageIndex) >= 0
          && Integer.parseInt(metadataLanguageIndex) < availableLocales.size()) {

        configuredLocales.get(Integer.parseInt(index)).setCode(availableLocales.get(Integer.parseInt(metadataLanguageIndex)).getCode());
        configuredLocales.get(Integer.parseInt(index)).setLanguage(availableLocales.get(Integer.parseInt(metadataLanguageIndex)).getLanguage());

      }
    }

    log.trace("<<SelectMetadataLanguageAction()");

    return action;
  }

  public Object getModel() {
    return null;
  }

}
