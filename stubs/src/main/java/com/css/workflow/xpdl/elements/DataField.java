/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import org.dom4j.Element;

public class DataField implements java.io.Serializable {

    private final String id;

    private final String name;

    private final String description;

    private final String initialValue;

    private final DataType dataType;

    DataField(Element e) {
        id = e.attributeValue("Id");
        name = e.attributeValue("Name");
        description = e.elementTextTrim("Description");
        initialValue = e.elementTextTrim("InitialValue");
        dataType = new DataType(e.element("DataType"));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public DataType getDataType() {
        return dataType;
    }
}
