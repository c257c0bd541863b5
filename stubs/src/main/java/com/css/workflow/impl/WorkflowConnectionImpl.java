/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfmodel.WfProcess;
import com.css.workflow.api.client.wfservice.WorkflowConnection;

public class WorkflowConnectionImpl implements WorkflowConnection {

    public void connect(WorkflowTransaction t, String username, String password, String engineName, String scope) {
        throw new UnsupportedOperationException();
    }

    public WfProcess createProcess(WorkflowTransaction t, String packageId, String processDefinitionId) {
        throw new UnsupportedOperationException();
    }
}
