/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryBuilder;
import com.lutris.dods.builder.generator.query.QueryException;

public class ResourceQuery extends QueryBuilder {

    public ResourceQuery(DBTransaction transaction) {
        super(transaction, "RESOURCESTABLE", ResourceDO.class);
    }

    public void setQueryUsername(String username) throws DataObjectException, QueryException {
        addWhereClause("USERNAME", username);
    }

    public ResourceDO getNextDO() throws DataObjectException, NonUniqueQueryException {
        return (ResourceDO) next();
    }
}
