/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.SQLException;
import java.util.Map;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfmodel.CannotAcceptSuspended;
import com.css.workflow.api.client.wfmodel.WfActivity;
import com.css.workflow.api.client.wfmodel.WfAssignment;
import com.css.workflow.api.client.wfmodel.WfResource;

/** The work item of one user on one activity (a row of ASSIGNMENTSTABLE). */
public class WfAssignmentImpl implements WfAssignment {

    private final String activityId;

    private String username;

    WfAssignmentImpl(String activityId, String username) {
        this.activityId = activityId;
        this.username = username;
    }

    public boolean get_accepted_status(WorkflowTransaction t) throws BaseException {
        try {
            return "1".equals(Db.string(t, "SELECT ISACCEPTED FROM ASSIGNMENTSTABLE WHERE ACTIVITYID = ? AND RESOURCEID = ?",
                    activityId, username));
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    public boolean get_accepted_status() throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            return get_accepted_status(t);
        } finally {
            Db.release(t);
        }
    }

    /**
     * Accepting makes the activity running and takes it from the other assignees; a suspended
     * process accepts nothing.
     */
    public void set_accepted_status(WorkflowTransaction t, boolean accepted) throws BaseException, CannotAcceptSuspended {
        try {
            Map activity = Engine.activity(t, activityId);
            Map process = Engine.process(t, (String) activity.get("PROCESSID"));
            if (Engine.number(process, "STATE") == Engine.SUSPENDED
                    || Engine.number(activity, "STATE") == Engine.SUSPENDED + 1) {
                throw new CannotAcceptSuspended("process " + process.get("ID") + " is suspended");
            }
            long now = System.currentTimeMillis();
            Db.update(t, "UPDATE ASSIGNMENTSTABLE SET ISACCEPTED = ? WHERE ACTIVITY = ? AND RESOURCEID = ?",
                    new Integer(accepted ? 1 : 0), activity.get("OID"), username);
            if (accepted) {
                Db.update(t, "DELETE FROM ASSIGNMENTSTABLE WHERE ACTIVITY = ? AND RESOURCEID <> ?", activity.get("OID"),
                        username);
            }
            Db.update(t, "UPDATE ACTIVITIES SET STATE = ?, ACCEPTED = ?, LASTSTATETIME = ? WHERE OID = ?",
                    new Long((accepted ? Engine.RUNNING : Engine.NOT_STARTED) + 1), new Long(accepted ? now : 0),
                    new Long(now), activity.get("OID"));
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    public void set_accepted_status(boolean accepted) throws BaseException, CannotAcceptSuspended {
        WorkflowTransaction t = Db.begin();
        try {
            set_accepted_status(t, accepted);
            Db.commit(t);
        } finally {
            Db.release(t);
        }
    }

    public WfActivity activity(WorkflowTransaction t) {
        return new WfActivityImpl(activityId);
    }

    public WfActivity activity() {
        return new WfActivityImpl(activityId);
    }

    public WfResource assignee(WorkflowTransaction t) {
        return new WfResourceImpl(username);
    }

    public WfResource assignee() {
        return new WfResourceImpl(username);
    }

    /**
     * Hands the work item (its row, with the columns the application set on it) to another user,
     * who has to accept it again; a work item the user had on the activity gives way to it.
     */
    public void set_assignee(WorkflowTransaction t, WfResource resource) throws BaseException {
        String user = resource.resource_key(t);
        try {
            Map activity = Engine.activity(t, activityId);
            Db.update(t, "DELETE FROM ASSIGNMENTSTABLE WHERE ACTIVITY = ? AND RESOURCEID = ? AND RESOURCEID <> ?",
                    activity.get("OID"), user, username);
            Db.update(t, "UPDATE ASSIGNMENTSTABLE SET THERESOURCE = ?, RESOURCEID = ?, ISACCEPTED = 0 WHERE ACTIVITY = ?"
                    + " AND RESOURCEID = ?", new Long(Engine.resource(t, user)), user, activity.get("OID"), username);
            Db.update(t, "UPDATE ACTIVITIES SET STATE = ?, LASTSTATETIME = ? WHERE OID = ? AND STATE = ?",
                    new Long(Engine.NOT_STARTED + 1), new Long(System.currentTimeMillis()), activity.get("OID"),
                    new Long(Engine.RUNNING + 1));
            username = user;
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }
}
