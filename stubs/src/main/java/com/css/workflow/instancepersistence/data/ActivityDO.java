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

public class ActivityDO implements java.io.Serializable {

    public ObjectId getOId() {
        throw new UnsupportedOperationException();
    }

    public String getId() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public String getName() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public String getDescription() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public int getPriority() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public long getActivated() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public long getAccepted() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public long getLastStateTime() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public long getLimitTime() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public String getProcessId() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public String getActivityDefinitionId() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public ActivityStateDO getState() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public ProcessDO getProcess() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public ActivityDataDO[] getActivityDataDOArray() throws DataObjectException, QueryException {
        throw new UnsupportedOperationException();
    }
}
