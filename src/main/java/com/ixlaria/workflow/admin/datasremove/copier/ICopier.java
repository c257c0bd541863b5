/*
 * Contract for moving one process's data, given its oid and id.
 */
package com.ixlaria.workflow.admin.datasremove.copier;

import com.ixlaria.workflow.WorkflowException;

public interface ICopier {
	
	public boolean mover(long poid,String proId) throws WorkflowException;

}
