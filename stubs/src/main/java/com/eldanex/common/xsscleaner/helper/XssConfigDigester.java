package com.eldanex.common.xsscleaner.helper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the backend server: reads an xss-config.xml of &lt;pattern&gt; elements (regular
 * expressions to remove) and &lt;exclude-parameter&gt; elements (parameters left as sent).
 */
public class XssConfigDigester {

	private final String configFile;

	public XssConfigDigester(String configFile) {
		this.configFile = configFile;
	}

	public FilterRule digest() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(configFile));
		List<Pattern> patterns = new ArrayList<Pattern>();
		NodeList nodes = doc.getElementsByTagName("pattern");
		for (int i = 0; i < nodes.getLength(); i++) {
			patterns.add(Pattern.compile(nodes.item(i).getTextContent().trim(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL));
		}
		Set<String> excluded = new HashSet<String>();
		nodes = doc.getElementsByTagName("exclude-parameter");
		for (int i = 0; i < nodes.getLength(); i++) {
			excluded.add(nodes.item(i).getTextContent().trim());
		}
		return new FilterRule(patterns, excluded);
	}
}
