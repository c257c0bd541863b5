/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.internal.appmappersistence;

public interface ApplicationMap {

    String getPackageId();

    String getProcessDefinitionId();

    String getApplicationDefinitionId();

    String getToolAgentClassName();

    String getApplicationName();

    Integer getApplicationMode();

    String getUsername();

    String getPassword();
}
