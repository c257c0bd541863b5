/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.List;

public class WorkflowProcesses {

    public List toElements() {
        throw new UnsupportedOperationException();
    }

    public WorkflowProcess getWorkflowProcess(String id) {
        throw new UnsupportedOperationException();
    }
}
