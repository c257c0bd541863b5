/*
 * Holds one workflow application record as nine string fields, with getters and setters and no
 * other logic. Callers fill it either through the nine-argument constructor or field by field
 * through the setters. The constructor copies each argument into the field of the same name. The
 * no-argument constructor leaves every field null. Its toString gives a multi-line dump of eight
 * fields and leaves the password out.
 */
package com.ixlaria.workflow.entity;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 工作流应用程序管理类
 */
public class Application extends BaseEntity{
	private String applicationDefinitionId;//应用程序定义号
	private String packageId;//工作流包ID号
	private String processDefinitionId;//工作流定义号
	/**
	 * Set through setToolAgentClassName, whose parameter is named toolAgentName. The value is kept
	 * as given, with no check that such a class exists.
	 */
	private String toolAgentClassName;//应用程序施行类名
	private String username;//用户名
	/**
	 * Held as given by the setter and the constructor, and toString does not include it.
	 */
	private String password;//密码
	private String applicationDefName;//应用程序名称
	private String applicationWholeName;//应用程序全称
	private String applicationMode;//规则描述

	/** default constructor */
	public Application() {
	}

	public String getApplicationDefinitionId() {
		return this.applicationDefinitionId;
	}

	public String getApplicationMode() {
		return this.applicationMode;
	}

	public String getPassword() {
		return this.password;
	}

	public String getProcessDefinitionId() {
		return this.processDefinitionId;
	}

	public String getToolAgentClassName() {
		return this.toolAgentClassName;
	}

	public String getUsername() {
		return this.username;
	}

	public String getPackageId() {
		return this.packageId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setToolAgentClassName(String toolAgentName) {
		this.toolAgentClassName = toolAgentName;
	}

	public String getApplicationDefName() {
		return applicationDefName;
	}

	public void setApplicationDefName(String applicationDefName) {
		this.applicationDefName = applicationDefName;
	}

	public String getApplicationWholeName() {
		return applicationWholeName;
	}

	public void setApplicationWholeName(String applicationWholeName) {
		this.applicationWholeName = applicationWholeName;
	}

	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setApplicationMode(String applicationMode) {
		this.applicationMode = applicationMode;
	}

	public void setApplicationDefinitionId(String applicationDefinitionId) {
		this.applicationDefinitionId = applicationDefinitionId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	/** full constructor */
	public Application(String applicationDefinitionId, String packageId,
			String processDefinitionId, String toolAgentClassName,
			String username, String password, String applicationDefName,
			String applicationWholeName, String applicationMode) {
		// Arguments are taken by position, so two adjacent String parameters swapped at a call
		// site still compile and land in the wrong fields.
		this.applicationDefinitionId = applicationDefinitionId;
		this.packageId = packageId;
		this.processDefinitionId = processDefinitionId;
		this.toolAgentClassName = toolAgentClassName;
		this.username = username;
		this.password = password;
		this.applicationDefName = applicationDefName;
		this.applicationWholeName = applicationWholeName;
		this.applicationMode = applicationMode;
	}
	/**
	 * @see com.ixlaria.workflow.entity.BaseEntity#toString()
	 */
	public String toString() {
		// Builds the dump with ToStringBuilder in MULTI_LINE_STYLE, one name=value line per
		// appended field, in the order listed here; a null field prints as the builder's null
		// text. A field added to the class appears in the output only if it is also appended here.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("applicationMode", applicationMode).append(
						"toolAgentClassName", toolAgentClassName).append(
						"packageId", packageId).append("applicationDefinitionId",
						applicationDefinitionId).append("applicationDefName",
						applicationDefName).append("username", username)
				.append("applicationWholeName",
						applicationWholeName).append("processDefinitionId",
						processDefinitionId).toString();
	}
}
