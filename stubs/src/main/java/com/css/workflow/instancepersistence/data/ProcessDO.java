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

public class ProcessDO implements java.io.Serializable {

    public ObjectId getOId() {
        throw new UnsupportedOperationException();
    }

    public String getId() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public String getName() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public String getPDefName() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public long getCreated() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public long getLastStateTime() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public long getLimitTime() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public String getResourceRequesterId() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public void setId(String id) throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public void setResourceRequesterId(String resourceRequesterId) throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public void setHaveNextUser(boolean haveNextUser) throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public ProcessDefinitionDO getProcessDefinition() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public ActivityDO[] getActivityDOArray() throws DataObjectException, QueryException {
        throw new UnsupportedOperationException();
    }

    public ProcessDataDO[] getProcessDataDOArray() throws DataObjectException, QueryException {
        throw new UnsupportedOperationException();
    }

    public void save(DBTransaction transaction) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException {
        throw new UnsupportedOperationException();
    }

    public void save(DBTransaction transaction, boolean withChildren) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException {
        throw new UnsupportedOperationException();
    }
}
