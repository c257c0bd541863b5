/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfmodel.WfAssignment;
import com.css.workflow.api.client.wfmodel.WfProcess;
import com.css.workflow.api.client.wfmodel.WfResource;

public interface ExecutionAdministration {

    void connect(String username, String password, String engineName, String scope) throws BaseException, ConnectFailed;

    void connect(WorkflowTransaction t, String username, String password, String engineName, String scope) throws BaseException, ConnectFailed;

    WfProcess getProcess(String processId) throws BaseException, NotConnected;

    WfProcess getProcess(WorkflowTransaction t, String processId) throws BaseException, NotConnected;

    WfAssignment getAssignment(String processId, String activityId, String username) throws BaseException, NotConnected;

    WfAssignment getAssignment(WorkflowTransaction t, String processId, String activityId, String username) throws BaseException, NotConnected;

    WfResource getResource(WorkflowTransaction t, String username) throws BaseException, NotConnected;

    void startActivity(WorkflowTransaction t, String processId, String blockActivityId, String activityDefinitionId) throws BaseException, NotConnected;
}
