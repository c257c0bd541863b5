/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

import com.css.workflow.api.WorkflowTransaction;
import com.ixlaria.workflow.entity.WfHistory;

public interface WfHistoryManager {

    boolean insertHistory(WorkflowTransaction t, WfHistory history);
}
