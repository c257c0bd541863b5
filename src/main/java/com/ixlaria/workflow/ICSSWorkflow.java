/*
 * Defines the client-facing entry to the workflow services, with one getter per service area, each
 * allowed to throw any Exception. The three implementations in this package fill the same getters:
 * through Looker, through local singletons, or through web service classes. CSSWorkflow picks one
 * of them by configuration, so callers code against this interface alone.
 */
package com.ixlaria.workflow;

import com.ixlaria.workflow.service.api.IAppMappingService;
import com.ixlaria.workflow.service.api.ICommonService;
import com.ixlaria.workflow.service.api.IConsignService;
import com.ixlaria.workflow.service.api.IManageService;
import com.ixlaria.workflow.service.api.IProcessService;
import com.ixlaria.workflow.service.api.IRepositoryService;
import com.ixlaria.workflow.service.api.ITaskService;
import com.ixlaria.workflow.service.api.IUserGroupService;
import com.ixlaria.workflow.service.api.IUserMappingService;

/**
 * ICSSWorkflow
 * 说明：工作流对外接口(请使用此接口)
 */

public interface ICSSWorkflow {

    /**
     * Implementations may narrow or drop this throws clause, but a caller holding the interface
     * type must still handle Exception.
     */
    public IAppMappingService getAppMappingService() throws Exception;

    public ICommonService getCommonService() throws Exception;

    public IConsignService getConsignService() throws Exception;

    public IRepositoryService getRepositoryService() throws Exception;

    public ITaskService getTaskService() throws Exception;

    public IUserGroupService getUserGroupService() throws Exception;

    public IUserMappingService getUserMappingService() throws Exception;

    public IProcessService getProcessService() throws Exception;

    public IManageService getManageService() throws Exception;


}
