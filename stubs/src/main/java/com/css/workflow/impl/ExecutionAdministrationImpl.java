/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfmodel.WfAssignment;
import com.css.workflow.api.client.wfmodel.WfProcess;
import com.css.workflow.api.client.wfmodel.WfResource;
import com.css.workflow.api.client.wfservice.ConnectFailed;
import com.css.workflow.api.client.wfservice.ExecutionAdministration;
import com.css.workflow.api.client.wfservice.NotConnected;

public class ExecutionAdministrationImpl implements ExecutionAdministration {

    public void connect(String username, String password, String engineName, String scope) throws BaseException, ConnectFailed {
        throw new UnsupportedOperationException();
    }

    public void connect(WorkflowTransaction t, String username, String password, String engineName, String scope) throws BaseException, ConnectFailed {
        throw new UnsupportedOperationException();
    }

    public WfProcess getProcess(String processId) throws BaseException, NotConnected {
        throw new UnsupportedOperationException();
    }

    public WfProcess getProcess(WorkflowTransaction t, String processId) throws BaseException, NotConnected {
        throw new UnsupportedOperationException();
    }

    public WfAssignment getAssignment(String processId, String activityId, String username) throws BaseException, NotConnected {
        throw new UnsupportedOperationException();
    }

    public WfAssignment getAssignment(WorkflowTransaction t, String processId, String activityId, String username) throws BaseException, NotConnected {
        throw new UnsupportedOperationException();
    }

    public WfResource getResource(WorkflowTransaction t, String username) throws BaseException, NotConnected {
        throw new UnsupportedOperationException();
    }

    public void startActivity(WorkflowTransaction t, String processId, String blockActivityId, String activityDefinitionId) throws BaseException, NotConnected {
        throw new UnsupportedOperationException();
    }
}
