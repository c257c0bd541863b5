/*
 * Handles the admin web requests for process instances: starting them from loaded packages,
 * listing and querying them, running management operations, showing them graphically, and showing
 * activity details and history. Each handler reads request parameters and delegates to one
 * ProcessBO. It then returns a JSP view, or on failure an error view from CommonUtil.processError
 * with a back URL. The query pages share state through the HTTP session. initManageProcess clears
 * the session and stores the manage/monitor target. queryProcess keeps the query DTO, total count
 * and current page list there so page turns reuse the same conditions. manageProcess reads the
 * target to choose where to send the user back.
 */
package com.ixlaria.workflow.admin.controller;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.ProcessBO;
import com.ixlaria.workflow.admin.bo.model.ProcessDTO;
import com.ixlaria.workflow.entity.Task;
import com.ixlaria.workflow.utilities.WEBLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

public class ProcessController {

	/**
	 * Created once per controller instance and used by every handler method below.
	 */
	private ProcessBO processBO = new ProcessBO();
	
	private WEBLogger logger = new WEBLogger();

	public ModelAndView startProcess(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute startProcess...");
		String processId = null;

		String userId = CommonUtil.getCurrentUserId(request);
		// No password is read from the request; startProcess receives null for it.
		String password = null;

		// The process definition id and package id come from the form fields rb1 and rb2 of the
		// start page.
		String processDefId = request.getParameter("rb1");
		String packageId = request.getParameter("rb2");

		// Used as the back URL for both success and failure, returning to the list of loaded
		// packages.
		String backurl = "process.do?method=showLoadedPackageNames";
		String msg = "";
		try {
			processId = processBO.startProcess(userId, password, packageId, processDefId,
					null);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception ends the request here with the error view, so the null check below
			// only sees ids from a normal return.
			processId = null;
			logger.error(e.getMessage());
			String errMsg = "实例化流程失败！";
			return CommonUtil.processError(errMsg, backurl);
		}

		// A null id from a normal return still reports failure, but through toOver rather than
		// processError.
		if (processId != null) {
			msg = "实例化流程成功";
		} else {
			msg = "实例化流程失败";
		}

		return CommonUtil.toOver(msg, backurl);
	}

	public ModelAndView showLoadedPackageNames(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("showLoadedPackageNames...");
		
		String userId = CommonUtil.getCurrentUserId(request);

		List xpdls = new ArrayList();
		try {
			xpdls = processBO.getOpenedPkg(userId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			String errMsg = "显示已加载的包列表失败！";
			String backurl = "process.do?method=showLoadedPackageNames";
			return CommonUtil.processError(errMsg, backurl);
		}			
		
		// The start page reads the package list under key xpdls of the model named wf;
		// showStartProcessInPackage renders the same JSP with more keys.
		Map wfMap = new HashMap();
		wfMap.put("xpdls", xpdls);
		return new ModelAndView("jsp/process/startprocess.jsp", "wf", wfMap);
	}

	public ModelAndView showStartProcessInPackage(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute showStartProcessInPackage....");
		
		String userId = CommonUtil.getCurrentUserId(request);
		
		// rb is the package whose processes are listed; it is passed to getProcesses and returned
		// in the model under the same name.
		String rb = request.getParameter("rb");
		
		Map wfMap = new HashMap();
		List xpdls = new ArrayList();
		List ps = new ArrayList();
		try {
			// Both lists must load; if either call throws, only the error view is rendered.
			xpdls = processBO.getOpenedPkg(userId);
			ps = processBO.getProcesses(rb);
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			String errMsg = "显示包中的流程列表失败！";
			String backurl = "process.do?method=showLoadedPackageNames";
			return CommonUtil.processError(errMsg, backurl);
		}
		
		wfMap.put("xpdls", xpdls);
		wfMap.put("pros", ps);
		wfMap.put("rb", rb);

		return new ModelAndView("jsp/process/startprocess.jsp", "wf", wfMap);
	}

	public ModelAndView getAllInstanceProcessView(HttpServletRequest request,
			HttpServletResponse response) {
		logger.info("Begin execute getAllInstanceProcessView...");
		
		// Both paging values pass unchanged to getAllInstanceProcessMap, which builds the whole
		// model for the page.
		String pagetag = request.getParameter("pagetag");
		String starttag = request.getParameter("starttag");
		
		Map processMap = new HashMap();
		try {
			processMap = processBO.getAllInstanceProcessMap(pagetag, starttag);
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			String errMsg = "列出处于实例化状态的所有流程失败！";
			String backurl = "process.do?method=getAllInstanceProcessView";
			return CommonUtil.processError(errMsg, backurl);
		}
		
		return new ModelAndView("jsp/process/managerprocess.jsp", "model",
				processMap);
	}

	public ModelAndView manageProcess(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute manageProcess...");
		String userId = CommonUtil.getCurrentUserId(request);

		String procId = request.getParameter("selectProcessId");
		String tag = request.getParameter("tag");
		
		String backurl = "";
		String msg = "操作成功";
		
		//检查session中是否有管理或监控的标志
        //监控或管理返回本页面url不同
        String target = (String)request.getSession().getAttribute(Constants.WF_PROCESS_TARGET_JSP);
        // A null target and any value other than monitor both lead back to the manage view.
        if(target == null){
        	backurl = "process.do?method=initManageProcess&target=manage";
        }else if(target.equals("monitor")){
        	backurl = "process.do?method=initManageProcess&target=monitor";
        	
        }else{
        	backurl = "process.do?method=initManageProcess&target=manage";
        }
        
        try {
			// The tag parameter selects the operation in the BO, and the BO's returned text
			// replaces the default success message.
			msg = processBO.manageProcess(userId, procId, tag);
		} catch (Exception e) {
			msg = "操作失败";
			e.printStackTrace();
			logger.error(e.getMessage());
			String errMsg = "管理流程失败！";
			return CommonUtil.processError(errMsg, backurl);
		} 

		Map wf = new HashMap();
		wf.put("msg", msg);
		return CommonUtil.toOver(msg, backurl);
	}

	public ModelAndView monitorFrame(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute monitorFrame...");
		
		String proId = request.getParameter("pid");
		String status = request.getParameter("status");
		// Copied into request attributes so the frame JSP can read them; no BO call is made here.
		request.setAttribute("proId", proId);
		request.setAttribute("status", status);

		return new ModelAndView("jsp/process/monitorFrame.jsp");
	}

	public ModelAndView monitorProcess(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute monitorProcess...");
		// The context path is handed to the BO with the process id, and the returned string is
		// exposed to the JSP as request attribute pg.
		String contextPath = request.getContextPath();

		String proId = request.getParameter("pid");

		String pg = "";

		try {
			pg = processBO.monitorProcess(proId, contextPath);
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			String errMsg = "图形化显示流程失败！";
			String backurl = "process.do?method=getAllInstanceProcessView";
			return CommonUtil.processError(errMsg, backurl);
		} 

		request.setAttribute("pg", pg);
		return new ModelAndView("jsp/process/graphicMonitorProcess.jsp");
	}

	public ModelAndView queryProcess(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute queryProcess....");
		
		HttpSession session = request.getSession();
		
		//获取请求参数
		String type = request.getParameter("type"); //查询方式
		
		//type不为空时为新的查询，删除前面存放的查询条件和查询的总数量
		if(type != null){
			// Any non-null type, even an empty one, starts a new query and drops the cached count
			// and conditions.
			session.removeAttribute(Constants.WF_PAGGING_COUNT);
			session.removeAttribute(Constants.WF_PROCESS_QUERY_DTO);
		}
		
		//从session取出队列中的query条件
		ProcessDTO queryDto = (ProcessDTO)session.getAttribute(Constants.WF_PROCESS_QUERY_DTO);
		
		String gotoPage = request.getParameter(Constants.WF_PAGGING_GOTOPAGE);
		String pageSizeStr = request.getParameter(Constants.WF_PAGGING_PAGESIZE);
		// Cached total from an earlier page of the same query; null means it must be counted
		// again.
		Integer count = (Integer)session.getAttribute(Constants.WF_PAGGING_COUNT);
		
		int pageSize;
		
		if(pageSizeStr == null){
			pageSize = Constants.WF_PAGGING_DEFAULT_PAGESIZE;
		}else{
			// A non-numeric page size makes parseInt throw NumberFormatException outside the try
			// block, so it propagates out of this method.
			pageSize = Integer.parseInt(pageSizeStr);
		}
		
		if(gotoPage == null) gotoPage = "1";//gotoPage默认=1
			
		int startRow = CommonUtil.getStartRow(gotoPage,pageSize); //开始记录
		int endRow = CommonUtil.getEndRow(startRow,pageSize);

		//session中没有查询条件时，根据请求参数重新设置dto查询条件
		if(queryDto == null){
			//获得请求参数
			String processDefId = request.getParameter("processDefId");
			// Filters are read only when no DTO is stored, so a page turn without type reuses the
			// stored filters and ignores new filter parameters.
			String processName = request.getParameter("processName");
			String status = request.getParameter("status"); 
			String startCreateTime = request.getParameter("startCreateTime");
			String endCreateTime = request.getParameter("endCreateTime");
			String startStartTime = request.getParameter("startStartTime");
			String endStartTime = request.getParameter("endStartTime");
			String startUpdateTime = request.getParameter("startUpdateTime");
			String endUpdateTime = request.getParameter("endUpdateTime");
			String priority = request.getParameter("priority");
			String overdue = request.getParameter("overdue");
			
			queryDto = new ProcessDTO();
			queryDto.setProcessDefId(processDefId);
			queryDto.setProcessName(processName);
			queryDto.setStatus(status);
			queryDto.setStartCreateTime(startCreateTime);
			queryDto.setEndCreateTime(endCreateTime);
			queryDto.setStartStartTime(startStartTime);
			queryDto.setEndStartTime(endStartTime);
			queryDto.setStartUpdateTime(startUpdateTime);
			queryDto.setEndUpdateTime(endUpdateTime);
			queryDto.setPriority(priority);
			queryDto.setOverdue(overdue);
		}
		
		//设置dto查询的开始记录数和结束记录数
		queryDto.setStartRow(startRow);
		// The row window is set on every call, including on a stored DTO, so moving to another
		// page only changes these two values.
		queryDto.setEndRow(endRow);

		//查询流程记录
		List processList = new ArrayList();
		try { 
			// The count query runs once per new query; later pages reuse the session value.
			if(count == null){
				//查询符合条件的流程总数量
				count = new Integer(processBO.getProcessCount(queryDto));
			}
			// If the count or the query throws, the session keeps whatever was there before, apart
			// from anything removed above.
			processList = processBO.queryProcess(queryDto); //记录集
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			String errMsg = "查询流程实例失败";
			String backurl = "jsp/process/managerprocess.jsp";
			return CommonUtil.processError(errMsg, backurl);
		}
		
		//将查询条件，查询的记录集、相应参数设置到Session中，方便在往返翻页时进行操作
		session.setAttribute(Constants.WF_PROCESS_QUERY_DTO,queryDto);
		// Only the current page of rows is stored, replacing the previous page's list.
		session.setAttribute(Constants.WF_PROCESS_DATA_LIST, processList);
		CommonUtil.setPaggingAttribute(session, count, gotoPage);

		
  		//检查session中是否有管理或监控的标志
        //监控或管理返回本页面url不同
        String target = (String)session.getAttribute(Constants.WF_PROCESS_TARGET_JSP);
        // Same target rule as manageProcess: only monitor picks the monitor page.
        if(target == null){
        	return new ModelAndView("jsp/process/manageprocess.jsp");
        	
        }else if(target.equals("monitor")){
        	return new ModelAndView("jsp/process/monitorprocess.jsp");
        	 
        }else{
        	return new ModelAndView("jsp/process/manageprocess.jsp");
        }
	}
	
	public ModelAndView getActivityInfo(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String actId_proId = request.getParameter("actId_proId");
		// The parameter has the form actId;proId, e.g. a1;p7 gives actId a1 and proId p7. A value
		// without a semicolon throws ArrayIndexOutOfBoundsException, and that exception, like any
		// thrown by the BO, leaves the method, since nothing here catches it.
		String actId = actId_proId.split(";")[0];
		String proId = actId_proId.split(";")[1];
		
		Task task = processBO.getActivityInfo(actId, proId);

		return new ModelAndView("jsp/process/activityInfo.jsp", "task", task);
	}
	
	public ModelAndView initManageProcess(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute initManageProcess....");

		HttpSession session = request.getSession();

		// Session attributes are cleared through CommonUtil before the new target is stored.
		CommonUtil.removeAllAttribute(session);

		//检查request中是否有管理或监控的标志
		//监控或管理返回本页面url不同
		String target = request.getParameter("target");
		// The stored target is what manageProcess and queryProcess later read; a missing parameter
		// stores null, which they treat as manage.
		session.setAttribute(Constants.WF_PROCESS_TARGET_JSP, target);

		if(target == null){
			return new ModelAndView("jsp/process/manageprocess.jsp");

		}else if(target.equals("monitor")){
			return new ModelAndView("jsp/process/monitorprocess.jsp");

		}else{
			return new ModelAndView("jsp/process/manageprocess.jsp");
		}
	}
	
	public ModelAndView getProcessHistory(HttpServletRequest request,
			HttpServletResponse response) {
		logger.info("Begin execute getProcessHistory...");
		
		HttpSession session = request.getSession();
		String proId = request.getParameter("proId");
		
		List historyList = new ArrayList();
		try {
			// Failures here are only printed, not logged, before the error view is returned.
			historyList = processBO.getProcessHistory(proId);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = "获取流转历史失败！";
			String backurl = "process.do?method=monitorProcess";
			return CommonUtil.processError(errMsg, backurl);
		}
		// The history goes into the session rather than the model, and the JSP reads it from
		// there.
		session.setAttribute(Constants.WF_PROCESS_HISTORY_LIST,historyList);
		
		return new ModelAndView("jsp/process/processhistory.jsp");
	}
}
