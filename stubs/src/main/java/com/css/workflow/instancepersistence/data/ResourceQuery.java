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

public class ResourceQuery {

    public ResourceQuery(DBTransaction transaction) {
        throw new UnsupportedOperationException();
    }

    public void setQueryUsername(String username) throws DataObjectException, QueryException {
        throw new UnsupportedOperationException();
    }

    public void requireUniqueInstance() {
        throw new UnsupportedOperationException();
    }

    public ResourceDO getNextDO() throws DataObjectException, NonUniqueQueryException {
        throw new UnsupportedOperationException();
    }
}
