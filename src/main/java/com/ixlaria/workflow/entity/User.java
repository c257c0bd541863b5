package com.ixlaria.workflow.entity;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** 用户 (user) value object returned by UserGroupBO.getAllUsers / UserGroupImp.getAllUsersFromGroup / getGroupsTurnToUsers. */
public class User extends BaseEntity {

	private String username; // login id (or group name when groupUser)
	private String realName; // first name, falls back to last name
	private String email;
	private String groupId; // grouptable.groupid
	private String groupDescription; // grouptable.description
	private boolean groupUser; // true when the "user" is really a group (getGroupsTurnToUsers)

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}

	public boolean isGroupUser() {
		return groupUser;
	}

	public void setGroupUser(boolean groupUser) {
		this.groupUser = groupUser;
	}

	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("username", username)
				.append("realName", realName)
				.append("email", email)
				.append("groupId", groupId)
				.append("groupDescription", groupDescription)
				.append("groupUser", groupUser)
				.toString();
	}
}
