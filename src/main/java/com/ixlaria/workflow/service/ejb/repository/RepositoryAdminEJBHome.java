/*
 * Home interface whose no-argument create hands clients a RepositoryAdminEJB remote reference, or
 * fails with a CreateException, RemoteException or WorkflowException.
 */
package com.ixlaria.workflow.service.ejb.repository;

import com.ixlaria.workflow.WorkflowException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * home  interface for repository service.
 */
public interface RepositoryAdminEJBHome extends EJBHome {
	public RepositoryAdminEJB create() 
		throws CreateException, RemoteException, WorkflowException;
}
