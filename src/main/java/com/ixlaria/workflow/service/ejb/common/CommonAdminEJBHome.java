/*
 * Home interface whose create() returns a CommonAdminEJB remote reference.
 */
package com.ixlaria.workflow.service.ejb.common;

import com.ixlaria.workflow.WorkflowException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface CommonAdminEJBHome extends EJBHome {

	public abstract CommonAdminEJB create() throws CreateException,
			RemoteException, WorkflowException;

}
