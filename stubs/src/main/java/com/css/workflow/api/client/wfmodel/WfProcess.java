/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfmodel;

import java.util.Map;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;

public interface WfProcess {

    String key(WorkflowTransaction t) throws BaseException;

    String name(WorkflowTransaction t) throws BaseException;

    String name() throws BaseException;

    Map process_context() throws BaseException;

    void set_process_context(WorkflowTransaction t, Map context) throws BaseException, InvalidData, UpdateNotAllowed;

    void start(WorkflowTransaction t) throws BaseException, CannotStart, AlreadyRunning;

    void abort() throws BaseException, CannotStop, NotRunning;

    void abort(WorkflowTransaction t) throws BaseException, CannotStop, NotRunning;

    void suspend() throws BaseException, CannotSuspend, NotRunning, AlreadySuspended;

    void suspend(WorkflowTransaction t) throws BaseException, CannotSuspend, NotRunning, AlreadySuspended;

    void resume() throws BaseException, CannotResume, NotSuspended;

    void resume(WorkflowTransaction t) throws BaseException, CannotResume, NotSuspended;

    WfActivityIterator get_activities_in_state(WorkflowTransaction t, String state) throws BaseException;

    WfActivity[] get_sequence_step(WorkflowTransaction t, int max) throws BaseException;
}
