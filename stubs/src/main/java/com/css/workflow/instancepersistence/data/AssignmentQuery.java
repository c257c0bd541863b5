/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryBuilder;
import com.lutris.dods.builder.generator.query.QueryException;

public class AssignmentQuery extends QueryBuilder {

    public AssignmentQuery(DBTransaction transaction) {
        super(transaction, "ASSIGNMENTSTABLE", AssignmentDO.class);
    }

    public void setQueryActivityId(String activityId) throws DataObjectException, QueryException {
        addWhereClause("ACTIVITYID", activityId);
    }

    public void setQueryResourceId(String resourceId) throws DataObjectException, QueryException {
        addWhereClause("RESOURCEID", resourceId);
    }

    public AssignmentDO getNextDO() throws DataObjectException, NonUniqueQueryException {
        return (AssignmentDO) next();
    }

    public AssignmentDO[] getDOArray() throws DataObjectException, NonUniqueQueryException {
        return (AssignmentDO[]) rows().toArray(new AssignmentDO[0]);
    }
}
