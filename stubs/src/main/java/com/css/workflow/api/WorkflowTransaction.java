/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api;

import com.lutris.appserver.server.sql.DBTransaction;

public interface WorkflowTransaction {

    void commit() throws TransactionException;

    void rollback() throws TransactionException;

    void release() throws TransactionException;

    DBTransaction getDODSTransaction();
}
