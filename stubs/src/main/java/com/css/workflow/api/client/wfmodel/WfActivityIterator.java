/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfmodel;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;

public interface WfActivityIterator {

    WfActivity[] get_next_n_sequence(WorkflowTransaction t, int n) throws BaseException;

    WfActivity[] get_next_n_sequence(int n) throws BaseException;
}
