/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import com.lutris.dods.builder.generator.dataobject.GenericDO;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.QueryException;

/** A row of ACTIVITIES. */
public class ActivityDO extends GenericDO {

    public String getId() throws DataObjectException {
        return string("ID");
    }

    public String getName() throws DataObjectException {
        return string("NAME");
    }

    public String getDescription() throws DataObjectException {
        return string("DESCRIPTION");
    }

    public int getPriority() throws DataObjectException {
        return (int) number("PRIORITY");
    }

    public long getActivated() throws DataObjectException {
        return number("ACTIVATED");
    }

    public long getAccepted() throws DataObjectException {
        return number("ACCEPTED");
    }

    public long getLastStateTime() throws DataObjectException {
        return number("LASTSTATETIME");
    }

    public long getLimitTime() throws DataObjectException {
        return number("LIMITTIME");
    }

    public String getProcessId() throws DataObjectException {
        return string("PROCESSID");
    }

    public String getActivityDefinitionId() throws DataObjectException {
        return string("ACTIVITYDEFINITIONID");
    }

    public ActivityStateDO getState() throws DataObjectException {
        return (ActivityStateDO) referenced(ActivityStateDO.class, "ACTIVITYSTATES", "STATE");
    }

    public ProcessDO getProcess() throws DataObjectException {
        return (ProcessDO) referenced(ProcessDO.class, "PROCESSES", "PROCESS");
    }

    public ActivityDataDO[] getActivityDataDOArray() throws DataObjectException, QueryException {
        return (ActivityDataDO[]) related(ActivityDataDO.class, "ACTIVITYDATA", "ACTIVITY", get("OID")).toArray(new ActivityDataDO[0]);
    }
}
