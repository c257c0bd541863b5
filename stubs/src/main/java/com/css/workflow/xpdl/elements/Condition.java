/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

public class Condition {

    public String toValue() {
        throw new UnsupportedOperationException();
    }
}
