/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfmodel.NotEnabled;
import com.css.workflow.api.client.wfmodel.WfProcess;

public interface WorkflowConnection {

    void connect(WorkflowTransaction t, String username, String password, String engineName, String scope) throws BaseException, ConnectFailed;

    WfProcess createProcess(WorkflowTransaction t, String packageId, String processDefinitionId) throws BaseException, NotConnected, NotEnabled;
}
