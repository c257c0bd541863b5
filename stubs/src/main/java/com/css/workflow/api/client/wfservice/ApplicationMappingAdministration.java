/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

import java.util.List;

import com.css.workflow.api.client.wfbase.BaseException;

public interface ApplicationMappingAdministration {

    void connect(String username) throws BaseException, ConnectFailed;

    ApplicationMap createApplicationMap() throws BaseException;

    void addApplicationMapping(ApplicationMap map) throws BaseException;

    void removeApplicationMapping(String packageId, String processDefinitionId, String applicationDefinitionId) throws BaseException;

    ApplicationMap[] getApplicationMappings() throws BaseException;

    List getApplicationMapings(String packageId, String processDefinitionId) throws BaseException;

    ApplicationMap getApplicationMapping(String packageId, String processDefinitionId, String applicationDefinitionId) throws BaseException;

    String[] getDefinedToolAgents() throws BaseException;

    ApplicationMap[] getAllApplications() throws BaseException;

    ApplicationMap[] getAllApplications(String packageId) throws BaseException;

    ApplicationMap[] getAllApplications(String packageId, String processDefinitionId) throws BaseException;
}
