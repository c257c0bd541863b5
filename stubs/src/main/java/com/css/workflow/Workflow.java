/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow;

import java.util.Properties;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.TransactionException;
import com.css.workflow.api.client.wfservice.AdminInterface;
import com.css.workflow.api.client.wfservice.ExpressionBuilderManager;
import com.css.workflow.api.client.wfservice.RepositoryMgr;
import com.css.workflow.api.client.wfservice.WorkflowConnection;

public class Workflow {

    public static void configure(Properties properties) {
        throw new UnsupportedOperationException();
    }

    public static Workflow getInstance() {
        throw new UnsupportedOperationException();
    }

    public Properties getProperties() {
        throw new UnsupportedOperationException();
    }

    public WorkflowConnection getCSSWorkflowConnection() {
        throw new UnsupportedOperationException();
    }

    public RepositoryMgr getRepositoryManager() {
        throw new UnsupportedOperationException();
    }

    public ExpressionBuilderManager getExpressionBuilderManager() {
        throw new UnsupportedOperationException();
    }

    public AdminInterface getAdminInterface() {
        throw new UnsupportedOperationException();
    }

    public WorkflowTransaction createTransaction() throws TransactionException {
        throw new UnsupportedOperationException();
    }

    public void emptyCaches(WorkflowTransaction transaction) {
        throw new UnsupportedOperationException();
    }

    public void unlockProcesses(WorkflowTransaction transaction) throws TransactionException {
        throw new UnsupportedOperationException();
    }
}
