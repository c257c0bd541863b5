/*
 * Handles the admin task pages. Each method reads request parameters, calls the shared TaskBO and
 * returns a ModelAndView. The accept, send-back, complete and draw-back actions pass a result
 * message to CommonUtil.toOver, and if the BO throws they pass an error to
 * CommonUtil.processError; either way a back URL to a task list goes with it. The two query
 * methods turn the page number and page size into a row range, fetch that slice and the total
 * count, and keep the list, the filters and the paging data in the session for the JSPs. Because
 * queryTasks reuses the filter DTO stored in the session, toQueryTasksPage or a "type" parameter
 * must clear it before a new search.
 */
package com.ixlaria.workflow.admin.controller;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.TaskBO;
import com.ixlaria.workflow.admin.bo.model.TaskDTO;
import com.ixlaria.workflow.entity.Task;
import com.ixlaria.workflow.utilities.WEBLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

/**
 * 后台控制器层的实现类,负责进行工作流任务的管理
 * 
 * 
 */
public class TaskController {
	/**
	 * One instance serves every request this controller handles, and all task operations go
	 * through it.
	 */
	private TaskBO taskBO = new TaskBO();
	private WEBLogger logger = new WEBLogger();

	/**
	 * 接受一项任务
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	public ModelAndView acceptActivity(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute acceptActivity...");

		// The parameter is "activityId,processId", so "a1,p9" gives actId "a1" and proId "p9". A
		// missing parameter or a missing comma throws here, before the try block, so no error page
		// is built.
		String actId_proId = request.getParameter("actId_proId");
		String proId = actId_proId.split(",")[1];
		String actId = actId_proId.split(",")[0];
		String userId = CommonUtil.getCurrentUserId(request);
		String password = "";
		boolean isAccepted = false;
		// Only an exception leads to the error page; a false result is shown as a normal failure
		// message.
		try {
			isAccepted = taskBO.acceptTask(userId, password, proId, actId);
		} catch (Exception e) {
			isAccepted = false;
			logger.error(e.getMessage());
			String errMsg = "接受一项活动失败";
			String backurl = "emulate.do?method=getTasks&tasksType=todo";
			return CommonUtil.processError(errMsg, backurl);
		}

		String msg = "";
		if (isAccepted) {
			msg = "成功签收任务";
		} else {
			msg = "接受任务失败";
		}
		String backurl = "emulate.do?method=getTasks&tasksType=todo";
		return CommonUtil.toOver(msg, backurl);

	}

	/**
	 * 任务回退
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws WorkflowException
	 */
	public ModelAndView sendBack(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute sendBack...");
		// Success here means sendbackTask returned a non-null array, and null gives the failure
		// message.
		String userId = CommonUtil.getCurrentUserId(request);
		String password = "";

		// The same comma-separated "activityId,processId" format as acceptActivity.
		String actId_proId = request.getParameter("actId_proId");
		String proId = actId_proId.split(",")[1];
		String actId = actId_proId.split(",")[0];

		String[] taskId = null;
		try {
			taskId = taskBO.sendbackTask(userId, password, proId, actId);
		} catch (Exception e) {
			taskId = null;
			logger.error(e.getMessage());
			String errMsg = "回退一项任务失败";
			String backurl = "task.do?method=toQueryTasksByUserIdPage&tasksType=todo";
			return CommonUtil.processError(errMsg, backurl);
		}

		String msg = "";
		if (taskId != null) {
			msg = "成功回退此项任务";
		} else {
			msg = "回退任务失败";
		}
		String backurl = "task.do?method=toQueryTasksByUserIdPage&tasksType=todo";
		return CommonUtil.toOver(msg, backurl);
	}

	/**
	 * 完成一项任务
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	public ModelAndView completeActivity(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute completeActivity...");
		String userId = CommonUtil.getCurrentUserId(request);
		String proId = request.getParameter("wf_processInstanceId");
		String actId = request.getParameter("wf_activityInstanceId");
		// The same empty map is passed as both extended-attribute arguments, and the current user
		// id fills both of the first two parameters.
		Map extendAttributes = new HashMap();

		String msg = null;
		// This starting value is always replaced by the BO result, or else the catch block returns
		// early.
		boolean isCompleted = true;
		try {
			isCompleted = taskBO.completeTask(userId, userId, proId, actId,
					extendAttributes, extendAttributes);
		} catch (Exception e) {
			isCompleted = false;
			logger.error(e.getMessage());
			String errMsg = "完成一项活动失败";
			String backurl = "emulate.do?method=getTasks&tasksType=doing";
			return CommonUtil.processError(errMsg, backurl);
		}

		if (isCompleted) {
			msg = "成功完成此项任务";
		} else {
			msg = "完成任务失败";
		}
		String backurl = "emulate.do?method=getTasks&tasksType=todo";
		return CommonUtil.toOver(msg, backurl);
	}

	/**
	 * 回收某项已完成的任务
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	public ModelAndView drawBackTask(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute drawBackTask......");
		String userId = CommonUtil.getCurrentUserId(request);
		String actId_proId = request.getParameter("actId_proId");
		// Unlike accept and send-back, this parameter is split on a semicolon: "a1;p9" gives actId
		// "a1" and proId "p9".
		String actId = actId_proId.split(";")[0];
		String proId = actId_proId.split(";")[1];
		String password = "";

		String msg = null;
		boolean tag = false;
		try {
			tag = taskBO.drawBackTask(userId, password, proId, actId);
		} catch (Exception e) {
			tag = false;
			logger.error(e.getMessage());
			e.printStackTrace();
			String errMsg = "回收任务失败";
			String backurl = "emulate.do?method=getTasks&tasksType=finished";
			return CommonUtil.processError(errMsg, backurl);
		}

		if (tag) {
			msg = "成功收回此项任务";
		} else {
			msg = "收回任务失败";
		}
		String backurl = "emulate.do?method=getTasks&tasksType=todo";
		return CommonUtil.toOver(msg, backurl);
	}

	/**
	 * 根据用户ID、任务类型关键字查找其任务信息
	 * 
	 * @param request
	 * @param response
	 * @return 返回指定用户该类型任务的列表页面
	 */
	public ModelAndView queryTasksByUserId(HttpServletRequest request,
			HttpServletResponse response) {
		logger.info("Begin execute queryTasksByUserId...");
		String tasksType = request.getParameter("tasksType");
		String userId = request.getParameter("userId");
		// With no userId parameter, it uses the id stored in the session by an earlier call (see
		// below), so page links can leave it out.
		if (userId == null) {
			userId = (String) request.getSession().getAttribute("userId");
		}
		String gotoPage = request.getParameter(Constants.WF_PAGGING_GOTOPAGE);
		String pageSizeStr = request.getParameter(Constants.WF_PAGGING_PAGESIZE);
		int startRow = 0;
		int endRow = 0;
		// The page defaults to "1" and the size to the configured default. A non-numeric page size
		// throws NumberFormatException, which is not caught here.
		if (gotoPage == null) {
			gotoPage = "1";
		}
		int pageSize;
		if (pageSizeStr == null) {
			pageSize = Constants.WF_PAGGING_DEFAULT_PAGESIZE;
		} else {
			pageSize = Integer.parseInt(pageSizeStr);
		}
		// CommonUtil turns the page and size into a row range. The BO returns only that slice, and
		// getTaskNum gives the total the pager needs.
		startRow = CommonUtil.getStartRow(gotoPage, pageSize);
		endRow = CommonUtil.getEndRow(startRow, pageSize);
		int count = 0;
		List tasks = null;
		try {
			tasks = taskBO.getTasks(tasksType, userId, startRow, endRow);
			count = taskBO.getTaskNum(userId, tasksType);
		} catch (Exception e) {
			logger.error(e.getMessage());
			String errMsg = null;
			String backurl = null;
			// Every branch returns the error page with a link back to the by-user query page,
			// keeping the same tasksType.
			if ("todo".equals(tasksType)) {
				errMsg = "获取代办任务列表失败";
				backurl = "task.do?method=toQueryTasksByUserIdPage&tasksType="+tasksType;
				return CommonUtil.processError(errMsg, backurl);
			} else if ("doing".equals(tasksType)) {
				errMsg = "获取代办任务列表失败";
				backurl = "task.do?method=toQueryTasksByUserIdPage&tasksType="+tasksType;
				return CommonUtil.processError(errMsg, backurl);
			} else {
				errMsg = "获取代办任务列表失败";
				backurl = "task.do?method=toQueryTasksByUserIdPage&tasksType="+tasksType;
				return CommonUtil.processError(errMsg, backurl);
			}
			
		}
		HttpSession session = request.getSession();
		session.setAttribute("tasks", tasks);
		session.setAttribute("userId", userId);
		CommonUtil.setPaggingAttribute(session, count, gotoPage);
		if ("todo".equals(tasksType)) {
			return new ModelAndView("jsp/task/taskstodo.jsp");
		} else if ("doing".equals(tasksType)) {
			return new ModelAndView("jsp/task/doingtasks.jsp");
		} else {
			return new ModelAndView("jsp/task/finishedTasks.jsp");
		}
	}

	/**
	 * 条件查询所有任务
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ModelAndView queryTasks(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		logger.info("Begin execute queryTasks......");
		HttpSession session = request.getSession();
		String type = request.getParameter("type");
		// Any "type" parameter starts a new search by dropping the stored count and DTO, so the
		// filters come from this request.
		if (type != null) {
			session.removeAttribute(Constants.WF_PAGGING_COUNT);
			session.removeAttribute(Constants.WF_TASK_QUERY_DTO);
		}
		// When a DTO is already stored, the filter parameters of this request are ignored, so
		// paging keeps the earlier search.
		TaskDTO dto = (TaskDTO) session.getAttribute(Constants.WF_TASK_QUERY_DTO);
		if (dto == null) {
			String actId = request.getParameter("actId");
			String actName = request.getParameter("actName");
			String resourceId = request.getParameter("resourceId");
			String from = request.getParameter("from");
			String to = request.getParameter("to");
			String proId = request.getParameter("proId");
			String priority = request.getParameter("priority");
			String isAccepted = request.getParameter("isAccepted");
			String isOverTime = request.getParameter("isOverTime");
			dto = new TaskDTO();
			dto.setActId(actId);
			dto.setActName(actName);
			dto.setResourId(resourceId);
			dto.setFrom(from);
			dto.setTo(to);
			dto.setProcessId(proId);
			dto.setPriority(priority);
			dto.setIsAccepted(isAccepted);
			dto.setIsOverTime(isOverTime);
		}
		String gotoPage = request.getParameter(Constants.WF_PAGGING_GOTOPAGE);
		String pageSizeStr = request.getParameter(Constants.WF_PAGGING_PAGESIZE);
		int startRow = 0;
		int endRow = 0;
		if (gotoPage == null) {
			gotoPage = "1";
		}
		int pageSize;
		if (pageSizeStr == null) {
			pageSize = Constants.WF_PAGGING_DEFAULT_PAGESIZE;
		} else {
			pageSize = Integer.parseInt(pageSizeStr);
		}
		startRow = CommonUtil.getStartRow(gotoPage, pageSize);
		endRow = CommonUtil.getEndRow(startRow, pageSize);
		// This handler catches nothing, so a BO failure propagates to the caller instead of going
		// to processError.
		List tasks = taskBO.queryTasks(dto, startRow, endRow);
		int count = taskBO.getTaskNum(dto);
		session.setAttribute("tasks", tasks);
		// The DTO is stored so the next page request reuses these filters.
		session.setAttribute(Constants.WF_TASK_QUERY_DTO, dto);
		CommonUtil.setPaggingAttribute(session, count, gotoPage);
		return new ModelAndView("jsp/task/querytasks.jsp");
	}

	/**
	 * 跳转到查询任务列表页面
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	public ModelAndView toQueryTasksPage(HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession();
		// Clearing the DTO and list opens the page empty, and the next queryTasks call builds its
		// filters from the request.
		session.removeAttribute(Constants.WF_TASK_QUERY_DTO);
		session.removeAttribute("tasks");
		return new ModelAndView("jsp/task/querytasks.jsp");
	}

	/**
	 * 跳转到按任务类型查询用户任务的页面
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	public ModelAndView toQueryTasksByUserIdPage(HttpServletRequest request,
			HttpServletResponse response) {
		logger.info("Begin execute toQueryTasksByTypePage......");
		String tasksType = request.getParameter("tasksType");
		HttpSession session = request.getSession();
		// The type is kept both in the session and in the model, under the same name.
		session.setAttribute("tasksType", tasksType);
		return new ModelAndView("jsp/task/querytasksbyuserid.jsp", "tasksType",
				tasksType);
	}

	/**
	 * 获取某项任务的详细信息
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ModelAndView getTaskDetails(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String actId_proId = request.getParameter("actId_proId");
		// A semicolon separates the ids, as in drawBackTask, and the result goes to the details
		// page as "task".
		String actId = actId_proId.split(";")[0];
		String proId = actId_proId.split(";")[1];
		Task task = taskBO.getTaskDetails(actId, proId);
		return new ModelAndView("jsp/task/taskdetails.jsp", "task", task);
	}

}
