/*
 * Forwards each consignment call, such as granting, retaking and listing delegated tasks, to the
 * ConsignImp singleton and returns its result unchanged. It keeps no state and adds no transaction
 * or exception handling of its own.
 */
package com.ixlaria.workflow.service.imp.wrapper;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.Consign;
import com.ixlaria.workflow.service.api.IConsignService;
import com.ixlaria.workflow.service.imp.implement.ConsignImp;

import java.util.List;

public class ConsignServiceWrapper implements IConsignService{

	public String accredit(Consign consign) throws WorkflowException {
		return ConsignImp.getInstance().accredit(consign);
	}

	public boolean retakeAccreditedTasks(String cid) throws WorkflowException {
		// The consign id is passed to ConsignImp.retake, and its boolean is the answer.
		return ConsignImp.getInstance().retake(cid);
	}

	public List fromUser(String fromUser) throws WorkflowException {		
		return ConsignImp.getInstance().loadFromUserAll(fromUser);
	}

	public List getAccredTasks() throws WorkflowException {
		return ConsignImp.getInstance().getAccredTasks();

	}

	public List getAccredTasksBySwjgDm(String groupId) throws WorkflowException{
		return ConsignImp.getInstance().getAccredTasksBySwjgDm(groupId);
	}

}
