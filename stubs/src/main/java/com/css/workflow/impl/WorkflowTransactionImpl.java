/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.util.HashMap;
import java.util.Map;

import com.css.workflow.api.TransactionException;
import com.css.workflow.api.internal.transaction.WorkflowInternalTransaction;
import com.css.workflow.api.internal.working.WfProcessInternal;
import com.css.workflow.instancepersistence.data.ProcessDO;
import com.lutris.appserver.server.sql.DBTransaction;

/**
 * An engine transaction over one DODS transaction, with the process data objects that the
 * application changed in it (WorkflowUtilities.addProcessToCache).
 */
public class WorkflowTransactionImpl implements WorkflowInternalTransaction {

    private final DBTransaction transaction;

    private final Map processes = new HashMap();

    private boolean released;

    public WorkflowTransactionImpl(DBTransaction transaction) {
        this.transaction = transaction;
    }

    public DBTransaction getDODSTransaction() {
        return transaction;
    }

    public void commit() throws TransactionException {
        try {
            transaction.commit();
        } catch (Exception e) {
            throw new TransactionException(e.getMessage(), e);
        }
    }

    public void rollback() throws TransactionException {
        try {
            transaction.rollback();
        } catch (Exception e) {
            throw new TransactionException(e.getMessage(), e);
        }
    }

    public void release() {
        if (!released) {
            released = true;
            transaction.release();
        }
    }

    public WfProcessInternal getProcess(String processId) {
        return new WfProcessImpl(processId);
    }

    void cacheProcess(String processId, ProcessDO process) {
        processes.put(processId, process);
    }

    ProcessDO cachedProcess(String processId) {
        return (ProcessDO) processes.get(processId);
    }

    public void emptyCaches() {
        processes.clear();
    }
}
