/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.SQLException;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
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

    /**
     * Takes the user's work item on the assignment's activity away; the assignment's own work item
     * leaves its user through WfAssignment.set_assignee, which follows.
     */
    public void release(WorkflowTransaction t, WfAssignment assignment, String reason) throws BaseException {
        try {
            Db.update(t, "DELETE FROM ASSIGNMENTSTABLE WHERE ACTIVITYID = ? AND RESOURCEID = ? AND RESOURCEID <> ?",
                    assignment.activity(t).key(t), username, assignment.assignee(t).resource_key(t));
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }
}
