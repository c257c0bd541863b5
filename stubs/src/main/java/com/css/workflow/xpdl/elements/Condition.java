/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

public class Condition implements java.io.Serializable {

    private final String expression;

    Condition(String expression) {
        this.expression = expression;
    }

    /** The BeanShell expression over the process variables. */
    public String toValue() {
        return expression;
    }
}
