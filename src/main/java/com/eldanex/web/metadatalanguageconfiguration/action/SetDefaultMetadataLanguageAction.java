/*
 * Marks one configured row in the session as the default and clears the flag on every other row.
 * The list then has exactly one default, which is the condition the save action needs before it
 * stores anything.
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

public class SetDefaultMetadataLanguageAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(SetDefaultMetadataLanguageAction.class);

  @SuppressWarnings("rawtypes")
  public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response)
      throws Exception {

    log.trace(">>SetDefaultMetadataLanguageAction()");

    String action = "success";

    // The request is only allowed if the logged in user has access METADATA:CONFIGURE.
    if (Common.isTokenRestricted(securitySession, "METADATA:CONFIGURE")) {

      request.setAttribute("errMsgs", "You do not have permission to perform this action.");
      return "access_denied";

    }

    List<MetadataLocale> configuredLocales = (List<MetadataLocale>) request.getSession().getAttribute("configuredLanguages");

    String index = request.getParameter("selectIndex");

    // Unlike the delete and select actions, this one accepts index 0, so the first row can be made
    // the default. A missing, non-numeric or out-of-range index changes no flags.
    if (index != null && index.matches("\\d+") && Integer.parseInt(index) >= 0 && Integer.parseInt(index) < configuredLocales.size()) {

      // Every row is visited, so any previous default is cleared in the same pass that sets the
      // new one.
      for (int i = 0; i < configuredLocales.size(); i++) {

        if (i == Integer.parseInt(index)) {

          configuredLocales.get(i).setDefault(true);

        } else {

          configuredLocales.get(i).setDefault(false);

        }
      }
    }

    log.trace("<<SetDefaultMetadataLanguageAction()");

    return action;

  }

  public Object getModel() {
    return null;
  }

}
