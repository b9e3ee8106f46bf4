package com.privoza.servlet.common;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.teamsi18n.DynamicMessageParser;
import ttsg_teams.common.teamsi18n.TeamsI18n;

public class I18nTextHandler extends TeamsI18nTagHandler {

	private static final Log log = LogFactory
			.getLog(I18nTextHandler.class);

	/**
	 * Looks up the localized text for a key. Dynamic keys containing ":::"
	 * are reduced to their static text first; numeric keys are looked up in
	 * the coded message bundle, all others in the text bundle.
	 * 
	 * @param key
	 *            - the key to lookup
	 * @return the localized text, or an empty string for a null key
	 */
	@Override
	public String teamsLocalize(String key) {
		if (key == null) {
			log
					.debug("I18nTextHandler got NULL key to look up. Returning empty String.");
			return "";
		}
		// The key is reduced before the numeric check, so a dynamic key whose static text is
		// numeric still goes to the coded bundle.
		if (key.indexOf(":::") != -1) {
			// get dynamic message parts.
			key = DynamicMessageParser.getStaticText(key);
		}
		boolean xlookupInCodedBundle = false;
		try {
			// Numeric means within int range, so "-5" counts but "99999999999" goes to the text
			// bundle.
			Integer.parseInt(key);
			xlookupInCodedBundle = true;
			log.debug("I18nTextHandler will look in Coded bundle for key '"
					+ key + "'");
		} catch (NumberFormatException e) {
			// Ignore; it's OK....
		}
		if (xlookupInCodedBundle) {
			return TeamsI18n.getCodedMessage(key, this.getLocale());
		} else {
			return TeamsI18n.getText(key, this.getLocale());
		}
	}
}
