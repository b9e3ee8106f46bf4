package com.eldanex.common.config;

import com.eldanex.common.SystemProperty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for the backend server: expands ${TEAMS_HOME} and ${name} (a system property) in configured paths. */
public class ConfigurationUtil {

	public static String expandConfigVariables(String value) {
		Matcher m = Pattern.compile("\\$\\{([^}]+)\\}").matcher(value);
		StringBuffer expanded = new StringBuffer();
		while (m.find()) {
			String name = m.group(1);
			String replacement = "TEAMS_HOME".equals(name) ? SystemProperty.getTeamsHome() : System.getProperty(name, "");
			m.appendReplacement(expanded, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(expanded);
		return expanded.toString();
	}
}
