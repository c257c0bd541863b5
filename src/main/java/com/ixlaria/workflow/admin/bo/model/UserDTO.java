package com.ixlaria.workflow.admin.bo.model;

import java.io.Serializable;

/** Admin UI transfer object for a user (add/update user screens). Same style as GroupDTO. */
public class UserDTO implements Serializable {

	private long oid; // usertable.OID
	private String userid; // login id (usertable.USERID)
	private String username; // real name / first name (usertable.FIRSTNAME)
	private String password; // new password (plain on add, already digested on update)
	private String email;
	private String department; // group id the user belongs to (grouptable.GROUPID)
	private String adminUserName; // logged-in administrator performing addUser
	private String lastName; // passed to engine createUser; never set by UI (null)
	private String oldUserid; // login id before edit
	private String oldPasswd; // non-empty => password changed
	private String oldDepartment; // group id before edit

	public long getOid() {
		return oid;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getAdminUserName() {
		return adminUserName;
	}

	public void setAdminUserName(String adminUserName) {
		this.adminUserName = adminUserName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getOldUserid() {
		return oldUserid;
	}

	public void setOldUserid(String oldUserid) {
		this.oldUserid = oldUserid;
	}

	public String getOldPasswd() {
		return oldPasswd;
	}

	public void setOldPasswd(String oldPasswd) {
		this.oldPasswd = oldPasswd;
	}

	public String getOldDepartment() {
		return oldDepartment;
	}

	public void setOldDepartment(String oldDepartment) {
		this.oldDepartment = oldDepartment;
	}

}
