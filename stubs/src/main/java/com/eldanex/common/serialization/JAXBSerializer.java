package com.eldanex.common.serialization;

/** Stand-in for the backend server: its JAXB serializer; the web layer only creates one (see JaxbSerializationUtil). */
public class JAXBSerializer {
}
