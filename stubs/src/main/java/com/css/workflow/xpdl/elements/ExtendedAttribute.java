/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import org.dom4j.Element;

public class ExtendedAttribute implements java.io.Serializable {

    private final String name;

    private final String value;

    ExtendedAttribute(Element e) {
        name = e.attributeValue("Name");
        value = e.attributeValue("Value");
    }

    public String getName() {
        return name;
    }

    public String getVValue() {
        return value;
    }
}
