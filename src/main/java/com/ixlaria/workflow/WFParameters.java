/*
 * Holds the constants shared across the workflow client: configuration property keys, the three
 * invoke-type values that CSSWorkflow compares against client.invoke.type, task list type names,
 * event type codes and JNDI names. The class has no state or behaviour beyond these public static
 * finals.
 */
package com.ixlaria.workflow;

/**
 * WFParameters
 * 说明：工作流基本参数定义
 */
public class WFParameters {


    //工作流引擎模块关联文件存储路径TYPE(在conf/workflow.conf的指向路径静态值)
    public static final String CSSWORKFLOW_CORE_DOMAIN_FOLDER_NAME = "CSSWorkflow.core.domain.folder.name";
    //工作流引擎域 /conf/config.properties 文件存放路径
    public static final String CSSWORKFLOW_CORE_CORE_FOLDER_NAME = "CSSWorkflow.core.core.folder.name";
    //配置CSSWorkflow配置文件的名称
    public static final String CSSWORKFLOW_CONFIG_FILE_NAME = "CSSWorkflow.config.file.name";
    /**
     * Only the key string is defined here; the folder value itself comes from whatever properties
     * are looked up with it.
     */
    public static final String CSSWORKFLOW_CONFIG_FILE_FOLDER_NAME = "CSSWorkflow.config.file.folder.name";

    /**
     * 引擎外库工作流不取值URL(需配置上下文路径）
     */
    public static final String WF_REPOSITORY_URL = "/repository/external/";
    /**
     * 在conf/workflow.ini 配置已关闭流程清除功能
     */
    public static final String REMOVE_CLOSED_PROCESSES = "remove_closed_processes";


    /**
     * ********************************************系统模式配置值定义 begin************************************************
     */
    /**
     * 客户端调用(Target Client)
     * 调用类型("ejb","webservice","local")
     */
    public final static String CLIENT_INVOKE_TYPE_NAME = "client.invoke.type";
    /*EJB*/
    public final static String INVOKE_EJB = "ejb";
    /*WEBSERVICE*/
    public final static String INVOKE_WEBSERVICE = "webservice";
    /*LOCAL*/
    public final static String INVOKE_LOCAL = "local";
    /**
     * ********************************************系统模式配置值定义 end************************************************
     */


    /**************************************IxlaRia JNDJ**********************************************/

    public final static String JNDIFACTORY = "wfds.jndi.factory";

    /**
     * Property key for the JNDI provider URL, used together with the JNDIFACTORY key above.
     */
    public final static String JNDIPROVIDERURL = "wfds.jndi.provider.url";


    /***************************************************************************************************/

    /**
     * 系统数据源配置(conf/workflow.ini)
     */
    public final static String DATASOURNAMEHANDLE = "DatabaseManager.DB.cswfdb.Connection.DataSourceName";


    //工作流文本文件数据的解析处理存储过程
    public static final String PROCEDURE_WFDATASREMOVER = "PROCEDURE_WFDATASREMOVER";

    /**
     * 待办任务
     */
    public static final String TASKS_DAIBAN = "todo";
    /**
     * 在办任务
     */
    public static final String TASKS_ZAIBAN = "doing";
    /**
     * 已办任务
     */
    public static final String TASKS_YIBAN = "finished";

    /**
     * 待办在办任务
     */
    public static final String TASKS_DAIBAN_ZAIBAI = "todoanddoing";

    /**
     * 任务事件类型分流
     * Start
     */
    public static final long EVENTTYPE_ASSIGN = 1000001L;

    /**
     * The four event codes are consecutive longs starting at 1000001L, so code that branches on
     * event type must compare against these exact values.
     */
    public static final long EVENTTYPE_SENDBACK = 1000002L;

    public static final long EVENTTYPE_DRAWBACK = 1000003L;

    public static final long EVENTTYPE_SENDCOPY = 1000004L;
    /**
     * End
     */


    public final static String PROCESSADMINEJG_JNDI_NAME = "processadmin/ProcessAdminEJB";

    /**
     * JNDI names for the service admin beans, nine in all counting the process one above, which is
     * one for each getter in ICSSWorkflow.
     */
    public final static String AppMapingADMINEJG_JNDI_NAME = "appmap/AppMappingAdminEJB";


    public final static String COMMONADMINEJG_JNDI_NAME = "common/CommonAdminEJB";


    public final static String CONSIGNADMINEJG_JNDI_NAME = "consign/ConsignAdminEJB";

    public final static String REPOSITORYADMINEJG_JNDI_NAME = "repository/RepositoryAdminEJB";


    public final static String TASkADMINEJG_JNDI_NAME = "taskadmin/TaskAdminEJB";


    public final static String USERGROUPADMINEJG_JNDI_NAME = "usergroupadmin/UserGroupAdminEJB";


    public final static String USERMAPPINGADMINEJG_JNDI_NAME = "usermap/UserMappingAdminEJB";


    public final static String MANAGEADMINEJG_JNDI_NAME = "manage/ManageAdminEJB";

}
