/*
 * Remote interface for the application-mapping session bean. Clients get it from
 * AppMappingAdminEJBHome.create(), and the container sends each call to AppMappingAdminEJBBean,
 * which inherits the implementations from AppMappingServiceWrapper. Every method declares
 * RemoteException alongside WorkflowException.
 */
package com.ixlaria.workflow.service.ejb.appmap;

import com.css.workflow.api.client.wfservice.ApplicationMap;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.IAppMappingService;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface AppMappingAdminEJB extends IAppMappingService, EJBObject {	
	
	public abstract ApplicationMap[] getApplicationMappings(String userId) throws WorkflowException, RemoteException;

	public abstract ApplicationMap[] getAllApplications(String userId) throws WorkflowException, RemoteException;

	public abstract String[] getDefinedToolAgents(String userId) throws WorkflowException, RemoteException;
    
    /**
     * Takes the same package, process and application identifiers that removeApplicationMapping
     * takes.
     */
    public abstract String getApplicationName(String userId, String packageId,String processId , String applicationId) throws WorkflowException, RemoteException;
    
	public abstract ApplicationMap createApplicationMap(String userId) throws WorkflowException, RemoteException;
	
	public abstract void addApplicationMapping(String userId, ApplicationMap applicationMap) throws WorkflowException, RemoteException;
	
	public abstract boolean removeApplicationMapping(String userId, String packageId, String processId, String applicationId) throws WorkflowException, RemoteException;
	
	/**
	 * The getAllApplications overloads differ only in what follows userId: nothing, a package id,
	 * or a package id and a process id.
	 */
	public abstract ApplicationMap[] getAllApplications(String userId, String packageId) throws WorkflowException, RemoteException;
	public abstract ApplicationMap[] getAllApplications(String userId, String packageId , String processId) throws WorkflowException, RemoteException;
	
	/**
	 * Unlike the array overload, this one returns a raw List with no stated element type.
	 */
	public abstract List getApplicationMappings(String userId, String packageId, String processId) throws WorkflowException, RemoteException;
}
