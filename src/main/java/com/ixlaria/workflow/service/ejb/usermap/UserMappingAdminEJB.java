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
	 * @param participantMap  the participant mapping.
	 * @param authUser the real user id.
	 * @return	execution  status.
	 */
	public boolean delete(ParticipantMap participantMap, String authUser)
		throws WorkflowException, RemoteException;	
	
	/**
	 * add the user mapping.
	 * @param participantId
	 * @param processDefId
	 * @param packageId
	 * @param isGroupUser
	 * @return	setting status.
	 */
	public boolean add(String username, String participantId, String processDefId, String packageId, boolean isGroupUser)
			throws WorkflowException, RemoteException;
	
	/**
	 * get participant list.
	 * @param userId
	 * @return	participant list.
	 */
	public List getAllParticipants(String userId) throws WorkflowException, RemoteException;
	
	/**
	 * get all participant mappings of the package.
	 * @param userId
	 * @return	the participant mapping array.
	 */
	public ParticipantMap[] getAllParticipantMappings(String userId) throws Exception;
	
	/**
	 * get all participants of the process.
	 * @param userId
	 * @return	the participant list.
	 */
	public List getAllParticipantsByProcesses(String userId)
			throws WorkflowException, RemoteException;
	
	/**
	 * query the user mapping by the user id.
	 * @param userId
	 * @return	the list of user mapping.
	 */
	public List getAlltMappingsByUserId(String userId)
			throws WorkflowException, RemoteException;
	
	/**
	 * Returns a Map, while the other participant lookups return a List or an array. It is the only
	 * lookup that also takes a packageId alongside the user id.
	 */
	public Map getAllParticipantsByPkgId(String userId, String packageId)
			throws WorkflowException, RemoteException;

}
