/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import org.dom4j.Element;

public class Transition implements java.io.Serializable {

    private final String id;

    private final String description;

    private final Activity from;

    private final Activity to;

    private final Condition condition;

    private final ExtendedAttributes extendedAttributes;

    Transition(WorkflowProcess process, Element e) {
        id = e.attributeValue("Id");
        String text = e.elementTextTrim("Description");
        description = text == null ? "" : text;
        from = process.getActivity(e.attributeValue("From"));
        to = process.getActivity(e.attributeValue("To"));
        String expression = e.elementTextTrim("Condition");
        condition = expression == null || expression.length() == 0 ? null : new Condition(expression);
        extendedAttributes = new ExtendedAttributes(e);
        from.outgoing.add(this);
        to.incoming.add(this);
    }

    public String getId() {
        return id;
    }

    /** The Description, "" when there is none. */
    public String getDescription() {
        return description;
    }

    public Activity getFromActivity() {
        return from;
    }

    public Activity getToActivity() {
        return to;
    }

    /** The condition, or null when the transition has none. */
    public Condition getCondition() {
        return condition;
    }

    public ExtendedAttributes getExtendedAttributes() {
        return extendedAttributes;
    }
}
