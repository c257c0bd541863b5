/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryBuilder;
import com.lutris.dods.builder.generator.query.QueryException;

public class ActivityQuery extends QueryBuilder {

    public ActivityQuery(DBTransaction transaction) {
        super(transaction, "ACTIVITIES", ActivityDO.class);
    }

    public void setQueryId(String id) throws DataObjectException, QueryException {
        addWhereClause("ID", id);
    }

    public void setQueryProcessId(String processId) throws DataObjectException, QueryException {
        addWhereClause("PROCESSID", processId);
    }

    public void setQueryActivityDefinitionId(String activityDefinitionId) throws DataObjectException, QueryException {
        addWhereClause("ACTIVITYDEFINITIONID", activityDefinitionId);
    }

    public ActivityDO getNextDO() throws DataObjectException, NonUniqueQueryException {
        return (ActivityDO) next();
    }
}
