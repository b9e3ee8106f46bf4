package com.eldanex.xml.jaxb.util;

import com.eldanex.common.exception.BaseTeamsException;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

/** Stand-in for the backend server: writes and reads its objects as XML through JAXB. */
public class JaxbSerializationUtil {

	private static final Map<Class<?>, JAXBContext> contexts = new ConcurrentHashMap<Class<?>, JAXBContext>();

	private static JAXBContext context(Class<?> type) throws JAXBException {
		JAXBContext context = contexts.get(type);
		if (context == null) {
			context = JAXBContext.newInstance(type);
			contexts.put(type, context);
		}
		return context;
	}

	public static void serializeObjectToWriter(Writer writer, Object object) throws BaseTeamsException {
		try {
			Marshaller marshaller = context(object.getClass()).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			marshaller.marshal(object, writer);
		} catch (JAXBException e) {
			throw new BaseTeamsException("XML_SERIALIZATION_FAILED", "Unable to write " + object.getClass().getSimpleName() + " as XML", e);
		}
	}

	public static String serializeObjectToString(Object object) throws BaseTeamsException {
		StringWriter writer = new StringWriter();
		serializeObjectToWriter(writer, object);
		return writer.toString();
	}

	/** Reads the XML as the given type; the result is the JAXBElement that wraps the object. */
	public static Object deserializeString(String xml, Class<?> type) throws BaseTeamsException {
		if (xml == null) throw new BaseTeamsException("XML_DESERIALIZATION_FAILED", "No XML given for " + type.getSimpleName());
		try {
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			return context(type).createUnmarshaller().unmarshal(factory.createXMLStreamReader(new StringReader(xml)), type);
		} catch (JAXBException | XMLStreamException e) {
			throw new BaseTeamsException("XML_DESERIALIZATION_FAILED", "Invalid " + type.getSimpleName() + " XML: " + e, e);
		}
	}

	/** Reads the XML as the given type and returns the object itself. */
	public static Object deserializeObjectFromString(String xml, Class<?> type) throws BaseTeamsException {
		return JAXBIntrospector.getValue(deserializeString(xml, type));
	}
}
