package com.eldanex.web.system.ui.xml.beans;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.eldanex.web.system.ui.xml.beans
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link UITemplate }
     * 
     */
    public UITemplate createUITemplate() {
        // Each method returns a new, empty bean. List properties stay null until their getters
        // first run, and a new Data still reads its type as BOUND and localize as true.
        return new UITemplate();
    }

    /**
     * Create an instance of {@link DataSource }
     * 
     */
    public DataSource createDataSource() {
        return new DataSource();
    }

    /**
     * Create an instance of {@link Layout }
     * 
     */
    public Layout createLayout() {
        return new Layout();
    }

    /**
     * Create an instance of {@link UIElement }
     * 
     */
    public UIElement createUIElement() {
        return new UIElement();
    }

    /**
     * Create an instance of {@link Data }
     * 
     */
    public Data createData() {
        return new Data();
    }

    /**
     * Create an instance of {@link Value }
     * 
     */
    public Value createValue() {
        return new Value();
    }

    /**
     * Create an instance of {@link Body }
     * 
     */
    public Body createBody() {
        return new Body();
    }

    /**
     * Create an instance of {@link DisplayField }
     * 
     */
    public DisplayField createDisplayField() {
        return new DisplayField();
    }

    /**
     * Create an instance of {@link Header }
     * 
     */
    public Header createHeader() {
        return new Header();
    }

    /**
     * Create an instance of {@link Event }
     * 
     */
    public Event createEvent() {
        return new Event();
    }

    /**
     * Create an instance of {@link Row }
     * 
     */
    public Row createRow() {
        // A new Row has no columns, and getColumn creates the list on its first call.
        return new Row();
    }

    /**
     * Create an instance of {@link Events }
     * 
     */
    public Events createEvents() {
        return new Events();
    }

    /**
     * Create an instance of {@link Property }
     * 
     */
    public Property createProperty() {
        return new Property();
    }

    /**
     * Create an instance of {@link Column }
     * 
     */
    public Column createColumn() {
        // A new Column has no UIElement until setUIElement is called, although the schema requires
        // one.
        return new Column();
    }

}
