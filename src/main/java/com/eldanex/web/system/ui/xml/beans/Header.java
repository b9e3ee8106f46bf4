package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Header complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Header">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Row"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Header", propOrder = { "row" })
public class Header {

    // A header holds a single Row, unlike the body, whose getRow returns a list. The action
    // publishes this row as headerRow.
    @XmlElement(name = "Row", required = true)
    protected Row row;

    /**
     * Gets the value of the row property.
     * 
     * @return possible object is {@link Row }
     * 
     */
    public Row getRow() {
        // Returns null when the Row element is absent.
        return row;
    }

    /**
     * Sets the value of the row property.
     * 
     * @param value
     *            allowed object is {@link Row }
     * 
     */
    public void setRow(Row value) {
        this.row = value;
    }

}
