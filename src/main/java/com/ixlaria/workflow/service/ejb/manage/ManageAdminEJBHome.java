/*
 * Home interface whose create() returns a ManageAdminEJB remote reference.
 */
package com.ixlaria.workflow.service.ejb.manage;

import com.ixlaria.workflow.WorkflowException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ManageAdminEJBHome extends EJBHome {

	public abstract ManageAdminEJB create() throws CreateException,
			RemoteException, WorkflowException;

}
