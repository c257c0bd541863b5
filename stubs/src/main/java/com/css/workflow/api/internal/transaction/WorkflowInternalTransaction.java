/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.internal.transaction;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.internal.working.WfProcessInternal;

public interface WorkflowInternalTransaction extends WorkflowTransaction {

    WfProcessInternal getProcess(String processId);
}
