/*
 * Administers users and groups and checks logins: creating and deleting groups and users, listing
 * users and group names, reading a user's names and email, validating a password and producing its
 * digest.
 */
package com.ixlaria.workflow.service.api;

import java.util.List;

public abstract interface IUserGroupService {
	public abstract boolean addGroup(String adminId, String groupName,
			String description, String fatherGroupId) throws Exception;

	/**
	 * groupNames arrives as a single String, not an array.
	 */
	public abstract boolean addUser(String adminId, String groupNames,
			String userId, String password, String firstName, String lastName,
			String email) throws Exception;

	/**
	 * Groups are deleted by name, while deleteUser needs only the user id and no admin id.
	 */
	public abstract boolean deleteGroup(String adminId, String groupName)
			throws Exception;

	public abstract boolean deleteUser(String userId) throws Exception;

	public abstract String[] getAllUsers(String userId) throws Exception;

	public abstract List getAllUsersFromGroup(String adminId, String groupId)
			throws Exception;

	public abstract String[] getGroupNames(String userId) throws Exception;

	public abstract List getGroups(String userId) throws Exception;

	public abstract String getUserEMailAddress(String userId) throws Exception;

	public abstract String getUserFirstName(String userId) throws Exception;

	public abstract String getUserRealName(String userId) throws Exception;

	/**
	 * validateUser takes a user id and fullValidateUser a user name, each with a password, and
	 * both return a boolean.
	 */
	public abstract boolean validateUser(String userId, String password)
			throws Exception;

	public abstract boolean fullValidateUser(String userName, String password)
			throws Exception;

	public abstract String passwordDigest(String password) throws Exception;
}
