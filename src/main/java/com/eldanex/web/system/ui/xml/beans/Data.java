package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for Data complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Data">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="type" type="{}attrType" />
 *       &lt;attribute name="localize" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data", propOrder = { "value" })
public class Data {

    // The element's text content becomes value, while type and localize come from attributes.
    @XmlValue
    protected String value;
    @XmlAttribute(name = "type")
    protected AttrType type;
    @XmlAttribute(name = "localize")
    protected Boolean localize;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link AttrType }
     * 
     */
    public AttrType getType() {
        // An absent type attribute reads as BOUND, so this getter never returns null even though
        // the field may be null.
        if (type == null) {
            return AttrType.BOUND;
        } else {
            return type;
        }
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is {@link AttrType }
     * 
     */
    public void setType(AttrType value) {
        // Setting null restores the BOUND default on read.
        this.type = value;
    }

    /**
     * Gets the value of the localize property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isLocalize() {
        // An absent localize attribute reads as true, so only an explicit false turns localization
        // off.
        if (localize == null) {
            return true;
        } else {
            return localize;
        }
    }

    /**
     * Sets the value of the localize property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setLocalize(Boolean value) {
        // Setting null restores the true default on read.
        this.localize = value;
    }

}
