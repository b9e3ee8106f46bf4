/*
 * Removes one row from the session's "configuredLanguages" list by the "selectIndex" request
 * parameter, then repairs the list so it is never empty and a lone remaining row is the default.
 * The list is changed in place and is only written to storage by the save action.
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

public class DeleteMetadataLanguageAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(DeleteMetadataLanguageAction.class);

  @SuppressWarnings("rawtypes")
  public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
      throws Exception {

    log.trace(">>DeleteMetadataLanguageAction()");

    String action = "success";

    // The request is only allowed if the logged in user has access METADATA:CONFIGURE.
    if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE")) {

      request.setAttribute("errMsgs", "You do not have permission to perform this action.");
      return "access_denied";

    }

    List<MetadataLocale> configuredLocales = (List<MetadataLocale>) request.getSession().getAttribute("configuredLanguages");

    String index = request.getParameter("selectIndex");

    // The "> 0" test excludes index 0, so the first row can never be removed here. A missing,
    // non-numeric or out-of-range index leaves the list unchanged.
    if (index != null && index.matches("\\d+") && Integer.parseInt(index) > 0 && Integer.parseInt(index) < configuredLocales.size()) {

      configuredLocales.remove(Integer.parseInt(index));

    }

    // An empty list gets an en_US row back as the default, and the size check that follows then
    // marks it default again.
    if (configuredLocales.size() == 0) {

      configuredLocales.add(new MetadataLocale("en_US", "English (United States)", true));

    }

    if (configuredLocales.size() == 1) {

      configuredLocales.get(0).setDefault(true);

    }

    log.trace("<<DeleteMetadataLanguageAction()");

    return action;
  }

  public Object getModel() {
    return null;
  }

}
