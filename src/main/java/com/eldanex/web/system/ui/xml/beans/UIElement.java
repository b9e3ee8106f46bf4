package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UIElement complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UIElement">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}DisplayField"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UIElement", propOrder = { "displayField" })
public class UIElement {

    // The schema requires exactly one DisplayField. It is the only content a Column carries, so a
    // field is reached through Column, then UIElement, then DisplayField.
    @XmlElement(name = "DisplayField", required = true)
    protected DisplayField displayField;

    /**
     * Gets the value of the displayField property.
     * 
     * @return possible object is {@link DisplayField }
     * 
     */
    public DisplayField getDisplayField() {
        // Returns null when the DisplayField element is absent.
        return displayField;
    }

    /**
     * Sets the value of the displayField property.
     * 
     * @param value
     *            allowed object is {@link DisplayField }
     * 
     */
    public void setDisplayField(DisplayField value) {
        this.displayField = value;
    }

}
