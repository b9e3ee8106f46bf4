package com.eldanex.event.utils;

import com.eldanex.event.Event;

import com.eldanex.common.NameValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Stand-in for the backend server: turns an event into the map that travels as a JMS message. */
public class EventUtils {

	public static Map<String, Object> createEventMap(Event event, String userId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("event", event);
		map.put("eventId", event.getEventId());
		map.put("objectId", event.getObjectId());
		map.put("objectType", event.getObjectType());
		map.put("message", event.getMessage());
		map.put("data", event.getData());
		map.put("userId", userId);
		return map;
	}

	/** The name and value of each attribute element of an event's XML content; none for no content. */
	public static NameValue[] extractAttributesFromEventXmlContent(String xml) {
		List<NameValue> list = new ArrayList<NameValue>();
		if (xml == null || xml.isEmpty()) return new NameValue[0];
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			NodeList nodes = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getElementsByTagName("attribute");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				list.add(new NameValue(e.getAttribute("name"), e.getAttribute("value")));
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Invalid event XML content: " + e.getMessage(), e);
		}
		return list.toArray(new NameValue[0]);
	}
}
