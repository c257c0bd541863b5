package com.ixlaria.workflow.service.ejb.usergroupadmin;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.IUserGroupService;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * remote interface for userGroup service.
 */
public interface UserGroupAdminEJB extends IUserGroupService, EJBObject {
	/** 
	 * add group.
	 * @param adminId
	 * @param groupName
	 * @param description
	 * @param fatherGroupId
	 * @return
	 */
	public boolean addGroup(String adminId, String groupName, String description, String fatherGroupId)
			throws WorkflowException, RemoteException;

	/**
	 * add user.
	 * @param groupNames
	 * @param userId	用户ID，不能为空.
	 * @param password
	 * @param firstName
	 * @param lastName
	 * @param email
	 * @return
	 */
	public boolean addUser(String adminId, String groupNames, String userId,
			String password, String firstName, String lastName, String email)
				throws WorkflowException, RemoteException;
	
	/**
	 * delete the group.	
	 * @param adminId
	 * @param groupName
	 * @return	executing status.
	 */
	public boolean deleteGroup(String adminId, String groupName)
			throws WorkflowException, RemoteException;	
	
	/**
	 * delete the user.
	 * @param userId	the user id.
	 * @return	executing status.
	 */
	public boolean deleteUser(String userId) throws WorkflowException, RemoteException;	
	
	/**
	 * verify the user name and user code.
	 * @param userId	
	 * @param password	user password.
	 * @return	the logic operation status.
	 */
	public boolean validateUser(String userId, String password) throws WorkflowException, RemoteException;	
	
	/**	
	 * 根据权限角色组获取所有用户.
	 * @param userId
	 * @return
	 * @throws Exception 
	 */
	public String[] getAllUsers(String userId)	throws Exception;
	
	/**
	 * Declares only Exception, unlike the neighbouring methods, which list WorkflowException and
	 * RemoteException.
	 */
	public List getAllUsersFromGroup(String adminId, String groupId)
			throws Exception;

	/**
	 * get the string array of all groups belonged to.
	 * @param userId  user Id.
	 * @return	all groups string array.
	 */
	public String[] getGroupNames(String userId) throws WorkflowException, RemoteException;
	
	/**
	 * get groups list of the user belonged to.
	 * @param userId	
	 * @return	list of groups.
	 */
	public List getGroups(String userId) throws WorkflowException, RemoteException;
	
	/**
	 * Get Email Address of [userName].
	 */
	public String getUserEMailAddress(String userId) throws WorkflowException, RemoteException;	
	
	/**
	 * Declares Exception, while getUserRealName below declares WorkflowException and
	 * RemoteException. Callers of the two need different catch clauses.
	 */
	public String getUserFirstName(String userId) throws Exception;
	
	public String getUserRealName(String userId) throws WorkflowException, RemoteException;
	 
	/**
	 * Takes userName where validateUser takes userId. Both receive the password as a plain String
	 * argument.
	 */
	public boolean fullValidateUser(String userName,String password) throws WorkflowException, RemoteException;
	 
	/**
	 * Returns the result for the given password as a String.
	 */
	public String passwordDigest(String password) throws WorkflowException, RemoteException; 

}
