/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfmodel;

import java.util.Map;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;

public interface WfActivity {

    String key(WorkflowTransaction t) throws BaseException;

    String key() throws BaseException;

    String name(WorkflowTransaction t) throws BaseException;

    Map process_context(WorkflowTransaction t) throws BaseException;

    Map process_context() throws BaseException;

    void set_process_context(WorkflowTransaction t, Map context) throws BaseException, InvalidData, UpdateNotAllowed;

    void set_result(WorkflowTransaction t, Map result) throws BaseException, InvalidData, UpdateNotAllowed;

    void complete(WorkflowTransaction t) throws BaseException;
}
