/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.ApplicationMap;
import com.css.workflow.api.client.wfservice.ApplicationMappingAdministration;
import com.css.workflow.api.client.wfservice.ConnectFailed;
import java.util.List;

public class ApplicationMappingAdministrationImpl implements ApplicationMappingAdministration {

    public void connect(String username) throws BaseException, ConnectFailed {
        throw new UnsupportedOperationException();
    }

    public ApplicationMap createApplicationMap() throws BaseException {
        throw new UnsupportedOperationException();
    }

    public void addApplicationMapping(ApplicationMap map) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public void removeApplicationMapping(String packageId, String processDefinitionId, String applicationDefinitionId) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public ApplicationMap[] getApplicationMappings() throws BaseException {
        throw new UnsupportedOperationException();
    }

    public List getApplicationMapings(String packageId, String processDefinitionId) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public ApplicationMap getApplicationMapping(String packageId, String processDefinitionId, String applicationDefinitionId) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public String[] getDefinedToolAgents() throws BaseException {
        throw new UnsupportedOperationException();
    }

    public ApplicationMap[] getAllApplications() throws BaseException {
        throw new UnsupportedOperationException();
    }

    public ApplicationMap[] getAllApplications(String packageId) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public ApplicationMap[] getAllApplications(String packageId, String processDefinitionId) throws BaseException {
        throw new UnsupportedOperationException();
    }
}
