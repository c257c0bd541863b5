package com.ixlaria.workflow.service.ejb.appmap;

import com.css.workflow.api.client.wfservice.ApplicationMap;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.IAppMappingService;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface AppMappingAdminEJB extends IAppMappingService, EJBObject {	
	
	public abstract ApplicationMap[] getApplicationMappings(String processDefId) throws WorkflowException, RemoteException;

	public abstract ApplicationMap[] getAllApplications(String userId) throws WorkflowException, RemoteException;

	public abstract String[] getDefinedToolAgents(String username) throws WorkflowException, RemoteException;
    
    public abstract String getApplicationName(String processDefId, String applicationCode,String applicationMappingType , String applicationMappingValue) throws WorkflowException, RemoteException;
    
	public abstract ApplicationMap createApplicationMap(String userId) throws WorkflowException, RemoteException;
	
	public abstract void addApplicationMapping(String processDefId, ApplicationMap applicationMap) throws WorkflowException, RemoteException;
	
	public abstract boolean removeApplicationMapping(String processDefId, String userId, String applicationMappingType, String applicationCode) throws WorkflowException, RemoteException;
	
	public abstract ApplicationMap[] getAllApplications(String processDefId, String userId) throws WorkflowException, RemoteException;
	public abstract ApplicationMap[] getAllApplications(String processDefId, String filter , String userId) throws WorkflowException, RemoteException;
	
	public abstract List getApplicationMappings(String username, String packageId, String processDefinitionId) throws WorkflowException, RemoteException;
}
