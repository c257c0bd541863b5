/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import org.dom4j.Element;

public class DataType implements java.io.Serializable {

    private final String basicType;

    DataType(Element e) {
        Element basic = e.element("BasicType");
        basicType = basic == null ? null : basic.attributeValue("Type");
    }

    /** The Java class of a variable of this type; strings for anything but the basic number, boolean and date types. */
    public String getJavaType() {
        if ("INTEGER".equals(basicType)) {
            return "java.lang.Long";
        }
        if ("FLOAT".equals(basicType)) {
            return "java.lang.Double";
        }
        if ("BOOLEAN".equals(basicType)) {
            return "java.lang.Boolean";
        }
        if ("DATETIME".equals(basicType)) {
            return "java.util.Date";
        }
        return "java.lang.String";
    }
}
