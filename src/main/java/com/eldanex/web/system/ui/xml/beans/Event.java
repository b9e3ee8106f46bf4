package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Event complex type: a page event of a display field (e.g. onclick) and its handler.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Event")
public class Event {

    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "handler", required = true)
    protected String handler;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String value) {
        this.handler = value;
    }
}
