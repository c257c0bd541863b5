/*
 * Serves the administration screens for organisational groups and users. Each public method reads
 * request parameters and often the current user id, calls one UserGroupBO operation, and returns a
 * ModelAndView. Results are passed as the "model" object or as request or session attributes, with
 * a JSP named to render them. Most changing methods return a view named after the initManageGroup
 * or initManageUser request path. Each business-layer failure is logged and turned into the result
 * of CommonUtil.processError with a message and a back URL, not rethrown. getOneUserFinishedTasks
 * stores the chosen user in the session, and drawBackCompleteTask reads it back to build its
 * return link.
 */
package com.ixlaria.workflow.admin.controller;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.UserGroupBO;
import com.ixlaria.workflow.admin.bo.model.GroupDTO;
import com.ixlaria.workflow.admin.bo.model.UserDTO;
import com.ixlaria.workflow.utilities.WEBLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

public class UserGroupController {

	/**
	 * One business object per controller instance, created here and used by every handler method,
	 * so all requests handled by this controller share it.
	 */
	private UserGroupBO userGroupBo = new UserGroupBO();

	private WEBLogger logger = new WEBLogger();

	/**
	 * Lists groups for the logged-in user: the id taken from the request is passed to the BO, and
	 * the result goes under key "groups" in the map rendered by grouplist.jsp.
	 */
	public ModelAndView getAllGroups(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute getAllGroups......");

		//取得当前登录用户
		String username = CommonUtil.getCurrentUserId(request);

		// Starts as an empty list, but any BO exception returns early, so the model only ever
		// holds what the BO returned.
		List groups = new ArrayList();

		try {

			groups = userGroupBo.getAllGroups(username);

		} catch (Exception e) {

			logger.error(e.getMessage());

			String errMsg = "获取组织机构失败";
			String backurl = "jsp/userGroup/grouplist.jsp";
			return CommonUtil.processError(errMsg, backurl);

		}

		Map wfMap = new HashMap();
		wfMap.put("groups", groups);

		return new ModelAndView("jsp/userGroup/grouplist.jsp", "model", wfMap);

	}

	/**
	 * Prepares the add-group form; the names returned by the BO are exposed to addgroup.jsp under
	 * key "groupnames".
	 */
	public ModelAndView addGroupView(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute addGroupView......");

		String username = CommonUtil.getCurrentUserId(request);

		String[] groups = null;

		try {

			groups = userGroupBo.getGroupNames(username);

		} catch (Exception e) {

			logger.error(e.getMessage());

			String errMsg = "初始化添加组织机构失败";
			String backurl = "jsp/userGroup/grouplist.jsp";

			return CommonUtil.processError(errMsg, backurl);
		}

		Map wfMap = new HashMap();
		wfMap.put("groupnames", groups);

		return new ModelAndView("jsp/userGroup/addgroup.jsp", "model", wfMap);

	}

	/**
	 * Creates a group from the form fields fatherGroup, groupname and groupdes, then lists groups
	 * again by calling getAllGroups directly, so the response is the refreshed grouplist.jsp view.
	 */
	public ModelAndView createGroup(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute createGroup......");

		String username = CommonUtil.getCurrentUserId(request);

		String fatherGroup = request.getParameter("fatherGroup");
		String groupname = request.getParameter("groupname");
		String groupdes = request.getParameter("groupdes");

		try {

			userGroupBo.createGroup(username, groupname, groupdes, fatherGroup);

		} catch (Exception e) {

			logger.error(e.getMessage());

			String errMsg = "添加组失败";
			String backurl = "jsp/userGroup/addgroup.jsp";

			return CommonUtil.processError(errMsg, backurl);

		}

		// This is a second BO call, so a create that succeeded can still end on getAllGroups' own
		// error page if the listing then fails.
		return getAllGroups(request, response);

	}

	/**
	 * Lists users for the logged-in user under key "users" for userlist.jsp.
	 */
	public ModelAndView getAllUsers(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute getAllUsers......");

		//取得当前登录用户
		String userid = CommonUtil.getCurrentUserId(request);

		List userList = new ArrayList();
		try {
			userList = userGroupBo.getAllUsers(userid);

		} catch (Exception e) {
			logger.error(e.getMessage());

			String errMsg = "获取用户出错！";
			// The back link on failure re-invokes this same handler, so the user can retry the
			// listing.
			String backurl = "userGroup.do?method=getAllUsers";

			return CommonUtil.processError(errMsg, backurl);
		}

		Map wfMap = new HashMap();
		wfMap.put("users", userList);

		return new ModelAndView("jsp/userGroup/userlist.jsp", "model", wfMap);

	}

	/**
	 * Same lookup as addGroupView, but it feeds adduser.jsp and, on failure, points back to
	 * userlist.jsp.
	 */
	public ModelAndView addUserView(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute addUserView......");

		String username = CommonUtil.getCurrentUserId(request);

		String[] groups = null;

		try {

			groups = userGroupBo.getGroupNames(username);

		} catch (Exception e) {

			logger.error(e.getMessage());

			String errMsg = "初始化添加用户失败！";
			String backurl = "jsp/userGroup/userlist.jsp";

			return CommonUtil.processError(errMsg, backurl);

		}

		Map wfMap = new HashMap();
		wfMap.put("groupnames", groups);

		return new ModelAndView("jsp/userGroup/adduser.jsp", "model", wfMap);

	}

	/**
	 * Uses the starttag and selectUser request parameters rather than the logged-in user and
	 * passes both to the BO; the returned list itself is the model, not wrapped in a map.
	 */
	public ModelAndView getOneUserFinishedTasks(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute getOneUserFinishedTasks........");

		String starttag = request.getParameter("starttag");
		String selectUser = request.getParameter("selectUser");
		List finishedTasksList = new ArrayList();
		try {

			finishedTasksList = userGroupBo.getOneUserFinishedTasks(starttag,
					selectUser);

		} catch (Exception e) {

			logger.error(e.getMessage());

			String errMsg = "查看指定用户完成的工作失败";
			String backurl = "userGroup.do?method=getAllUsers";

			return CommonUtil.processError(errMsg, backurl);

		}

		// Stored only after a successful lookup; drawBackCompleteTask relies on this attribute to
		// rebuild the link back to this user's finished tasks.
		HttpSession session = request.getSession();
		session.setAttribute("selectUser", selectUser);

		return new ModelAndView("jsp/userGroup/finishedTasks.jsp", "model",
				finishedTasksList);

	}

	/**
	 * Takes back completed work named by the actId parameter on behalf of the logged-in user. It
	 * then shows a success or failure message with a link to the selected user's finished-task
	 * list.
	 */
	public ModelAndView drawBackCompleteTask(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute drawBackCompleteTask......");

		String ids = request.getParameter("actId");
		String username = CommonUtil.getCurrentUserId(request);
		boolean drawbackflag = true; //判断收回用户完成的工作成功与否
		HttpSession session = request.getSession();
		// If getOneUserFinishedTasks has not run in this session, the attribute is absent and the
		// appended text is "null", because StringBuffer.append writes a null String that way.
		String selectUser = (String) session.getAttribute("selectUser");
		// Built before the BO call so that both the error path and the message path link to the
		// same page.
		String backurl = new StringBuffer()
				.append("userGroup.do?method=getOneUserFinishedTasks&selectUser=")
				.append(selectUser).toString();

		try {

			drawbackflag = userGroupBo.drawBackCompleteTask(ids, username);

		} catch (Exception e) {

			drawbackflag = false;
			logger.error(e.getMessage());

			String errMsg = "收回已完成的任务失败";

			return CommonUtil.processError(errMsg, backurl);

		}

		// A false return from the BO is not an exception: it still reaches toOver, only with the
		// failure message.
		String msg = "";
		if (drawbackflag) {
			msg = "收回成功";
		} else {
			msg = "收回失败";
		}

		return CommonUtil.toOver(msg, backurl);

	}

	/**
	 * Clears the session via CommonUtil, then loads every group with the no-argument BO call, not
	 * filtered by user. The list is exposed as a request attribute for manageGroup.jsp.
	 */
	public ModelAndView initManageGroup(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute initManageGroup......");

		HttpSession session = request.getSession();
		// Runs before any attribute is set, so the group list stored below is not touched by the
		// clearing.
		CommonUtil.removeAllAttribute(session);
		List list = new ArrayList();
		try{
			list = userGroupBo.getAllGroups();
		}catch(Exception e){
			logger.error(e.getMessage());
			String errMsg = "初始化组织机构管理失败";

			String backurl = "userGroup.do?method=initManageGroup";

			return CommonUtil.processError(errMsg, backurl);
		}
		request.setAttribute(Constants.WF_GROUP_DATA_LIST, list);
		return new ModelAndView("jsp/userGroup/manageGroup.jsp");

	}

	/**
	 * Adds a group from the groupName, description and fatherGroup parameters; these names differ
	 * from the ones createGroup reads.
	 */
	public ModelAndView addGroup(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute addGroup......");

		String username = CommonUtil.getCurrentUserId(request);
		String groupname = request.getParameter("groupName");
		String groupdes = request.getParameter("description");
		String fatherGroup = request.getParameter("fatherGroup");

		//处理父机构为空时为其赋默认值
		fatherGroup = CommonUtil.getDefaultFatherGroup(fatherGroup);
		try{
			userGroupBo.addGroup(username, groupname, groupdes, fatherGroup);
		}catch(Exception e){
			logger.error(e.getMessage());
			String errMsg = "添加机构失败";
			String backurl = "userGroup.do?method=initManageGroup";
			return CommonUtil.processError(errMsg, backurl);
		}
		// The view name is the initManageGroup request path, not a JSP, so the same name is used
		// whether a group was added, deleted or updated.
		return new ModelAndView("userGroup.do?method=initManageGroup");

	}

	/**
	 * Deletes the group whose id arrives in the groupName parameter.
	 */
	public ModelAndView deleteGroup(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute deleteGroup......");

		String groupId = request.getParameter("groupName");

		//取得当前登录用户
		CommonUtil.getCurrentUserId(request);
		try{
			userGroupBo.deleteGroup(groupId);
		}catch(Exception e){
			logger.error(e.getMessage());
			String errMsg = "删除机构失败";
			String backurl = "userGroup.do?method=initManageGroup";
			return CommonUtil.processError(errMsg, backurl);
		}

		return new ModelAndView("userGroup.do?method=initManageGroup");

	}

	/**
	 * Packs both the previous and the new group id and parent into one GroupDTO, so the BO
	 * receives the old values alongside the new ones in a single call.
	 */
	public ModelAndView updateGroup(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute updateGroup......");

		String oldGroupId = request.getParameter("oldGroupName");
		String groupId = request.getParameter("groupName");
		String description = request.getParameter("description");
		String oldFatherGroupId = request.getParameter("oldFatherGroup");
		String fatherGroupId = request.getParameter("fatherGroup");

		//处理父机构为空的情况
		oldFatherGroupId = CommonUtil
				.getDefaultFatherGroup(oldFatherGroupId);
		fatherGroupId = CommonUtil.getDefaultFatherGroup(fatherGroupId);

		GroupDTO dto = new GroupDTO();
		dto.setOldGroupId(oldGroupId);
		dto.setGroupId(groupId);
		dto.setDescription(description);
		dto.setOldFatherGroupId(oldFatherGroupId);
		dto.setFatherGroupId(fatherGroupId);
		try{
			userGroupBo.updateGroup(dto);
		}catch(Exception e){
			logger.error(e.getMessage());
			String errMsg = "修改机构失败";
			String backurl = "userGroup.do?method=initManageGroup";
			return CommonUtil.processError(errMsg, backurl);
		}
		return new ModelAndView("userGroup.do?method=initManageGroup");

	}

	/**
	 * Like initManageGroup, but it stores the group list in the session rather than the request,
	 * so the list stays available to later requests in this session.
	 */
	public ModelAndView initManageUser(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		HttpSession session = request.getSession();
		CommonUtil.removeAllAttribute(session);
		List groupList = new ArrayList();
		try {
			groupList = userGroupBo.getAllGroups();
		} catch (Exception e) {

			logger.error(e.getMessage());

			String errMsg = "初始化用户管理失败";
			String backurl = "userGroup.do?method=initManageUser";

			return CommonUtil.processError(errMsg, backurl);

		}

		// Set after removeAllAttribute, so the clearing at the start does not remove it.
		session.setAttribute(Constants.WF_GROUP_DATA_LIST, groupList);

		return new ModelAndView("/jsp/userGroup/manageUser.jsp");

	}

	/**
	 * Builds a UserDTO from the form, with the logged-in user as adminUserName and fatherGroup as
	 * department, and hands it to the BO. The password is passed as received, whereas updateUser
	 * digests it in this controller.
	 */
	public ModelAndView addUser(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute addUser......");

		String adminUserName = CommonUtil.getCurrentUserId(request);
		String loginName = request.getParameter("loginName");
		String realName = request.getParameter("realName");
		String password = request.getParameter("passwd");
		String email = request.getParameter("email");
		String department = request.getParameter("fatherGroup");

		//处理所属机构为空的情况
		department = CommonUtil.getDefaultFatherGroup(department);
		String lastName = "";

		UserDTO dto = new UserDTO();
		dto.setAdminUserName(adminUserName);
		dto.setUserid(loginName);
		dto.setUsername(realName);
		dto.setPassword(password);
		dto.setEmail(email);
		dto.setDepartment(department);
		try {
			userGroupBo.addUser(dto);
		} catch (Exception e) {

			logger.error(e.getMessage());

			String errMsg = "添加用户失败";
			String backurl = "userGroup.do?method=initManageUser";

			return CommonUtil.processError(errMsg, backurl);
		}

		return new ModelAndView("userGroup.do?method=initManageUser");

	}

	/**
	 * Deletes the user named by the oldLoginName parameter.
	 */
	public ModelAndView deleteUser(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute deleteUser......");

		String userId = request.getParameter("oldLoginName");
		try {
			userGroupBo.deleteUser(userId);
		} catch (Exception e) {
			logger.error(e.getMessage());

			String errMsg = "删除用户失败";
			String backurl = "userGroup.do?method=initManageUser";

			return CommonUtil.processError(errMsg, backurl);
		}
		return new ModelAndView("userGroup.do?method=initManageUser");

	}

	/**
	 * Updates a user from the old and new login name, department and password fields, carried in
	 * one UserDTO.
	 */
	public ModelAndView updateUser(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute updateUser......");

		String oldLoginName = request.getParameter("oldLoginName");
		String loginName = request.getParameter("loginName");
		String realName = request.getParameter("realName");
		String oldPasswd = request.getParameter("oldPasswd");
		String password = request.getParameter("passwd");

		//加密修改过的密码
		String encryPasswd = "";
		// The new password is digested only when oldPasswd is non-empty. For example, oldPasswd
		// null or "" leaves encryPasswd as "", and that empty string is what the DTO carries as
		// password.
		if (oldPasswd != null
				&& !oldPasswd.equals("")) {
			try {
				// The digest comes from the user-group service obtained through
				// CSSWorkflow.getInstance(), not from userGroupBo; a failure here ends the request
				// before any update.
				encryPasswd = CSSWorkflow.getInstance().getUserGroupService()
						.passwordDigest(password);

			} catch (Exception e) {

				logger.error(e.getMessage());

				String errMsg = "密码加密失败";
				String backurl = "userGroup.do?method=initManageUser";

				return CommonUtil.processError(errMsg, backurl);

			}

		}

		String email = request.getParameter("email");
		String oldDepartment = request.getParameter("oldFatherGroup");

		//处理用户所属机构修改前后可能为空的情况
		oldDepartment = CommonUtil
				.getDefaultFatherGroup(oldDepartment);//获取原登录名的所属机构str
		// Both the old and the new department pass through getDefaultFatherGroup, so an empty
		// value on either side is replaced the same way.
		String department = request.getParameter("fatherGroup");
		department = CommonUtil.getDefaultFatherGroup(department);
		UserDTO dto = new UserDTO();
		dto.setOldUserid(oldLoginName);
		dto.setUserid(loginName);
		dto.setUsername(realName);
		dto.setOldPasswd(oldPasswd);
		dto.setPassword(encryPasswd);
		dto.setEmail(email);
		dto.setOldDepartment(oldDepartment);
		dto.setDepartment(department);
		try {
			userGroupBo.updateUser(dto);
		} catch (Exception e) {
			logger.error(e.getMessage());

			String errMsg = "修改用户失败";
			String backurl = "userGroup.do?method=initManageUser";

			return CommonUtil.processError(errMsg, backurl);
		}
		return new ModelAndView("userGroup.do?method=initManageUser");

	}

	/**
	 * Resets the password of the user named by oldLoginName; no new password is read from the
	 * request.
	 */
	public ModelAndView resetPasswd(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("Begin execute resetPasswd......");

		String userid = request.getParameter("oldLoginName");
		try {
			userGroupBo.resetPasswd(userid);
		} catch (Exception e) {

			logger.error(e.getMessage());

			String errMsg = "重置密码失败!";
			String backurl = "userGroup.do?method=initManageUser";

			return CommonUtil.processError(errMsg, backurl);
		}
		return new ModelAndView("userGroup.do?method=initManageUser");

	}

}
