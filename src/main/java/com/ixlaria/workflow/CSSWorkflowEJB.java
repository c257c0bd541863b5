/*
 * Implements ICSSWorkflow by passing every service getter to the matching accessor on the Looker
 * singleton, so each service object comes from Looker. The class itself holds no service state.
 * Its one instance is created lazily by double-checked locking and serves as the handle that
 * CSSWorkflow returns in EJB mode.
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
import com.ixlaria.workflow.service.ejb.Looker;

/**
 * CSWorkflowEJB
 * 说明：可插拔式的接口实现
 */
public class CSSWorkflowEJB implements ICSSWorkflow {


    /**
     * ICSSWorkflow 接口定义
     */
    private static ICSSWorkflow instance;

    /**
     * Private so that getInstance is the only place an instance is made.
     */
    private CSSWorkflowEJB() {
        super();
    }

    public static ICSSWorkflow getInstance() {
        if (null == instance) {
            // The lock is the ICSSWorkflow interface's class object rather than this class, so it
            // is shared with any other code that synchronizes on that same object.
            synchronized (ICSSWorkflow.class) {
                if (null == instance) {
                    instance = new CSSWorkflowEJB();
                }
            }
        }
        return instance;
    }


    /**
     * Each getter calls Looker.getInstance() afresh on every call and returns whatever the Looker
     * accessor gives; an exception from the lookup passes straight to the caller.
     */
    public IProcessService getProcessService() throws Exception {
        return Looker.getInstance().getProcessAdmin();
    }

    public IAppMappingService getAppMappingService() throws Exception {
        return Looker.getInstance().getAppMappingAdmin();
    }


    public ICommonService getCommonService() throws Exception {
        return Looker.getInstance().getCommonAdmin();

    }


    public IConsignService getConsignService() throws Exception {
        return Looker.getInstance().getConsignAdmin();
    }

    public IRepositoryService getRepositoryService() throws Exception {
        return Looker.getInstance().getRepositoryAdmin();
    }

    public ITaskService getTaskService() throws Exception {
        return Looker.getInstance().getTaskAdmin();
    }


    public IUserGroupService getUserGroupService() throws Exception {
        return Looker.getInstance().getUserGroupAdmin();
    }

    public IUserMappingService getUserMappingService() throws Exception {
        return Looker.getInstance().getUserMappingAdmin();
    }

    public IManageService getManageService() throws Exception {
        return Looker.getInstance().getManageAdmin();
    }
}
