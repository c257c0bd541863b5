/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

/** A row of ACTIVITYDATA: one variable of an activity. */
public class ActivityDataDO extends VariableDataDO {
}
