package com.ixlaria.workflow.service.ejb.processadmin;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.IProcessService;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

public interface ProcessAdminEJB extends IProcessService, EJBObject {

    public abstract EJBObject getPassedEJBObject() throws WorkflowException, RemoteException;

	public abstract boolean abortProcess(String processId,String processName, String toolAgent) throws WorkflowException, RemoteException;
	public abstract boolean abortProcesses(String userId, String toolAgent, String[] processIds)
			throws WorkflowException, RemoteException;
	public abstract boolean freeze(String userId, String processId)
			throws WorkflowException, RemoteException;
	public abstract boolean resumeProcess(String userId,
			String proId) throws WorkflowException, RemoteException;

	public abstract Map getExtendedAttributesFromProcess(String processId) throws	WorkflowException, RemoteException;
	public abstract List getActivitiesFromProcess(String toolAgent,	String processId) throws WorkflowException, RemoteException;
	public abstract List getFirstActivitiesOfProcess(String userId,String processDefinitionId) throws WorkflowException, RemoteException;
	public abstract String startProcess( String processDefId, String parentActivityId, String userId, String toolAgent,Map attributes) throws WorkflowException,	RemoteException;
	public abstract String startProcess(List processDefIds, String parentActivityId,String userId, String toolAgent, Map attributes) throws WorkflowException, RemoteException;
	public abstract void setProcessExtendAttributes(String username, String password, String processInstanceId, Map extendAttributes) throws WorkflowException, RemoteException;
	public abstract List getProecessesByStartrow(String sql) throws WorkflowException, RemoteException;
	public abstract long getProcessesNumber() throws WorkflowException, RemoteException;
	public abstract String monitorProcess(String contextPath,String proId) throws WorkflowException, RemoteException;
	public abstract List getCanRemovedProcesses(long numberRequesting , long numberExisting) throws WorkflowException, RemoteException;
    public abstract List getHistory(String activityId) throws WorkflowException, RemoteException;
}
