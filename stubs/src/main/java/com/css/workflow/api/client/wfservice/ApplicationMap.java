/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

public interface ApplicationMap {

    String getPackageId();

    void setPackageId(String packageId);

    String getProcessDefinitionId();

    void setProcessDefinitionId(String processDefinitionId);

    String getApplicationDefinitionId();

    void setApplicationDefinitionId(String applicationDefinitionId);

    String getToolAgentClassName();

    void setToolAgentClassName(String toolAgentClassName);

    String getApplicationName();

    void setApplicationName(String applicationName);

    Integer getApplicationMode();

    void setApplicationMode(Integer applicationMode);

    String getUsername();

    void setUsername(String username);

    String getPassword();

    void setPassword(String password);

    void setProcessDefName(String processDefName);

    void setApplicationDefinitionName(String applicationDefinitionName);
}
