package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for attrType.
 * </p>
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * </p>
 * 
 * <pre>
 * &lt;simpleType name="attrType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="bound"/>
 *     &lt;enumeration value="static"/>
 *     &lt;enumeration value="request"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "attrType")
@XmlEnum
public enum AttrType {

    /**
     * Each constant keeps its lowercase XML spelling in value, which fromValue matches against.
     */
    @XmlEnumValue("bound")
    BOUND("bound"), @XmlEnumValue("static")
    STATIC("static"), @XmlEnumValue("request")
    REQUEST("request");

    private final String value;

    AttrType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is case-sensitive. An unknown or null value throws IllegalArgumentException with
     * that value as its message.
     */
    public static AttrType fromValue(String v) {
        for (AttrType c : AttrType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
