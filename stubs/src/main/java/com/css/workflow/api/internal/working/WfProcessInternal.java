/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.internal.working;

import java.util.List;

import com.css.workflow.api.WorkflowTransaction;

public interface WfProcessInternal {

    List getActiveActivities(WorkflowTransaction t);
}
