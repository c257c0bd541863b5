/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.util.List;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfmodel.WfProcess;
import com.css.workflow.api.client.wfservice.WorkflowConnection;

/**
 * A client connection: the connected user (or comma-separated users) becomes the requester of
 * the processes it creates. Passwords are not checked.
 */
public class WorkflowConnectionImpl implements WorkflowConnection {

    private String username;

    public void connect(WorkflowTransaction t, String username, String password, String engineName, String scope)
            throws BaseException {
        this.username = username;
        try {
            List users = Engine.users(username);
            for (int i = 0; i < users.size(); i++) {
                Engine.resource(t, (String) users.get(i));
            }
        } catch (Exception e) {
            throw Db.failure(e);
        }
    }

    public WfProcess createProcess(WorkflowTransaction t, String packageId, String processDefinitionId)
            throws BaseException {
        try {
            return new WfProcessImpl(Engine.createProcess(t, username, packageId, processDefinitionId));
        } catch (Exception e) {
            throw Db.failure(e);
        }
    }
}
