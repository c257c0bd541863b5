/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import java.sql.SQLException;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.dods.builder.generator.dataobject.GenericDO;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.RefAssertionException;

/** A row of ASSIGNMENTSTABLE. */
public class AssignmentDO extends GenericDO {

    public ActivityDO getActivity() throws DataObjectException {
        return (ActivityDO) referenced(ActivityDO.class, "ACTIVITIES", "ACTIVITY");
    }

    public String getResourceId() throws DataObjectException {
        return string("RESOURCEID");
    }

    public void setIsAccepted(boolean accepted) throws DataObjectException {
        set("ISACCEPTED", new Integer(accepted ? 1 : 0));
    }

    public void save(DBTransaction transaction) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException {
        update(transaction);
    }

    public void delete(DBTransaction transaction) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException {
        remove(transaction);
    }

    /** Nothing is cached. */
    public void deleteFromCache() throws DataObjectException {
    }
}
