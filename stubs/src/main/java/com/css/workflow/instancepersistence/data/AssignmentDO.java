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

public class AssignmentDO implements java.io.Serializable {

    public ActivityDO getActivity() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public String getResourceId() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public void setIsAccepted(boolean accepted) throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public void save(DBTransaction transaction) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException {
        throw new UnsupportedOperationException();
    }

    public void delete(DBTransaction transaction) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException {
        throw new UnsupportedOperationException();
    }

    public void deleteFromCache() throws DataObjectException {
        throw new UnsupportedOperationException();
    }
}
