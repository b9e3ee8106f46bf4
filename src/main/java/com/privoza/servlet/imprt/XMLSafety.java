package com.privoza.servlet.imprt;

/** Makes text safe inside the import XML: the markup characters become entities and control characters are dropped. */
public class XMLSafety {

	public static String encodeBadXmlCharacters(String text) {
		if (text == null) return null;
		StringBuilder safe = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': safe.append("&amp;"); break;
			case '<': safe.append("&lt;"); break;
			case '>': safe.append("&gt;"); break;
			case '"': safe.append("&quot;"); break;
			case '\'': safe.append("&apos;"); break;
			default: if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') safe.append(c);
			}
		}
		return safe.toString();
	}
}
