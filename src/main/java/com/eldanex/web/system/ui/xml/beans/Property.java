/*
 * Binds a Property element: a required name attribute and a required Data child, which
 * IDataHolder.resolve turns into a value.
 */
package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Property complex type: a named setting of a display field and its data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Property", propOrder = { "data" })
public class Property {

    // If this stays null, DataHolder.resolve returns null for the property.
    @XmlElement(name = "Data", required = true)
    protected Data data;
    @XmlAttribute(name = "name", required = true)
    protected String name;

    public Data getData() {
        return data;
    }

    public void setData(Data value) {
        this.data = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
