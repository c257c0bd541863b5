/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.SQLException;
import java.util.Map;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfmodel.WfAssignment;
import com.css.workflow.api.client.wfmodel.WfProcess;
import com.css.workflow.api.client.wfmodel.WfResource;
import com.css.workflow.api.client.wfservice.ExecutionAdministration;

/**
 * Access to process instances and work items. The application keeps one per user for the life
 * of the JVM, so it holds nothing but acts on the transaction of each call.
 */
public class ExecutionAdministrationImpl implements ExecutionAdministration {

    public void connect(String username, String password, String engineName, String scope) {
    }

    public void connect(WorkflowTransaction t, String username, String password, String engineName, String scope) {
    }

    public WfProcess getProcess(String processId) throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            return getProcess(t, processId);
        } finally {
            Db.release(t);
        }
    }

    public WfProcess getProcess(WorkflowTransaction t, String processId) throws BaseException {
        try {
            Engine.process(t, processId);
            return new WfProcessImpl(processId);
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    public WfAssignment getAssignment(String processId, String activityId, String username) throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            return getAssignment(t, processId, activityId, username);
        } finally {
            Db.release(t);
        }
    }

    /** The user's work item on the activity, or null. */
    public WfAssignment getAssignment(WorkflowTransaction t, String processId, String activityId, String username)
            throws BaseException {
        try {
            return Db.row(t, "SELECT OID FROM ASSIGNMENTSTABLE WHERE ACTIVITYID = ? AND RESOURCEID = ?", activityId,
                    username) == null ? null : new WfAssignmentImpl(activityId, username);
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    public WfResource getResource(WorkflowTransaction t, String username) throws BaseException {
        try {
            Engine.resource(t, username);
            return new WfResourceImpl(username);
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    /** Starts an activity of the given definition in the process by hand. */
    public void startActivity(WorkflowTransaction t, String processId, String blockActivityId,
            String activityDefinitionId) throws BaseException {
        try {
            Map process = Engine.process(t, processId);
            Engine.enter(t, process, Engine.definition(process).getActivity(activityDefinitionId), null, null);
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }
}
