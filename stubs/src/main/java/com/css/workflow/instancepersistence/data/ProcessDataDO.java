/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence.data;

/** A row of PROCESSDATA: one variable of a process. */
public class ProcessDataDO extends VariableDataDO {
}
