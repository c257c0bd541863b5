package com.ixlaria.workflow.service.api;

import java.util.List;

public abstract interface IUserGroupService {
	public abstract boolean addGroup(String userId, String groupId,
			String userRealName, String groupName) throws Exception;

	public abstract boolean addUser(String userId, String groupId,
			String userRealName, String password, String userPost, String email,
			String description) throws Exception;

	public abstract boolean deleteGroup(String userId, String groupId)
			throws Exception;

	public abstract boolean deleteUser(String userId) throws Exception;

	public abstract String[] getAllUsers(String groupId) throws Exception;

	public abstract List getAllUsersFromGroup(String groupId, String userId)
			throws Exception;

	public abstract String[] getGroupNames(String userId) throws Exception;

	public abstract List getGroups(String userId) throws Exception;

	public abstract String getUserEMailAddress(String userId) throws Exception;

	public abstract String getUserFirstName(String userId) throws Exception;

	public abstract String getUserRealName(String userId) throws Exception;

	public abstract boolean validateUser(String userId, String password)
			throws Exception;

	public abstract boolean fullValidateUser(String userName, String password)
			throws Exception;

	public abstract String passwordDigest(String userId) throws Exception;
}
