/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import java.sql.Timestamp;

import com.lutris.dods.builder.generator.query.DataObjectException;

public class ProcessDataDO implements java.io.Serializable {

    public String getVariableDefinitionId() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public short getVariableType() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public boolean getVariableValueBOOL() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public long getVariableValueLONG() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public double getVariableValueDBL() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public String getVariableValueVCHAR() throws DataObjectException {
        throw new UnsupportedOperationException();
    }

    public Timestamp getVariableValueDATE() throws DataObjectException {
        throw new UnsupportedOperationException();
    }
}
