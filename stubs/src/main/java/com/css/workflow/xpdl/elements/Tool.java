/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class Tool implements java.io.Serializable {

    private final String id;

    private final List actualParameters = new ArrayList();

    Tool(Element e) {
        id = e.attributeValue("Id");
        for (Iterator it = Nodes.children(e, "ActualParameters", "ActualParameter").iterator(); it.hasNext();) {
            actualParameters.add(((Element) it.next()).getTextTrim());
        }
    }

    /** The application id. */
    public String getId() {
        return id;
    }

    /** The ActualParameter texts (data field ids), in order. */
    public List getActualParameters() {
        return actualParameters;
    }
}
