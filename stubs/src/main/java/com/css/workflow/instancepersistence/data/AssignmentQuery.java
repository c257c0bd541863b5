/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import java.sql.SQLException;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryException;
import com.lutris.dods.builder.generator.query.RefAssertionException;

public class AssignmentQuery {

    public AssignmentQuery(DBTransaction transaction) {
        throw new UnsupportedOperationException();
    }

    public void setQueryActivityId(String activityId) throws DataObjectException, QueryException {
        throw new UnsupportedOperationException();
    }

    public void setQueryResourceId(String resourceId) throws DataObjectException, QueryException {
        throw new UnsupportedOperationException();
    }

    public void requireUniqueInstance() {
        throw new UnsupportedOperationException();
    }

    public AssignmentDO getNextDO() throws DataObjectException, NonUniqueQueryException {
        throw new UnsupportedOperationException();
    }

    public AssignmentDO[] getDOArray() throws DataObjectException, NonUniqueQueryException {
        throw new UnsupportedOperationException();
    }
}
