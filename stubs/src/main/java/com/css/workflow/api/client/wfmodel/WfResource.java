/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfmodel;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;

public interface WfResource {

    String resource_key(WorkflowTransaction t) throws BaseException;

    void release(WorkflowTransaction t, WfAssignment assignment, String reason) throws BaseException;
}
