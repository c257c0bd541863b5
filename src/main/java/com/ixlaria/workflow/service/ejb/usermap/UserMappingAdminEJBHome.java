/*
 * Home interface whose no-argument create returns a UserMappingAdminEJB remote reference, failing
 * with CreateException, RemoteException or WorkflowException.
 */
package com.ixlaria.workflow.service.ejb.usermap;

import com.ixlaria.workflow.WorkflowException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * home interface for userMapping service.
 */
public interface UserMappingAdminEJBHome extends EJBHome {
	public UserMappingAdminEJB create() 
		throws CreateException, RemoteException, WorkflowException;
}
