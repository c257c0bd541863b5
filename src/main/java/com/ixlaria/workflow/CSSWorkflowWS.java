/*
 * Implements ICSSWorkflow by handing out the web-service-backed service classes from the
 * webservices.services.imp package. Each of the nine service references is cached in its own
 * static field on first request and returned unchanged afterwards, so every caller shares one
 * object per service. The getters are synchronized on the single CSSWorkflowWS object. That object
 * is itself created lazily by double-checked locking, so concurrent first calls fetch each service
 * once.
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
import com.ixlaria.workflow.webservices.services.imp.AppMappingImpWS;
import com.ixlaria.workflow.webservices.services.imp.CommonImpWS;
import com.ixlaria.workflow.webservices.services.imp.ConsignImpWS;
import com.ixlaria.workflow.webservices.services.imp.ManageImpWS;
import com.ixlaria.workflow.webservices.services.imp.ProcessImpWS;
import com.ixlaria.workflow.webservices.services.imp.RepositoryImpWS;
import com.ixlaria.workflow.webservices.services.imp.TaskImpWS;
import com.ixlaria.workflow.webservices.services.imp.UserGroupImpWS;
import com.ixlaria.workflow.webservices.services.imp.UserMappingImpWS;

/**
 * CSSWorkflowWS
 * 说明：可插拔式的接口实现
 */
public class CSSWorkflowWS implements ICSSWorkflow {


    /**
     * The service fields below start as null and are each filled only by their matching getter;
     * being static, they last as long as the class is loaded.
     */
    private static ICSSWorkflow instance;
    private static ICommonService common;
    private static IRepositoryService repository;
    private static IProcessService process;
    private static ITaskService task;
    private static IConsignService consign;
    private static IUserMappingService userMapping;
    private static IAppMappingService appMapping;
    private static IUserGroupService userGroup;
    private static IManageService manage;

    private CSSWorkflowWS() {
        super();
    }

    public static ICSSWorkflow getInstance() {
        if (null == instance) {
            synchronized (CSSWorkflowWS.class) {
                if (null == instance) {
                    instance = new CSSWorkflowWS();
                }
            }
        }
        return instance;
    }


    /**
     * Inside this method's lock the null check and the assignment happen together. The first call
     * fetches CommonImpWS.getInstance() and stores it; each later call returns the stored
     * reference without calling it again.
     */
    public synchronized ICommonService getCommonService() {
        if (common == null) {
            common = CommonImpWS.getInstance();
        }
        return common;
    }


    public synchronized IRepositoryService getRepositoryService() {
        if (repository == null) {
            repository = RepositoryImpWS.getInstance();
        }
        return repository;
    }


    public synchronized IProcessService getProcessService() {
        if (process == null) {
            process = ProcessImpWS.getInstance();
        }
        return process;
    }


    public synchronized ITaskService getTaskService() {
        if (task == null) {
            task = TaskImpWS.getInstance();
        }
        return task;
    }


    public synchronized IConsignService getConsignService() {
        if (consign == null) {
            consign = ConsignImpWS.getInstance();
        }
        return consign;
    }

    /**
     * Same caching pattern as the getters above: one fetch, then the stored reference. Like the
     * rest, it declares no checked exception even though the interface allows one.
     */
    public synchronized IUserMappingService getUserMappingService() {
        if (userMapping == null) {
            userMapping = UserMappingImpWS.getInstance();
        }
        return userMapping;
    }


    public synchronized IAppMappingService getAppMappingService() {
        if (appMapping == null) {
            appMapping = AppMappingImpWS.getInstance();
        }
        return appMapping;
    }


    public synchronized IUserGroupService getUserGroupService() {
        if (userGroup == null) {
            userGroup = UserGroupImpWS.getInstance();
        }
        return userGroup;
    }


    public synchronized IManageService getManageService() {
        if (manage == null) {
            manage = ManageImpWS.getInstance();
        }
        return manage;
    }
}
