/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.List;

public class Activities {

    public List toElements() {
        throw new UnsupportedOperationException();
    }
}
