/*
 * Serves the admin pages that map workflow participants to users and application definitions to
 * tool agents. Each public handler reads request parameters and the current user id through
 * CommonUtil. It then calls MappingBO or a service from the CSSWorkflow singleton and returns a
 * ModelAndView naming a JSP. Except for initAddAppMapping, each handler catches back-end failures,
 * logs the message and returns CommonUtil.processError with a back URL to a mapping.do page.
 * Several handlers that change data end by calling the matching list handler, so the reply is the
 * refreshed list. The "manage" handlers keep their data in the HTTP session: the init handlers
 * clear it and store the opened-package list, and later handlers add their results to it.
 */
package com.ixlaria.workflow.admin.controller;

import com.css.workflow.api.client.wfservice.ApplicationMap;
import com.css.workflow.api.client.wfservice.ParticipantMap;
import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.MappingBO;
import com.ixlaria.workflow.utilities.WEBLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

/** 
 * Class Information: Mapping Controller Class  
 * 
 * (Description:
 * This class provides the user & participant mapping functions and the application mapping functions. )
 *
 */
public class MappingController
{
    /**
     * Built in the constructor and reused by the participant, user-mapping and search handlers;
     * the application-mapping handlers create their own local MappingBO on each call instead.
     */
    private MappingBO mappingBO = null;
    private WEBLogger logger = new WEBLogger();
    
    public MappingController()
    {
        // Runs once per controller instance, so every handler that uses the field shares this one
        // MappingBO.
        this.mappingBO = new MappingBO();
    }


    /**
     * 显示用户和参与者视图映射列表
     * @param request
     * @param response
     * @return
     */
    public ModelAndView showUserAndParticipantView(HttpServletRequest request, HttpServletResponse response) throws WorkflowException
    {
        logger.info("Begin execute userAndParticipantView...");
        // Id of the logged-in user, taken from the request by CommonUtil and passed to the BO
        // lookup below.
        String userId = CommonUtil.getCurrentUserId(request);
        // Stays null only when the lookup throws, and that path returns early, so the model always
        // holds the lookup result.
        ParticipantMap[] pmaps = null;

        //获得用户参与者映射列表
        try
        {
            pmaps = mappingBO.getAllParticipantMappings(userId);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "取回所有已建立的用户参与者映射列表失败";
            String backurl = "mapping.do?method=showUserAndParticipantView";
            // The back URL points at this same handler, so the user's way back from the error page
            // retries the list load.
            return CommonUtil.processError(errMsg, backurl);
        }

        Map wfMap = new HashMap();
        // The JSP reads the array through the "model" object under the key "pmaps"; renaming
        // either key breaks the page.
        wfMap.put("pmaps",pmaps);
        return new ModelAndView("jsp/mapping/usermappinglist.jsp", "model", wfMap);
    }

    /**
     * 获得所有用户名和参与者
     * @param request
     * @param response
     * @return
     */
    public ModelAndView getUserAndParticipant(HttpServletRequest request, HttpServletResponse response) throws WorkflowException
    {
        logger.info("Begin execute getUserAndParticipant...");
        String userId = CommonUtil.getCurrentUserId(request);
        Map wfMap = new HashMap();
        List participants = null;
        String[] userIds = null;


        // Both lookups share one try, so if either fails the other's result is dropped and only
        // the error page is shown.
        try
        {
            participants = mappingBO.getAllParticipants(userId);
            userIds = mappingBO.getAllUsers(userId);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "取回所有用户和参与者功能失败";
            String backurl = "mapping.do?method=showUserAndParticipantView";
            return CommonUtil.processError(errMsg, backurl);
        }

        // Participants and user ids go into one model so that usermapping.jsp can build both
        // selection lists for the create form.
        wfMap.put("participants", participants);
        wfMap.put("userIds", userIds);
        return new ModelAndView("jsp/mapping/usermapping.jsp", "model", wfMap);
    }

    /**
     * 创建一个"用户参与者"映射
     * @param request
     * @param response
     * @return
     */
    public ModelAndView doUserMapParticipant(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        logger.info("Begin execute doUserMapParticipant...");
        // The user comes from one "selectUser" value, while "selectparticipant" may repeat;
        // getParameterValues returns null when nothing is selected, and that null is passed to add
        // unchanged.
        String selectUser = request.getParameter("selectUser");
        String[] participantIds = request.getParameterValues("selectparticipant");

        try
        {
            mappingBO.add(selectUser, participantIds);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "创建用户参与者映射失败";
            // On failure the back URL returns to the create form (getUserAndParticipant) rather
            // than to the list.
            String backurl = "mapping.do?method=getUserAndParticipant";
            return CommonUtil.processError(errMsg, backurl);
        }

        // Reuses the list handler with the same request, so the reply is the refreshed list. If
        // that reload fails, its error page is returned even though the add succeeded.
        return showUserAndParticipantView(request, response);
    }

    /**
     * 删除用户参与者映射并刷新映射列表显示页面
     * @param request
     * @param response
     * @return
     */
    public ModelAndView deleteAllSelectedUserMapParticipant(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        logger.info("Begin execute deleteAllSelectedUserMapParticipant......");
        String userId = CommonUtil.getCurrentUserId(request);
        // Ids come from the "selectParIded" checkboxes and are null when none is checked.
        String[] participantIds = request.getParameterValues("selectParIded");

        try
        {
            // The argument order here is ids then user, the reverse of add(user, ids) above.
            mappingBO.delete(participantIds, userId);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "删除用户参与者映射失败";
            String backurl = "mapping.do?method=showUserAndParticipantView";
            return CommonUtil.processError(errMsg, backurl);
        }

        return showUserAndParticipantView(request, response);
    }


    /**
     * 获得应用映射主页面
     * @param request
     * @param response
     * @return
     */
    public ModelAndView appMapingView(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        logger.info("Begin execute appMapingView......");
        String userId = CommonUtil.getCurrentUserId(request);
        // A fresh BO per call, unlike the shared field used by the participant handlers.
        MappingBO wfMappingBO = new MappingBO();
        List aps = new ArrayList();

        //显示用户所有的应用映射列表
        try
        {
            // The empty list set above is replaced by the BO result; on failure the method returns
            // before the list is used.
            aps = wfMappingBO.getAllAppMaping(userId);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "显示已建立的应用映射失败";
            String backurl = "mapping.do?method=appMapingView";
            return CommonUtil.processError(errMsg, backurl);
        }

        Map appMap = new HashMap();
        appMap.put("appmaps",aps);

        return new ModelAndView("jsp/mapping/appMappingMain.jsp", "model", appMap);
    }


    /**
     * 获得创建一个"应用映射"的相关信息
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ModelAndView creatAppMapingView(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        logger.info("Begin execute creatAppMapingView...");
        String userId = CommonUtil.getCurrentUserId(request);
        MappingBO wfMappingBO = new MappingBO();
        Map appDos = new HashMap();

        try
        {
            // The returned map becomes the JSP model as it is, so the keys the page reads are
            // whatever the BO puts into it.
            appDos = wfMappingBO.getAllApplicationsAndToolAgent(userId);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "显示加载的包中所有定义的应用和可用的应用代理失败";
            String backurl = "mapping.do?method=appMapingView";
            return CommonUtil.processError(errMsg, backurl);
        }
        return new ModelAndView("jsp/mapping/createApplicationMapping.jsp", "model", appDos);
    }
    
    /**
     * 创建一个应用映射并刷新应用映射列表显示页
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ModelAndView createApplicationMapping(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        logger.info("Begin execute createApplicationMapping...");
        // The parameter names must match the form fields exactly as spelled, including
        // "applicationName2" and "applicaitonMode".
        String applicationDefinationId = request.getParameter("applicationDefinitionId");
        String toolAgentClassName = request.getParameter("toolAgentClassName");
        String applicationDefName = request.getParameter("applicationName2");
        String applicationUserName = request.getParameter("appusername");
        String applicationPassword = request.getParameter("apppassword");
        String applicationMode = request.getParameter("applicaitonMode");
        String userId = CommonUtil.getCurrentUserId(request);
        MappingBO wfMappingBO = new MappingBO();

        try
        {
            // The current user goes first, followed by the definition id, agent class, name,
            // credentials and mode in this order.
            wfMappingBO.createApplicationMapping(userId,applicationDefinationId,toolAgentClassName,applicationDefName,
                                                 applicationUserName,applicationPassword,applicationMode);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "创建一个新的应用映射失败";
            // A failed create sends the user back to the create view, not to the list.
            String backurl = "mapping.do?method=creatAppMapingView";
            return CommonUtil.processError(errMsg, backurl);
        }

        // On success the list handler rebuilds the page, so the new mapping shows at once.
        return appMapingView(request, response);
    }

    /**
     * 删除应用映射并刷新应用映射列表显示页
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ModelAndView deleteApplicationMap(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        logger.info("Begin execute deleteApplicationMap...");

        String applicationDefinitionId = request.getParameter("applicationDefinitionId");
        String userId = CommonUtil.getCurrentUserId(request);
        MappingBO wfMappingBO = new MappingBO();

        try
        {
            // Only one definition id is removed per request; compare deleteAppMapping below, which
            // takes several.
            wfMappingBO.deleteApplicationMap(userId, applicationDefinitionId);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "删除应用映射失败";
            String backurl = "mapping.do?method=appMapingView";
            return CommonUtil.processError(errMsg, backurl);
        }

        return appMapingView(request, response);
    }


    /**
     * 初始化用户映射功能
     * @param request
     * @param response
     * @return
     * @throws WorkflowException
     */
    public ModelAndView initManageUserMapping(HttpServletRequest request, HttpServletResponse response) throws WorkflowException
    {
        HttpSession session = request.getSession();
        // The clear must come before the store at the end of the method, or the new package list
        // would be wiped together with the old search and selection data.
        CommonUtil.removeAllAttribute(session);
        String userId = CommonUtil.getCurrentUserId(request);
        List pkgList = new ArrayList();
        try
        {
            // Opened packages come from the repository service of the CSSWorkflow singleton, not
            // from MappingBO.
            pkgList = CSSWorkflow.getInstance().getRepositoryService().getOpenedPkg(userId);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "初始化用户映射失败";
            String backurl = "mapping.do?method=initManageUserMapping";
            return CommonUtil.processError(errMsg, backurl);
        }
        // The manage JSP reads this list from the session, since no model object is passed to the
        // view.
        session.setAttribute(Constants.WF_USERMAPPING_OPENED_PACKAGE_LIST, pkgList);
        return new ModelAndView("jsp/mapping/manageUserMapping.jsp");
    }

    /**
     * 修改用户映射
     * @param request
     * @param response
     * @return
     * @throws WorkflowException
     */
    public ModelAndView updateUserMapping(HttpServletRequest request, HttpServletResponse response) throws WorkflowException
    {
        HttpSession session = request.getSession();
        // The user being edited comes from the "userId" parameter, not from the login. The
        // logged-in id (currentUserId) is passed only to the delete step.
        String userId = request.getParameter("userId");
        String currentUserId = CommonUtil.getCurrentUserId(request);
        String[] parts = request.getParameterValues("selectpart");
        String[] oldParts = request.getParameterValues("selectpartHidden");
        List selectPartsList = new ArrayList();
        try
        {
            // Old mappings are deleted first and the new selection is added after, which replaces
            // the user's whole selection. Each step is skipped when its array is null or empty.
            // Example: hidden {A,B} and selected {B,C} give delete A,B then add B,C, leaving B and
            // C.
            if(oldParts !=null && oldParts.length !=0)
                mappingBO.deleteUserMapping(userId, currentUserId, oldParts);
            if(parts!=null && parts.length != 0)
                mappingBO.addUserMapping(userId, parts);
            // The list is read back after the changes, so the page shows the stored state rather
            // than the submitted one.
            selectPartsList = CSSWorkflow.getInstance().getUserMappingService().getAlltMappingsByUserId(userId);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "修改用户映射失败";
            String backurl = "mapping.do?method=initManageUserMapping";
            return CommonUtil.processError(errMsg, backurl);
        }
        // This is shown on the same JSP as initManageUserMapping, which still finds the package
        // list stored earlier in the session.
        session.setAttribute(Constants.WF_USERMAPPING_SELECT_PARTICIPANT_LSIT, selectPartsList);
        return new ModelAndView("jsp/mapping/manageUserMapping.jsp");
    }


    /**
     * 初始化应用映射
     * @param request
     * @param response
     * @return
     * @throws WorkflowException
     */
    public ModelAndView initManageAppMapping(HttpServletRequest request, HttpServletResponse response) throws WorkflowException
    {
        HttpSession session = request.getSession();
        CommonUtil.removeAllAttribute(session);
        String userId = CommonUtil.getCurrentUserId(request);
        List pkgList = new ArrayList();
        try
        {
            // The list is stored under the same WF_USERMAPPING_OPENED_PACKAGE_LIST key as the
            // user-mapping page, so both manage pages read one key.
            pkgList = CSSWorkflow.getInstance().getRepositoryService().getOpenedPkg(userId);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "初始化应用映射失败";
            String backurl = "mapping.do?method=initManageAppMapping";
            return CommonUtil.processError(errMsg, backurl);
        }
        session.setAttribute(Constants.WF_USERMAPPING_OPENED_PACKAGE_LIST, pkgList);
        return new ModelAndView("jsp/mapping/manageAppMapping.jsp");
    }

    /**
     * 搜索应用映射
     * @param request
     * @param response
     * @return
     * @throws WorkflowException
     */
    public ModelAndView searchAppMapping(HttpServletRequest request, HttpServletResponse response) throws WorkflowException
    {
        HttpSession session = request.getSession();
        String userId = CommonUtil.getCurrentUserId(request);
        // The form fields are named pkgName and processName, but their values are passed to the
        // search as package and process ids.
        String pkgId = request.getParameter("pkgName");
        String processId = request.getParameter("processName");
        List appMappingList = new ArrayList();
        try
        {
            appMappingList = mappingBO.searchAppMapping(userId, pkgId, processId);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "查询应用映射失败";
            String backurl = "mapping.do?method=initManageAppMapping";
            return CommonUtil.processError(errMsg, backurl);

        }
        // The results go into the session, so they remain until an init handler clears it again.
        session.setAttribute(Constants.WF_APPMAPPING_DATA_LIST, appMappingList);
        return new ModelAndView("jsp/mapping/manageAppMapping.jsp");
    }


    /**
     * 初始化查询要建立映射的应用程序列表
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ModelAndView initAddAppMapping(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession();
        String userId = CommonUtil.getCurrentUserId(request);
        // This handler has no try: any failure from the service propagates out of the method as
        // the declared Exception.
        List allAppmapList = getApplicationMappings(userId);

        session.setAttribute(Constants.WF_ALL_APPMAPPING_DATA_LIST, allAppmapList);
        return new ModelAndView("jsp/mapping/addAppMapping.jsp");
    }

    /**
     * 得到所有应用程序映射
     * @param userId
     * @return
     * @throws Exception
     */
    private List getApplicationMappings(String userId) throws Exception
    {
        List appmapList = new ArrayList();
        // The loop reads appmaps.length with no null check, so the service is expected to return
        // an array; an empty array gives an empty list.
        ApplicationMap[] appmaps = CSSWorkflow.getInstance().getAppMappingService().getApplicationMappings(userId);

        for(int i=0; i<appmaps.length;i++)
        {
            ApplicationMap appmap = appmaps[i];
            appmapList.add(appmap);
        }
        return appmapList;
    }

    /**
     * 创建一个应用映射
     * @param request
     * @param response
     * @return
     * @throws WorkflowException
     */
    public ModelAndView createAppMapping(HttpServletRequest request, HttpServletResponse response) throws WorkflowException
    {
        logger.info("Begin execute createAppMapping...");
        String appId = request.getParameter("appId");
        // The name passed to the BO is the same string as appId; no separate name field is read.
        String appName = appId;
        String toolAgentClassName = request.getParameter("toolAgentClassName");
        String userName = request.getParameter("appusername");
        String password = request.getParameter("apppassword");
        // Both toolAgentClassName and agentClass are read and passed to createAppMapping as
        // separate arguments.
        String agentClass = request.getParameter("agentClass");
        String appMode = request.getParameter("applicaitonMode");
        String userId = CommonUtil.getCurrentUserId(request);
        MappingBO wfMappingBO = new MappingBO();

        try
        {
            wfMappingBO.createAppMapping(userId, appId, toolAgentClassName, appName, userName, password, agentClass, appMode);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "创建一个新的应用映射失败";
            String backurl = "mapping.do?method=initAddAppMapping";
            return CommonUtil.processError(errMsg, backurl);
        }
        // The view name is the initAddAppMapping request path rather than a JSP, so the next page
        // depends on how that name is resolved.
        return new ModelAndView("/mapping.do?method=initAddAppMapping");
    }


    /**
     * 删除应用映射
     * @param request
     * @param response
     * @return
     * @throws WorkflowException
     */
    public ModelAndView deleteAppMapping(HttpServletRequest request, HttpServletResponse response) throws WorkflowException
    {
        logger.info("Begin execute deleteAppMap...");
        // Ids come from the repeated "chname" checkboxes, and all of them are deleted in one BO
        // call.
        String[] appIds = request.getParameterValues("chname");
        String userId = CommonUtil.getCurrentUserId(request);
        MappingBO wfMappingBO = new MappingBO();
        // Declared before the try so that the error and success paths share the same return
        // target.
        String backurl = "mapping.do?method=initManageAppMapping";

        try
        {
            wfMappingBO.deleteAppMapping(userId, appIds);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage());
            String errMsg = "删除应用映射失败";
            return CommonUtil.processError(errMsg, backurl);
        }

        String msg = "删除应用映射成功";
        // On success, CommonUtil.toOver gets a message and the back URL instead of a re-rendered
        // list.
        return CommonUtil.toOver(msg, backurl);
    }
}
