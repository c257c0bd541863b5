/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import java.sql.Timestamp;

import com.lutris.dods.builder.generator.dataobject.GenericDO;
import com.lutris.dods.builder.generator.query.DataObjectException;

/** A row of PROCESSDATA or ACTIVITYDATA: one variable, its value in the column of its type. */
abstract class VariableDataDO extends GenericDO {

    public String getVariableDefinitionId() throws DataObjectException {
        return string("VARIABLEDEFINITIONID");
    }

    public short getVariableType() throws DataObjectException {
        return (short) number("VARIABLETYPE");
    }

    public boolean getVariableValueBOOL() throws DataObjectException {
        return number("VARIABLEVALUEBOOL") != 0;
    }

    public long getVariableValueLONG() throws DataObjectException {
        return number("VARIABLEVALUELONG");
    }

    public double getVariableValueDBL() throws DataObjectException {
        Object value = get("VARIABLEVALUEDBL");
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    public String getVariableValueVCHAR() throws DataObjectException {
        return string("VARIABLEVALUEVCHAR");
    }

    public Timestamp getVariableValueDATE() throws DataObjectException {
        return (Timestamp) get("VARIABLEVALUEDATE");
    }
}
