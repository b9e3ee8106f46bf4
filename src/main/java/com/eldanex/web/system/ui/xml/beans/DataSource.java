package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DataSource complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DataSource">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="actionClass" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *       &lt;attribute name="formClass" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataSource")
public class DataSource {

    /**
     * Both attributes hold fully qualified class names passed to Class.forName. The action class
     * must extend BaseDisplayAction and the form class BaseActionForm, and each needs a public
     * no-argument constructor.
     */
    @XmlAttribute(name = "actionClass")
    protected String actionClass;
    @XmlAttribute(name = "formClass")
    protected String formClass;

    /**
     * Gets the value of the actionClass property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getActionClass() {
        // Returns null when the attribute is absent. Class.forName then throws, and the page
        // reports a configuration error.
        return actionClass;
    }

    /**
     * Sets the value of the actionClass property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setActionClass(String value) {
        this.actionClass = value;
    }

    /**
     * Gets the value of the formClass property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getFormClass() {
        return formClass;
    }

    /**
     * Sets the value of the formClass property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setFormClass(String value) {
        this.formClass = value;
    }

}
