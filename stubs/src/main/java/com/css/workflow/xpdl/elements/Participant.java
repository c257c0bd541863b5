/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Element;

public class Participant implements java.io.Serializable {

    private final String id;

    private final String name;

    Participant(Element e) {
        id = e.attributeValue("Id");
        name = e.attributeValue("Name");
    }

    /** The participants declared by a package or process element, by id. */
    static Map read(Element owner) {
        Map map = new LinkedHashMap();
        for (Iterator it = Nodes.children(owner, "Participants", "Participant").iterator(); it.hasNext();) {
            Participant p = new Participant((Element) it.next());
            map.put(p.id, p);
        }
        return map;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
