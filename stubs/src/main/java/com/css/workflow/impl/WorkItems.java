/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.instancepersistence.data.ProcessDO;

/** The re-routing of work items that WorkflowUtilities offers the application. */
public class WorkItems {

    /** Hands the work item of an activity to one user, in a transaction of its own. */
    public static void transmit(String username, String activityId) throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            Db.update(t, "DELETE FROM ASSIGNMENTSTABLE WHERE ACTIVITYID = ?", activityId);
            Engine.addAssignment(t, Engine.number(Engine.activity(t, activityId), "OID"), activityId, username);
            Db.commit(t);
        } catch (SQLException e) {
            throw Db.failure(e);
        } finally {
            Db.release(t);
        }
    }

    /**
     * Sends an open activity back: it is closed, and the activity before it is started again for
     * the user who did it. Returns the new activity's id and that user.
     */
    public static String[] sendBack(WorkflowTransaction t, String username, String processId, String activityId) {
        try {
            Map activity = Engine.activity(t, activityId);
            Map previous = Engine.activity(t, (String) activity.get("PREVIOUSACTIVITYID"));
            Engine.close(t, activity, Engine.TERMINATED + 1, username);
            Map process = Engine.process(t, processId);
            List user = Engine.users((String) previous.get("RESOURCEID"));
            String id = Engine.enter(t, process, Engine.definition(process).getActivity(
                    (String) previous.get("ACTIVITYDEFINITIONID")), (String) previous.get("PREVIOUSACTIVITYID"), user);
            return new String[] {id, (String) previous.get("RESOURCEID")};
        } catch (Exception e) {
            throw new IllegalStateException("activity " + activityId + " cannot be sent back: " + e.getMessage(), e);
        }
    }

    /** Gives work items of an activity to the users; the caller removes the old assignee's. */
    public static boolean addAssignees(WorkflowTransaction t, String activityId, List usernames) {
        try {
            long oid = Engine.number(Engine.activity(t, activityId), "OID");
            for (int i = 0; i < usernames.size(); i++) {
                Engine.addAssignment(t, oid, activityId, (String) usernames.get(i));
            }
            return true;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The application's changes to a process, seen by the engine for the rest of the transaction. */
    public static void cache(WorkflowTransaction t, String processId, ProcessDO process) {
        ((WorkflowTransactionImpl) t).cacheProcess(processId, process);
    }

}
