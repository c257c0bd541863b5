/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.repositorypersistence.data;

import com.lutris.dods.builder.generator.query.DataObjectException;

public class XPDLDO implements java.io.Serializable {

    public String getXPDLVersion() throws DataObjectException {
        throw new UnsupportedOperationException();
    }
}
