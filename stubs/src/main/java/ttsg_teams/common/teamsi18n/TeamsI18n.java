package ttsg_teams.common.teamsi18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Stand-in for the backend server: localized texts from the teamsi18n bundle; an unknown key answers itself. */
public class TeamsI18n {

	public static String getText(String key, Locale locale) {
		try {
			return ResourceBundle.getBundle("teamsi18n", locale).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static String getCodedMessage(String code, Locale locale) {
		return getText("code." + code, locale);
	}
}
