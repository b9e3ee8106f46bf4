package ttsg_teams.common.common;

/** Stand-in for the backend server's string helpers. */
public class TeamsString {

	/** Replaces every occurrence of find, matched with or without case. */
	public static String findNReplace(String text, String find, String replacement, boolean ignoreCase) {
		if (text == null || find == null || find.isEmpty()) return text;
		return text.replaceAll((ignoreCase ? "(?i)" : "") + java.util.regex.Pattern.quote(find), java.util.regex.Matcher.quoteReplacement(replacement));
	}
}
