/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfmodel.WfAssignment;
import com.css.workflow.api.client.wfmodel.WfResource;

/** A user as a resource of work items. */
public class WfResourceImpl implements WfResource {

    private final String username;

    WfResourceImpl(String username) {
        this.username = username;
    }

    public String resource_key(WorkflowTransaction t) {
        return username;
    }

    /** Work items leave a resource through WfAssignment.set_assignee, which always follows. */
    public void release(WorkflowTransaction t, WfAssignment assignment, String reason) {
    }
}
