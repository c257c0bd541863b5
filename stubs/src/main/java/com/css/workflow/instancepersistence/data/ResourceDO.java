/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

import com.lutris.dods.builder.generator.dataobject.GenericDO;

/** A row of RESOURCESTABLE. */
public class ResourceDO extends GenericDO {
}
