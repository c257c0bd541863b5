/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

public class Transition {

    public Activity getFromActivity() {
        throw new UnsupportedOperationException();
    }

    public Activity getToActivity() {
        throw new UnsupportedOperationException();
    }

    public Condition getCondition() {
        throw new UnsupportedOperationException();
    }
}
