/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.SQLException;
import java.util.Map;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfmodel.WfActivity;

/** An activity instance, known by its id. */
public class WfActivityImpl implements WfActivity {

    private final String activityId;

    public WfActivityImpl(String activityId) {
        this.activityId = activityId;
    }

    public String key(WorkflowTransaction t) {
        return activityId;
    }

    public String key() {
        return activityId;
    }

    public String name(WorkflowTransaction t) throws BaseException {
        try {
            return (String) Engine.activity(t, activityId).get("NAME");
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    /** The variables of the activity's process. */
    public Map process_context(WorkflowTransaction t) throws BaseException {
        try {
            Map activity = Engine.activity(t, activityId);
            return Engine.context(t, "PROCESSDATA", "PROCESS", Engine.number(activity, "PROCESS"));
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    public Map process_context() throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            return process_context(t);
        } finally {
            Db.release(t);
        }
    }

    public void set_process_context(WorkflowTransaction t, Map context) throws BaseException {
        try {
            Map process = Engine.process(t, (String) Engine.activity(t, activityId).get("PROCESSID"));
            Engine.setContext(t, process, "PROCESSDATA", "PROCESS", Engine.number(process, "OID"), context);
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    /** Keeps the activity's own variables (ACTIVITYDATA). */
    public void set_result(WorkflowTransaction t, Map result) throws BaseException {
        try {
            Map activity = Engine.activity(t, activityId);
            Map process = Engine.process(t, (String) activity.get("PROCESSID"));
            Engine.setContext(t, process, "ACTIVITYDATA", "ACTIVITY", Engine.number(activity, "OID"), result);
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    public void complete(WorkflowTransaction t) throws BaseException {
        try {
            Engine.complete(t, activityId);
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }
}
