/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import org.dom4j.Element;

public class TransitionRestriction implements java.io.Serializable {

    private final Split split;

    private final Join join;

    TransitionRestriction(Element e) {
        split = e.element("Split") == null ? null : new Split(e.element("Split").attributeValue("Type"));
        join = e.element("Join") == null ? null : new Join(e.element("Join").attributeValue("Type"));
    }

    /** The Split, or null. */
    public Split getSplit() {
        return split;
    }

    /** The Join, or null. */
    public Join getJoin() {
        return join;
    }
}
