/*
 * Home interface whose no-argument create returns a UserGroupAdminEJB remote reference, failing
 * with CreateException, RemoteException or WorkflowException.
 */
package com.ixlaria.workflow.service.ejb.usergroupadmin;

import com.ixlaria.workflow.WorkflowException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * home interface for userGroup service.
 */
public interface UserGroupAdminEJBHome extends EJBHome {
	public UserGroupAdminEJB create() 
		throws CreateException, RemoteException, WorkflowException;
}
