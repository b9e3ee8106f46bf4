package com.eldanex.xml.jaxb.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/** Stand-in for the backend server: writes a JAXB object as XML and reads it back. */
public class JaxbSerializationUtil {

	public static String serializeObjectToString(Object object) throws JAXBException {
		StringWriter out = new StringWriter();
		JAXBContext.newInstance(object.getClass()).createMarshaller().marshal(object, out);
		return out.toString();
	}

	public static Object deserializeString(String xml, Class<?> type) throws JAXBException {
		return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StringReader(xml));
	}
}
