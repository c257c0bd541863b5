/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

public class Join implements java.io.Serializable {

    private final String type;

    Join(String type) {
        this.type = type;
    }

    /** "AND" or "XOR". */
    public String getType() {
        return type;
    }
}
