/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import org.dom4j.Element;

public class ProcessHeader implements java.io.Serializable {

    private final String created;

    private final String description;

    ProcessHeader(Element e) {
        created = e.elementTextTrim("Created");
        description = e.elementTextTrim("Description");
    }

    public String getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }
}
