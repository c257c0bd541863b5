/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import com.lutris.dods.builder.generator.dataobject.GenericDO;
import com.lutris.dods.builder.generator.query.DataObjectException;

/** A row of ACTIVITYSTATES. */
public class ActivityStateDO extends GenericDO {

    public String getName() throws DataObjectException {
        return string("NAME");
    }
}
