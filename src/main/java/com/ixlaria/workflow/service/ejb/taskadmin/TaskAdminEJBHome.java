/*
 * Home interface whose no-argument create returns a TaskAdminEJB remote reference for clients.
 */
package com.ixlaria.workflow.service.ejb.taskadmin;

import com.ixlaria.workflow.WorkflowException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface TaskAdminEJBHome extends EJBHome {
	public TaskAdminEJB create() 
		throws CreateException, RemoteException, WorkflowException;
}
