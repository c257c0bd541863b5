/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfmodel;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;

public interface WfAssignment {

    boolean get_accepted_status(WorkflowTransaction t) throws BaseException;

    boolean get_accepted_status() throws BaseException;

    void set_accepted_status(WorkflowTransaction t, boolean accepted) throws BaseException, CannotAcceptSuspended;

    void set_accepted_status(boolean accepted) throws BaseException, CannotAcceptSuspended;

    WfActivity activity(WorkflowTransaction t) throws BaseException;

    WfActivity activity() throws BaseException;

    WfResource assignee(WorkflowTransaction t) throws BaseException;

    WfResource assignee() throws BaseException;

    void set_assignee(WorkflowTransaction t, WfResource resource) throws BaseException, InvalidResource;
}
