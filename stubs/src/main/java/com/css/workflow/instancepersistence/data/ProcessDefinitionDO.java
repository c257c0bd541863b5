/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import com.lutris.dods.builder.generator.dataobject.GenericDO;
import com.lutris.dods.builder.generator.query.DataObjectException;

/** A row of PROCESSDEFINITIONS. */
public class ProcessDefinitionDO extends GenericDO {

    public String getPackageId() throws DataObjectException {
        return string("PACKAGEID");
    }

    public String getProcessDefinitionId() throws DataObjectException {
        return string("PROCESSDEFINITIONID");
    }

    public String getProcessDefinitionVersion() throws DataObjectException {
        return string("PROCESSDEFINITIONVERSION");
    }

    /** The package version as a number, 0 when it is none. */
    public int getVersion() throws DataObjectException {
        try {
            return Integer.parseInt(getProcessDefinitionVersion());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
