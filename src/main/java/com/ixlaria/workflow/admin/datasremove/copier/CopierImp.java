/*
 * Implements ICopier by delegating each removal to ProceduresManager, passing the process oid and
 * id and returning its boolean result.
 */
package com.ixlaria.workflow.admin.datasremove.copier;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.utilities.proceduremanager.ProceduresManager;

public class CopierImp implements ICopier {

	public boolean mover(long poid,String proId) throws WorkflowException {
	
		 return  ProceduresManager.getInstance().callWfDatasRemover(poid,proId);		
	}

}
