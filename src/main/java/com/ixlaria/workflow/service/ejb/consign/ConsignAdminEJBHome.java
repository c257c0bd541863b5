/*
 * Home interface whose create() hands out a ConsignAdminEJB remote reference.
 */
package com.ixlaria.workflow.service.ejb.consign;

import com.ixlaria.workflow.WorkflowException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ConsignAdminEJBHome extends EJBHome {

	public abstract ConsignAdminEJB create() throws CreateException,
			RemoteException, WorkflowException;

}
