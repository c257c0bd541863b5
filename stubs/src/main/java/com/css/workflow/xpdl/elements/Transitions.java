/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.List;

public class Transitions implements java.io.Serializable {

    private final List transitions;

    Transitions(List transitions) {
        this.transitions = transitions;
    }

    public int size() {
        return transitions.size();
    }

    public Object get(int index) {
        return transitions.get(index);
    }
}
