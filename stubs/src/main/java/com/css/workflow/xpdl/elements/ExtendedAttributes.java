/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/** The ExtendedAttributes of an element; empty when it has none. */
public class ExtendedAttributes implements java.io.Serializable {

    private final List attributes = new ArrayList();

    ExtendedAttributes(Element owner) {
        for (Iterator it = Nodes.children(owner, "ExtendedAttributes", "ExtendedAttribute").iterator(); it.hasNext();) {
            attributes.add(new ExtendedAttribute((Element) it.next()));
        }
    }

    public List toElements() {
        return attributes;
    }

    public ExtendedAttribute getFirstExtendedAttributeForName(String name) {
        List list = getElementsForName(name);
        return list.isEmpty() ? null : (ExtendedAttribute) list.get(0);
    }

    public List getElementsForName(String name) {
        List list = new ArrayList();
        for (Iterator it = attributes.iterator(); it.hasNext();) {
            ExtendedAttribute a = (ExtendedAttribute) it.next();
            if (name.equals(a.getName())) {
                list.add(a);
            }
        }
        return list;
    }
}
