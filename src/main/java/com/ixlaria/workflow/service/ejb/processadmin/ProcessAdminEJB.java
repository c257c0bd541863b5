/*
 * Remote interface for the process-administration session bean. Clients get it through
 * ProcessAdminEJBHome.create(), whose interface also defines the JNDI and component lookup names.
 * ProcessAdminEJBBean serves it through ProcessServiceWrapper. It joins IProcessService with
 * EJBObject and adds RemoteException to every method.
 */
package com.ixlaria.workflow.service.ejb.processadmin;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.IProcessService;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

public interface ProcessAdminEJB extends IProcessService, EJBObject {

    /**
     * This declares WorkflowException and RemoteException, but the bean's implementation throws
     * EJBException when its session context is missing or getEJBObject fails.
     */
    public abstract EJBObject getPassedEJBObject() throws WorkflowException, RemoteException;

	public abstract boolean abortProcess(String userId,String password, String processId) throws WorkflowException, RemoteException;
	/**
	 * Takes an array of process ids but returns one boolean for the whole call.
	 */
	public abstract boolean abortProcesses(String userId, String password, String[] processIds)
			throws WorkflowException, RemoteException;
	public abstract boolean freeze(String userId, String processId)
			throws WorkflowException, RemoteException;
	public abstract boolean resumeProcess(String userId,
			String processId) throws WorkflowException, RemoteException;

	public abstract Map getExtendedAttributesFromProcess(String processId) throws	WorkflowException, RemoteException;
	public abstract List getActivitiesFromProcess(String packageId,	String processDefId) throws WorkflowException, RemoteException;
	public abstract List getFirstActivitiesOfProcess(String packageId,String processDefId) throws WorkflowException, RemoteException;
	/**
	 * The startProcess overloads differ only in taking one userId or a raw List of userIds; both
	 * return a String.
	 */
	public abstract String startProcess( String userId, String password, String packageId, String processDefId,Map attributes) throws WorkflowException,	RemoteException;
	public abstract String startProcess(List userIds, String password,String packageId, String processDefId, Map attributes) throws WorkflowException, RemoteException;
	public abstract void setProcessExtendAttributes(String userId, String password, String processId, Map attributes) throws WorkflowException, RemoteException;
	/**
	 * The start row is passed as a String, not as a number.
	 */
	public abstract List getProecessesByStartrow(String startRow) throws WorkflowException, RemoteException;
	public abstract long getProcessesNumber() throws WorkflowException, RemoteException;
	public abstract String monitorProcess(String contextPath,String processId) throws WorkflowException, RemoteException;
	public abstract List getCanRemovedProcesses(long startTime , long endTime) throws WorkflowException, RemoteException;
    public abstract List getHistory(String processId) throws WorkflowException, RemoteException;
}
