package com.privoza.servlet.common;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This class is the base class of all teams i18n tags.
 * Teams i18n tags are sub-classes and extensions to this
 * base class. It writes the localized tag body, using the
 * locale stored in the HTTP session if there is one.
 */
public abstract class TeamsI18nTagHandler extends BodyTagSupport {
  /**
   * Starts as the JVM default locale. It is set again on each request, back to the default when
   * the session has no locale.
   */
  private Locale m_locale = Locale.getDefault();

  public TeamsI18nTagHandler() {
  }

  /**
  * Localizes the trimmed body content and writes it to the enclosing writer.
  *
  * @return SKIP_BODY
  *
  * @throws JspException if writing to the enclosing writer failed
  */
  public synchronized int doAfterBody() throws JspException {
    try {
      HttpSession httpSession = pageContext.getSession();
      // A page may have no session. When the attribute is present it must hold a Locale, or the
      // cast throws ClassCastException.
      if (httpSession != null && httpSession.getAttribute("WW_TRANS_I18N_LOCALE") != null)
        setLocale((Locale)(httpSession.getAttribute("WW_TRANS_I18N_LOCALE")));
      else
        setLocale(Locale.getDefault());

      JspWriter w = bodyContent.getEnclosingWriter();
      // Surrounding whitespace is removed before localizing.
      String s = bodyContent.getString().trim();
      String ls = teamsLocalize(s);
      w.print(ls);
    } catch (IOException ex) {
        throw new JspTagException(ex.toString());
    }

    // The body is evaluated only once.
    return SKIP_BODY;
  }

  public Locale getLocale() {
    return m_locale;
  }

  private void setLocale(Locale _locale) {
    m_locale = _locale;
  }

  public abstract String teamsLocalize(String text);
}
