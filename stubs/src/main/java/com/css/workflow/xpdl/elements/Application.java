/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class Application implements java.io.Serializable {

    private final String id;

    private final String name;

    private final List formalParameters = new ArrayList();

    Application(Element e) {
        id = e.attributeValue("Id");
        name = e.attributeValue("Name");
        for (Iterator it = Nodes.children(e, "FormalParameters", "FormalParameter").iterator(); it.hasNext();) {
            formalParameters.add(new FormalParameter((Element) it.next()));
        }
    }

    /** The applications declared by a package or process element, by id. */
    static Map read(Element owner) {
        Map map = new LinkedHashMap();
        for (Iterator it = Nodes.children(owner, "Applications", "Application").iterator(); it.hasNext();) {
            Application a = new Application((Element) it.next());
            map.put(a.id, a);
        }
        return map;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The FormalParameters, in order. */
    public List getFormalParameters() {
        return formalParameters;
    }
}
