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
	 * @param groupId
	 * @param groupName
	 * @param pgroup
	 * @param desc
	 * @return
	 */
	public boolean addGroup(String groupId, String groupName, String pgroup, String desc)
			throws WorkflowException, RemoteException;

	/**
	 * add user.
	 * @param userId	用户ID，不能为空.
	 * @param mail
	 * @param password
	 * @param first_name
	 * @param last_name
	 * @param title
	 * @param organization
	 * @return
	 */
	public boolean addUser(String userId, String mail, String password,
			String first_name, String last_name, String title, String organization)
				throws WorkflowException, RemoteException;
	
	/**
	 * delete the group.	
	 * @param groupId
	 * @param groupType
	 * @return	executing status.
	 */
	public boolean deleteGroup(String groupId, String groupType)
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
	 * @param usercode	user password.
	 * @return	the logic operation status.
	 */
	public boolean validateUser(String userId, String usercode) throws WorkflowException, RemoteException;	
	
	/**	
	 * 根据权限角色组获取所有用户.
	 * @param groupId
	 * @return
	 * @throws Exception 
	 */
	public String[] getAllUsers(String groupId)	throws Exception;
	
	public List getAllUsersFromGroup(String groupType, String groupId)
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
	public String getUserEMailAddress(String userName) throws WorkflowException, RemoteException;	
	
	public String getUserFirstName(String userName) throws Exception;
	
	public String getUserRealName(String userId) throws WorkflowException, RemoteException;
	 
	public boolean fullValidateUser(String userId,String usercode) throws WorkflowException, RemoteException;
	 
	public String passwordDigest(String passwd) throws WorkflowException, RemoteException; 

}
