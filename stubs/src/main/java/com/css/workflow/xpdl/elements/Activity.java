/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class Activity implements java.io.Serializable {

    private final WorkflowProcess process;

    private final String id;

    private final String name;

    private final String description;

    private final int type;

    private final String performer;

    private final Tool tool;

    private final TransitionRestrictions transitionRestrictions;

    private final ExtendedAttributes extendedAttributes;

    final List outgoing = new ArrayList();

    final List incoming = new ArrayList();

    Activity(WorkflowProcess process, Element e) {
        this.process = process;
        id = e.attributeValue("Id");
        name = e.attributeValue("Name");
        description = e.elementTextTrim("Description");
        Element implementation = e.element("Implementation");
        Element toolElement = implementation == null ? null : implementation.element("Tool");
        if (e.element("Route") != null) {
            type = 0;
        } else if (e.element("BlockActivity") != null) {
            type = 4;
        } else if (toolElement != null) {
            type = 2;
        } else if (implementation.element("SubFlow") != null) {
            type = 3;
        } else {
            type = 1;
        }
        performer = e.elementTextTrim("Performer");
        tool = toolElement == null ? null : new Tool(toolElement);
        transitionRestrictions = new TransitionRestrictions(e);
        extendedAttributes = new ExtendedAttributes(e);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** 0 route, 1 no implementation (manual), 2 tool, 3 subflow, 4 block activity. */
    public int getActivityType() {
        return type;
    }

    /** The participant id, or null. */
    public String getPerformer() {
        return performer;
    }

    /** The Tool of a tool activity, otherwise null. */
    public Tool getTool() {
        return tool;
    }

    public List getOutgoingTransitions() {
        return outgoing;
    }

    public List getIncomingTransitions() {
        return incoming;
    }

    public ExtendedAttributes getExtendedAttributes() {
        return extendedAttributes;
    }

    public TransitionRestrictions getTransitionRestrictions() {
        return transitionRestrictions;
    }

    public WorkflowProcess getWorkflowProcess() {
        return process;
    }
}
