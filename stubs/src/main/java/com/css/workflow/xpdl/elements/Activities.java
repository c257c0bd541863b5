/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.List;

public class Activities implements java.io.Serializable {

    private final List activities;

    Activities(List activities) {
        this.activities = activities;
    }

    public List toElements() {
        return activities;
    }
}
