/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import java.sql.SQLException;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.dods.builder.generator.dataobject.GenericDO;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.QueryException;
import com.lutris.dods.builder.generator.query.RefAssertionException;

/** A row of PROCESSES. */
public class ProcessDO extends GenericDO {

    public String getId() throws DataObjectException {
        return string("ID");
    }

    public String getName() throws DataObjectException {
        return string("NAME");
    }

    public String getPDefName() throws DataObjectException {
        return string("PDEFNAME");
    }

    public long getCreated() throws DataObjectException {
        return number("CREATED");
    }

    public long getLastStateTime() throws DataObjectException {
        return number("LASTSTATETIME");
    }

    public long getLimitTime() throws DataObjectException {
        return number("LIMITTIME");
    }

    public String getResourceRequesterId() throws DataObjectException {
        return string("RESOURCEREQUESTERID");
    }

    public boolean getHaveNextUser() throws DataObjectException {
        return number("HAVENEXTUSER") != 0;
    }

    public void setId(String id) throws DataObjectException {
        set("ID", id);
    }

    public void setResourceRequesterId(String resourceRequesterId) throws DataObjectException {
        set("RESOURCEREQUESTERID", resourceRequesterId);
    }

    public void setHaveNextUser(boolean haveNextUser) throws DataObjectException {
        set("HAVENEXTUSER", new Integer(haveNextUser ? 1 : 0));
    }

    public ProcessDefinitionDO getProcessDefinition() throws DataObjectException {
        return (ProcessDefinitionDO) referenced(ProcessDefinitionDO.class, "PROCESSDEFINITIONS", "PROCESSDEFINITION");
    }

    /** The process's activities in the order they were created. */
    public ActivityDO[] getActivityDOArray() throws DataObjectException, QueryException {
        return (ActivityDO[]) related(ActivityDO.class, "ACTIVITIES", "PROCESS", get("OID")).toArray(new ActivityDO[0]);
    }

    public ProcessDataDO[] getProcessDataDOArray() throws DataObjectException, QueryException {
        return (ProcessDataDO[]) related(ProcessDataDO.class, "PROCESSDATA", "PROCESS", get("OID")).toArray(new ProcessDataDO[0]);
    }

    public void save(DBTransaction transaction) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException {
        update(transaction);
    }

    public void save(DBTransaction transaction, boolean withChildren) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException {
        update(transaction);
    }
}
