/*
 * Implements ICSSWorkflow in-process: each getter returns the singleton of the matching
 * implementation class from the service.imp package, with no remote lookup. CSSWorkflow uses this
 * class in local mode and for any unrecognised invoke type. Its own instance is created lazily
 * under double-checked locking, and it holds no other state.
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
import com.ixlaria.workflow.service.imp.AppMappingServiceImp;
import com.ixlaria.workflow.service.imp.CommonServiceImp;
import com.ixlaria.workflow.service.imp.ConsignServiceImp;
import com.ixlaria.workflow.service.imp.ManageServiceImp;
import com.ixlaria.workflow.service.imp.ProcessServiceImp;
import com.ixlaria.workflow.service.imp.RepositoryServiceImp;
import com.ixlaria.workflow.service.imp.TaskServiceImp;
import com.ixlaria.workflow.service.imp.UserGroupServiceImp;
import com.ixlaria.workflow.service.imp.UserMappingServiceImp;

/**
 * CSSWorkflowLocal
 * 说明：本地接口类
 */
public class CSSWorkflowLocal implements ICSSWorkflow {


    /**
     * CSSWorkflowLocal 单例实例
     */
    private static CSSWorkflowLocal instance;

    private CSSWorkflowLocal() {
        super();
    }

    /**
     * Returns the concrete class, whereas the EJB and web service variants return ICSSWorkflow;
     * through CSSWorkflow, callers still see it as ICSSWorkflow.
     */
    public static CSSWorkflowLocal getInstance() {
        if (null == instance) {
            synchronized (CSSWorkflowLocal.class) {
                if (null == instance) {
                    instance = new CSSWorkflowLocal();
                }
            }
        }
        return instance;
    }


    /**
     * None of these getters declares a checked exception, narrowing the interface's throws
     * Exception, which Java allows in an implementing method.
     */
    public IAppMappingService getAppMappingService() {
        return AppMappingServiceImp.getInstance();
    }

    public ICommonService getCommonService() {
        return CommonServiceImp.getInstance();

    }

    public IConsignService getConsignService() {
        return ConsignServiceImp.getInstance();
    }

    public IRepositoryService getRepositoryService() {
        return RepositoryServiceImp.getInstance();
    }

    public ITaskService getTaskService() {
        return TaskServiceImp.getInstance();
    }

    public IUserGroupService getUserGroupService() {
        return UserGroupServiceImp.getInstance();
    }

    public IUserMappingService getUserMappingService() {
        return UserMappingServiceImp.getInstance();
    }

    public IProcessService getProcessService() {
        return ProcessServiceImp.getInstance();
    }

    public IManageService getManageService() {
        return ManageServiceImp.getInstance();
    }


    public static void main(String[] s) throws Exception {

        ITaskService taskService = CSSWorkflowLocal.getInstance().getTaskService();
        taskService.getTasks("todo", "userId", "0");

    }
}
