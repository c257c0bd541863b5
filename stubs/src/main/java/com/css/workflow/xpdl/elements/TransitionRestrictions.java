/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/** The TransitionRestrictions of an activity; empty when it has none. */
public class TransitionRestrictions implements java.io.Serializable {

    private final List restrictions = new ArrayList();

    TransitionRestrictions(Element activity) {
        for (Iterator it = Nodes.children(activity, "TransitionRestrictions", "TransitionRestriction").iterator(); it.hasNext();) {
            restrictions.add(new TransitionRestriction((Element) it.next()));
        }
    }

    public int size() {
        return restrictions.size();
    }

    public Object get(int index) {
        return restrictions.get(index);
    }
}
