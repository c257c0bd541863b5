/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.util.List;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.internal.working.WfProcessInternal;

public class WfProcessImpl implements WfProcessInternal {

    public WfProcessImpl(String processId) {
    }

    public List getActiveActivities(WorkflowTransaction t) {
        throw new UnsupportedOperationException();
    }
}
