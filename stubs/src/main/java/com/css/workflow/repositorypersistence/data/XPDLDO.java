/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.repositorypersistence.data;

import com.lutris.dods.builder.generator.dataobject.GenericDO;
import com.lutris.dods.builder.generator.query.DataObjectException;

/** A row of XPDLS: one version of a package. */
public class XPDLDO extends GenericDO {

    public String getXPDLVersion() throws DataObjectException {
        return string("XPDLVERSION");
    }
}
