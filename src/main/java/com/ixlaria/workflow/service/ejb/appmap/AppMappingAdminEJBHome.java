/*
 * Home interface whose create() gives a client an AppMappingAdminEJB remote reference.
 */
package com.ixlaria.workflow.service.ejb.appmap;

import com.ixlaria.workflow.WorkflowException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AppMappingAdminEJBHome extends EJBHome {

    public abstract AppMappingAdminEJB create() throws CreateException, RemoteException, WorkflowException ;

}
