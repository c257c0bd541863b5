/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfmodel.AlreadyRunning;
import com.css.workflow.api.client.wfmodel.AlreadySuspended;
import com.css.workflow.api.client.wfmodel.CannotResume;
import com.css.workflow.api.client.wfmodel.CannotStart;
import com.css.workflow.api.client.wfmodel.CannotStop;
import com.css.workflow.api.client.wfmodel.CannotSuspend;
import com.css.workflow.api.client.wfmodel.NotRunning;
import com.css.workflow.api.client.wfmodel.NotSuspended;
import com.css.workflow.api.client.wfmodel.WfActivity;
import com.css.workflow.api.client.wfmodel.WfActivityIterator;
import com.css.workflow.api.client.wfmodel.WfProcess;
import com.css.workflow.api.internal.working.WfProcessInternal;

/**
 * A process instance, known by its id; every call reads and writes the tables through the
 * transaction it is given, or through one of its own.
 */
public class WfProcessImpl implements WfProcess, WfProcessInternal {

    private final String processId;

    public WfProcessImpl(String processId) {
        this.processId = processId;
    }

    public String key(WorkflowTransaction t) {
        return processId;
    }

    public String name(WorkflowTransaction t) throws BaseException {
        try {
            return (String) Engine.process(t, processId).get("NAME");
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    public String name() throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            return name(t);
        } finally {
            Db.release(t);
        }
    }

    public Map process_context() throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            return Engine.context(t, "PROCESSDATA", "PROCESS", Engine.number(Engine.process(t, processId), "OID"));
        } catch (SQLException e) {
            throw Db.failure(e);
        } finally {
            Db.release(t);
        }
    }

    public void set_process_context(WorkflowTransaction t, Map context) throws BaseException {
        try {
            Map process = Engine.process(t, processId);
            Engine.setContext(t, process, "PROCESSDATA", "PROCESS", Engine.number(process, "OID"), context);
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    public void start(WorkflowTransaction t) throws BaseException, CannotStart, AlreadyRunning {
        long state = state(t);
        if (state == Engine.RUNNING || state == Engine.SUSPENDED) {
            throw new AlreadyRunning("process " + processId + " is already running");
        }
        if (state != Engine.NOT_STARTED) {
            throw new CannotStart("process " + processId + " is " + Engine.key(state));
        }
        try {
            Engine.start(t, processId);
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    public void abort() throws BaseException, CannotStop, NotRunning {
        WorkflowTransaction t = Db.begin();
        try {
            abort(t);
            Db.commit(t);
        } finally {
            Db.release(t);
        }
    }

    /** Aborts an open process and its open activities. */
    public void abort(WorkflowTransaction t) throws BaseException, CannotStop, NotRunning {
        long state = state(t);
        if (state != Engine.RUNNING && state != Engine.SUSPENDED) {
            throw new NotRunning("process " + processId + " is " + Engine.key(state));
        }
        try {
            List open = Db.rows(t, "SELECT * FROM ACTIVITIES WHERE PROCESSID = ? AND" + Engine.OPEN_ACTIVITY, processId);
            for (int i = 0; i < open.size(); i++) {
                Engine.close(t, (Map) open.get(i), Engine.ABORTED + 1, null);
            }
            Engine.setProcessState(t, processId, Engine.ABORTED);
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    public void suspend() throws BaseException, CannotSuspend, NotRunning, AlreadySuspended {
        WorkflowTransaction t = Db.begin();
        try {
            suspend(t);
            Db.commit(t);
        } finally {
            Db.release(t);
        }
    }

    public void suspend(WorkflowTransaction t) throws BaseException, CannotSuspend, NotRunning, AlreadySuspended {
        long state = state(t);
        if (state == Engine.SUSPENDED) {
            throw new AlreadySuspended("process " + processId + " is already suspended");
        }
        if (state != Engine.RUNNING) {
            throw new NotRunning("process " + processId + " is " + Engine.key(state));
        }
        setState(t, Engine.SUSPENDED);
    }

    public void resume() throws BaseException, CannotResume, NotSuspended {
        WorkflowTransaction t = Db.begin();
        try {
            resume(t);
            Db.commit(t);
        } finally {
            Db.release(t);
        }
    }

    public void resume(WorkflowTransaction t) throws BaseException, CannotResume, NotSuspended {
        if (state(t) != Engine.SUSPENDED) {
            throw new NotSuspended("process " + processId + " is not suspended");
        }
        setState(t, Engine.RUNNING);
    }

    public WfActivityIterator get_activities_in_state(WorkflowTransaction t, String state) throws BaseException {
        try {
            return new WfActivityIteratorImpl(Db.strings(t, "SELECT ID FROM ACTIVITIES WHERE PROCESSID = ? AND STATE = ?"
                    + " ORDER BY OID", processId, new Long(Engine.state(state))));
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    /** The newest activity of the process, which a closed process has too. */
    public WfActivity[] get_sequence_step(WorkflowTransaction t, int max) throws BaseException {
        try {
            List ids = Db.strings(t, "SELECT ID FROM ACTIVITIES WHERE PROCESSID = ? ORDER BY OID DESC", processId);
            return new WfActivity[] {new WfActivityImpl((String) ids.get(0))};
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    public List getActiveActivities(WorkflowTransaction t) {
        try {
            return Db.strings(t, "SELECT ID FROM ACTIVITIES WHERE PROCESSID = ? AND" + Engine.OPEN_ACTIVITY, processId);
        } catch (SQLException e) {
            return new ArrayList();
        }
    }

    private long state(WorkflowTransaction t) throws BaseException {
        try {
            return Engine.number(Engine.process(t, processId), "STATE");
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }

    private void setState(WorkflowTransaction t, long state) throws BaseException {
        try {
            Engine.setProcessState(t, processId, state);
        } catch (SQLException e) {
            throw Db.failure(e);
        }
    }
}
