/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import org.dom4j.Element;

public class FormalParameter implements java.io.Serializable {

    private final String id;

    private final String mode;

    private final DataType dataType;

    FormalParameter(Element e) {
        id = e.attributeValue("Id");
        mode = e.attributeValue("Mode", "IN");
        dataType = new DataType(e.element("DataType"));
    }

    public String getId() {
        return id;
    }

    /** "IN", "OUT" or "INOUT". */
    public String getMode() {
        return mode;
    }

    public DataType getDataType() {
        return dataType;
    }
}
