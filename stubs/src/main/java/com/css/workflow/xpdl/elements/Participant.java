/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

public class Participant {

    public String getName() {
        throw new UnsupportedOperationException();
    }
}
