/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.io.Serializable;

import com.css.workflow.api.client.wfservice.ApplicationMap;

/** An XPDL application of a package or process, and the tool agent and Java class it is mapped to. */
public class ApplicationMapImpl implements ApplicationMap,
        com.css.workflow.api.internal.appmappersistence.ApplicationMap, Serializable {

    private String packageId;

    private String processDefinitionId;

    private String processDefName;

    private String applicationDefinitionId;

    private String applicationDefinitionName;

    private String toolAgentClassName;

    private String applicationName;

    private Integer applicationMode;

    private String username;

    private String password;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getProcessDefinitionId() {
        return processDefinitionId;
    }

    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    public String getProcessDefName() {
        return processDefName;
    }

    public void setProcessDefName(String processDefName) {
        this.processDefName = processDefName;
    }

    public String getApplicationDefinitionId() {
        return applicationDefinitionId;
    }

    public void setApplicationDefinitionId(String applicationDefinitionId) {
        this.applicationDefinitionId = applicationDefinitionId;
    }

    public String getApplicationDefinitionName() {
        return applicationDefinitionName;
    }

    public void setApplicationDefinitionName(String applicationDefinitionName) {
        this.applicationDefinitionName = applicationDefinitionName;
    }

    public String getToolAgentClassName() {
        return toolAgentClassName;
    }

    public void setToolAgentClassName(String toolAgentClassName) {
        this.toolAgentClassName = toolAgentClassName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public Integer getApplicationMode() {
        return applicationMode;
    }

    public void setApplicationMode(Integer applicationMode) {
        this.applicationMode = applicationMode;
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
}
