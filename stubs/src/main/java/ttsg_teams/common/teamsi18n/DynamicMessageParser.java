package ttsg_teams.common.teamsi18n;

/** Stand-in for the backend server: the static key of a dynamic message "KEY:::arg:::arg". */
public class DynamicMessageParser {

	public static String getStaticText(String message) {
		int separator = message.indexOf(":::");
		return separator < 0 ? message : message.substring(0, separator);
	}
}
