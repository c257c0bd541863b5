/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryBuilder;
import com.lutris.dods.builder.generator.query.QueryException;

public class ProcessQuery extends QueryBuilder {

    public ProcessQuery(DBTransaction transaction) {
        super(transaction, "PROCESSES", ProcessDO.class);
    }

    public void setQueryId(String id) throws DataObjectException, QueryException {
        addWhereClause("ID", id);
    }

    public ProcessDO getNextDO() throws DataObjectException, NonUniqueQueryException {
        return (ProcessDO) next();
    }
}
