/*
 * Remote interface for the consign session bean. Clients reach it through
 * ConsignAdminEJBHome.create(), and ConsignAdminEJBBean serves it via ConsignServiceWrapper. It
 * adds RemoteException to each method.
 */
package com.ixlaria.workflow.service.ejb.consign;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.Consign;
import com.ixlaria.workflow.service.api.IConsignService;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface ConsignAdminEJB extends IConsignService, EJBObject {
    /**
     * The Consign is a remote-call argument, so it must be serializable.
     */
    public abstract String accredit(Consign consign) throws WorkflowException, RemoteException;

    public abstract boolean retakeAccreditedTasks(String consignId) throws WorkflowException, RemoteException;

    public abstract List fromUser(String userId) throws WorkflowException, RemoteException;
    
    public abstract List getAccredTasks() throws WorkflowException, RemoteException;
    
    public abstract List getAccredTasksBySwjgDm(String swjgDm) throws WorkflowException, RemoteException;
    
}
