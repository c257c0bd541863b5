/*
 * Serializable holder for one group record: a numeric oid, the group id and description, and the
 * father group's id and description, with an old-value field beside each id; it holds no logic
 * beyond getters and setters.
 */
package com.ixlaria.workflow.admin.bo.model;

import java.io.Serializable;

public class GroupDTO implements Serializable {
	/**
	 * Stays 0 unless set, and CommonUtil.findOidFromGroup also returns 0 when no group matches, so
	 * 0 cannot tell a missing group from an unset oid.
	 */
	private long oid;
	private String groupId;
	private String oldGroupId;
	private String description;
	private String oldFatherGroupId;
	private String fatherGroupId;
	private String fatherGroupDescription;
	
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getFatherGroupDescription() {
		return fatherGroupDescription;
	}
	public void setFatherGroupDescription(String fatherGroupDescription) {
		this.fatherGroupDescription = fatherGroupDescription;
	}
	public String getFatherGroupId() {
		return fatherGroupId;
	}
	public void setFatherGroupId(String fatherGroupId) {
		this.fatherGroupId = fatherGroupId;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public long getOid() {
		return oid;
	}
	public void setOid(long oid) {
		this.oid = oid;
	}
	public String getOldFatherGroupId() {
		return oldFatherGroupId;
	}
	public void setOldFatherGroupId(String oldFatherGroupId) {
		this.oldFatherGroupId = oldFatherGroupId;
	}
	public String getOldGroupId() {
		return oldGroupId;
	}
	public void setOldGroupId(String oldGroupId) {
		this.oldGroupId = oldGroupId;
	}

	
	
}
