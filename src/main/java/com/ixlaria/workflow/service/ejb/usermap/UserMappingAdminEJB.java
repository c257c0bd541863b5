package com.ixlaria.workflow.service.ejb.usermap;

import com.css.workflow.api.client.wfservice.ParticipantMap;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.IUserMappingService;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * remote interface for userMapping service.
 */
public interface UserMappingAdminEJB extends IUserMappingService, EJBObject {
	/**
	 * delete the userMapping.
	 * @param participantId  the participant mapping.
	 * @param realUser the real user id.
	 * @return	execution  status.
	 */
	public boolean delete(ParticipantMap participantId, String realUser)
		throws WorkflowException, RemoteException;	
	
	/**
	 * add the user mapping.
	 * @param participantId
	 * @param pkgId
	 * @param processId
	 * @param userId
	 * @param defFlag
	 * @return	setting status.
	 */
	public boolean add(String participantId, String pkgId, String processId, String userId, boolean defFlag)
			throws WorkflowException, RemoteException;
	
	/**
	 * get participant list.
	 * @param parNames
	 * @return	participant list.
	 */
	public List getAllParticipants(String parNames) throws WorkflowException, RemoteException;
	
	/**
	 * get all participant mappings of the package.
	 * @param pkgId
	 * @return	the participant mapping array.
	 */
	public ParticipantMap[] getAllParticipantMappings(String pkgId) throws Exception;
	
	/**
	 * get all participants of the process.
	 * @param processId	the process id.
	 * @return	the participant list.
	 */
	public List getAllParticipantsByProcesses(String processId)
			throws WorkflowException, RemoteException;
	
	/**
	 * query the user mapping by the user id.
	 * @param realUser
	 * @return	the list of user mapping.
	 */
	public List getAlltMappingsByUserId(String realUser)
			throws WorkflowException, RemoteException;
	
	public Map getAllParticipantsByPkgId(String pkgId, String processIds)
			throws WorkflowException, RemoteException;

}
