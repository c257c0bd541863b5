/*
 * Holds one workflow participant's identity and context as a mutable bean: its participant id and
 * name, the package and process definition it belongs to, the login name, display name and
 * password of the mapped user, a group flag, and organization and position details. Nothing is
 * computed here. Each setter stores its argument and each getter returns it, so callers can fill
 * an instance through the ten-argument constructor or through setters in any order. The group flag
 * is reachable through two accessor pairs, and toString prints every field except passwd.
 */
package com.ixlaria.workflow.entity;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class Participant extends BaseEntity {
	private String participantName;
	private String participantId;
	//所属包实体
	private String packageDefId;
	private String packageDefName;
	//所属流程实体
	private String processDefinitionId;
	/**
	 * The spelling proccessDefName is used by this field, its accessors and its toString key, so
	 * any property mapping or reflection lookup must use that exact spelling.
	 */
	private String proccessDefName;

	//登陆用户名
	private String userNameId;
	//显示用户名
	private String userRealName;
	//用户密码
	private String passwd;
	//是否是组
	private boolean isGroupUser;
	
	/**
	 * Free-form text with no check or fixed set of values, and it stays null unless
	 * setParticipantType is called, since neither constructor assigns it.
	 */
	private String participantType;
	//流程包作者
	private String pkgAuthor;
	//职务名称
	private String positionName;	
	//参与者所属组织名称
	private String organizationName;
	
	/**
	 * The accessors are named getOrganizationID and setOrganizationID, so by JavaBeans rules the
	 * bean property is organizationID with a capital ID.
	 */
	private String organizationID;
	
	/**
	 * Leaves every String null and isGroupUser false until setters are called.
	 */
	public Participant() {
		super();
	}
	/**
	 * Reads the same field as isGroupUser(); under JavaBeans naming this pair exposes a property
	 * called isGroupUser, while the other pair exposes groupUser.
	 */
	public boolean isIsGroupUser() {
		return isGroupUser;
	}

	public String getPackageDefId() {
		return packageDefId;
	}

	public String getPackageDefName() {
		return packageDefName;
	}

	public String getParticipantId() {
		return participantId;
	}

	public String getParticipantName() {
		return participantName;
	}
	/**
	 * Returns the stored password unchanged; toString leaves this field out.
	 */
	public String getPasswd() {
		return passwd;
	}

	public String getProccessDefName() {
		return proccessDefName;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public String getUserNameId() {
		return userNameId;
	}

	public String getUserRealName() {
		return userRealName;
	}

	/**
	 * Writes the same field as setGroupUser, so when both are called the last call decides the
	 * value.
	 */
	public void setIsGroupUser(boolean isGroupUser) {
		this.isGroupUser = isGroupUser;
	}

	public void setPackageDefId(String packageDefId) {
		this.packageDefId = packageDefId;
	}

	public void setPackageDefName(String packageDefName) {
		this.packageDefName = packageDefName;
	}

	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}
	public void setParticipantName(String participantName) {
		this.participantName = participantName;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	public void setProccessDefName(String proccessDefName) {
		this.proccessDefName = proccessDefName;
	}
	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}
	public void setUserNameId(String userNameId) {
		this.userNameId = userNameId;
	}
	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}
	/**
	 * Sets ten fields, including the group flag. participantType, pkgAuthor, positionName,
	 * organizationName and organizationID stay null. All the String parameters are adjacent, so
	 * swapped arguments still compile.
	 */
	public Participant(String participantId,String participantName,String packageDefId, String packageDefName,
			String processDefinitionId, String proccessDefName,
			String userNameId, String userRealName, String passwd,
			boolean isGroupUser) {
		super();
		this.participantId=participantId;
		this.participantName = participantName;
		this.packageDefId = packageDefId;
		this.packageDefName = packageDefName;
		this.processDefinitionId = processDefinitionId;
		this.proccessDefName = proccessDefName;
		this.userNameId = userNameId;
		this.userRealName = userRealName;
		this.passwd = passwd;
		this.isGroupUser = isGroupUser;
	}
	
	/**
	 * @return isGroupUser
	 */
	public boolean isGroupUser() {
		return isGroupUser;
	}
	/**
	 * @param isGroupUser 要设置的 isGroupUser
	 */
	public void setGroupUser(boolean isGroupUser) {
		this.isGroupUser = isGroupUser;
	}
	/**
	 * @return organizationID
	 */
	public String getOrganizationID() {
		return organizationID;
	}
	/**
	 * @param organizationID 要设置的 organizationID
	 */
	public void setOrganizationID(String organizationID) {
		this.organizationID = organizationID;
	}


	/**
	 * @return organizationName
	 */
	public String getOrganizationName() {
		return organizationName;
	}
	/**
	 * @param organizationName 要设置的 organizationName
	 */
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	/**
	 * @return participantType
	 */
	public String getParticipantType() {
		return participantType;
	}
	/**
	 * @param participantType 要设置的 participantType
	 */
	public void setParticipantType(String participantType) {
		this.participantType = participantType;
	}	
	/**
	 * @return pkgAuthor
	 */
	public String getPkgAuthor() {
		return pkgAuthor;
	}
	/**
	 * @param pkgAuthor 要设置的 pkgAuthor
	 */
	public void setPkgAuthor(String pkgAuthor) {
		this.pkgAuthor = pkgAuthor;
	}

	/**
	 * @return positionName
	 */
	public String getPositionName() {
		return positionName;
	}
	/**
	 * @param positionName 要设置的 positionName
	 */
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	/**
	 * Builds a multi-line dump through commons-lang ToStringBuilder. The group flag appears twice,
	 * under isGroupUser read from the field and under groupUser read through isGroupUser(), and
	 * the two always show the same value. passwd is not appended.
	 */
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
		.append("proccessDefName", this.proccessDefName)
		.append("participantName", this.participantName)
		.append("organizationID", this.organizationID)
		.append("isGroupUser", this.isGroupUser)
		.append("packageDefId", this.packageDefId)
		.append("userNameId", this.userNameId)
		.append("processDefinitionId", this.processDefinitionId)
		.append("positionName", this.positionName)
		.append("groupUser", this.isGroupUser())
		.append("organizationName", this.organizationName)
		.append("userRealName", this.userRealName)
		.append("participantId", this.participantId)
		.append("participantType", this.participantType)
		.append("packageDefName", this.packageDefName)
		.append("pkgAuthor", this.pkgAuthor)
		.toString();
	}	
}
