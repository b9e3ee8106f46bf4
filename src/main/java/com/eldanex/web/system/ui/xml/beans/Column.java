package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Column complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Column">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}UIElement"/>
 *       &lt;/sequence>
 *       &lt;attribute name="cls" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="width" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="height" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Column", propOrder = { "uiElement" })
public class Column {

    // The schema requires exactly one UIElement, but unmarshalling does not reject a missing
    // element, so this field can be null.
    @XmlElement(name = "UIElement", required = true)
    protected UIElement uiElement;
    // cls, width and height are stored exactly as written in the XML. No units or numbers are
    // parsed here.
    @XmlAttribute(name = "cls")
    protected String cls;
    @XmlAttribute(name = "width")
    protected String width;
    @XmlAttribute(name = "height")
    protected String height;

    /**
     * Gets the value of the uiElement property.
     * 
     * @return possible object is {@link UIElement }
     * 
     */
    public UIElement getUIElement() {
        // Returns whatever was unmarshalled, which is null when the UIElement element was absent.
        return uiElement;
    }

    /**
     * Sets the value of the uiElement property.
     * 
     * @param value
     *            allowed object is {@link UIElement }
     * 
     */
    public void setUIElement(UIElement value) {
        this.uiElement = value;
    }

    /**
     * Gets the value of the cls property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCls() {
        return cls;
    }

    /**
     * Sets the value of the cls property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCls(String value) {
        this.cls = value;
    }

    /**
     * Gets the value of the width property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setWidth(String value) {
        this.width = value;
    }

    /**
     * Gets the value of the height property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setHeight(String value) {
        // Any string is accepted, including null, which removes the attribute on marshalling.
        this.height = value;
    }

}
